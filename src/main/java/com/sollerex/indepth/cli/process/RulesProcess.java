/*
 * Ties the RULEDEF workflow step to the rulesDialogRunner dialog so the user defines the ruleset
 * to apply. The step always runs and supplies its own prompt. ExecuteProcess lists RULE_DEF as
 * mandatory, so this dialog feeds that requirement.
 */
package com.sollerex.indepth.cli.process;

import com.sollerex.dialog.g;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

@Component
public class RulesProcess extends AbstractWorkflowProcess {

	@Autowired
	@Qualifier("rulesDialogRunner")
	private g dialog;

	@PostConstruct
	public void init() {
		workflowStep = com.sollerex.indepth.cli.runner.CommandRunner.Step.RULEDEF;
	}

	@Override
	public g getDialogRunner() {
		return dialog;
	}

	@Override
	public boolean shouldRun() {

		return true;
	}
	
	@Override
	public String getMessage() {

		return "You need to define a ruleset to be applied.";
	}
}
