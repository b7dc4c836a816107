/*
 * Binds the ADMIN_EXECUTION_DELETE workflow step to the deleteExecutionDialogRunner dialog. Before
 * that dialog runs, it adds the session's request identifier to the step's properties. The step
 * always runs.
 */
package com.sollerex.indepth.cli.process;

import com.sollerex.dialog.g;

import java.util.Properties;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

@Component
public class DeleteExecutionProcess extends AbstractWorkflowProcess {

	@Autowired
	@Qualifier("deleteExecutionDialogRunner")
	private g dialog;

	@PostConstruct
	public void init() {
		workflowStep = com.sollerex.indepth.cli.runner.CommandRunner.Step.ADMIN_EXECUTION_DELETE;
	}

	@Override
	public g getDialogRunner() {
		return dialog;
	}

	@Override
	protected Properties buildProperties() {
		final Properties props = super.buildProperties();

		// A missing request identifier becomes the empty string, so putIfNotEmpty gets a String
		// rather than an empty Optional.
		putIfNotEmpty(props, com.sollerex.indepth.cli.config.ConfigurationKey.REQUEST_IDENTIFIER.getAlias(), String.valueOf(com.sollerex.indepth.cli.process.context.ProcessContextHolder.getSessionContext().getRequestIdentifier().orElseGet(() -> "")));

		// The runtime configuration context shared through ProcessContextHolder gets the same
		// values, so other code reading that context sees them.
		com.sollerex.indepth.cli.process.context.ProcessContextHolder.getRuntimeConfigurationContext().putAll(props);

		return props;
	}

	@Override
	public boolean shouldRun() {

		return true;
	}
}
