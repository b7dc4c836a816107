/*
 * Ties the HELP workflow step to the helpDialogRunner dialog and supplies a prompt asking for a
 * rule identifier. Unlike most steps here, it keeps the inherited shouldRun.
 */
package com.sollerex.indepth.cli.process;

import com.sollerex.dialog.g;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

@Component
public class HelpProcess extends AbstractWorkflowProcess {

	@Autowired
	@Qualifier("helpDialogRunner")
	private g dialog;

	@PostConstruct
	public void init() {
		workflowStep = com.sollerex.indepth.cli.runner.CommandRunner.Step.HELP;
	}

	@Override
	public g getDialogRunner() {
		return this.dialog;
	}

	@Override
	public String getMessage() {

		return "Select a rule identifier.";
	}
}
