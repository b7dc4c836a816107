/*
 * Asks the user to register a project through the projectDialogRunner dialog in the PROJECT step.
 * The step runs only while the default configuration holds no PROJECT_NAME, so once a project name
 * is configured the step is skipped on later runs.
 */
package com.sollerex.indepth.cli.process;

import com.sollerex.dialog.g;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

@Component
public class ProjectProcess extends AbstractWorkflowProcess {

	@Autowired
	@Qualifier("projectDialogRunner")
	private g dialog;

	@PostConstruct
	public void init() {
		workflowStep = com.sollerex.indepth.cli.runner.CommandRunner.Step.PROJECT;
	}

	@Override
	public g getDialogRunner() {
		return dialog;
	}

	@Override
	public boolean shouldRun() {

		return !defaultConfiguration.getOptional(com.sollerex.indepth.cli.config.ConfigurationKey.PROJECT_NAME.getAlias()).isPresent();
	}
	
	@Override
	public String getMessage() {

		return "You need to register a project.";
	}

}
