/*
 * Drives the EXECUTE step through the executeDialogRunner dialog. It feeds the dialog the run
 * identifier, the demo flag and the open-source settings that PreExecuteProcess's completion
 * handler stored in the session. RULE_DEF is declared mandatory for this step, the step always
 * runs, and it announces that the transformation will begin.
 */
package com.sollerex.indepth.cli.process;

import com.sollerex.dialog.g;

import java.util.Properties;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

@Component
public class ExecuteProcess extends AbstractWorkflowProcess {

	@Autowired
	@Qualifier("executeDialogRunner")
	private g dialog;

	@PostConstruct
	public void init() {
		workflowStep = com.sollerex.indepth.cli.runner.CommandRunner.Step.EXECUTE;
	}
	
	@Override
	public g getDialogRunner() {
		return dialog;
	}

	@Override
	protected Properties buildProperties() {
		final Properties props = super.buildProperties();

		// The session's last execution identifier comes first. Without one, the RUN_ID from the
		// default configuration is used, and the empty string if that is absent too. For example,
		// with no session identifier and a configured RUN_ID of "abc", the result is "abc".
		String runIdentifier = com.sollerex.indepth.cli.process.context.ProcessContextHolder.getSessionContext().getLastExecutionIdentifier().orElseGet(() -> defaultConfiguration.get(com.sollerex.indepth.cli.config.ConfigurationKey.RUN_ID.getAlias(), ""));
		putIfNotEmpty(props, com.sollerex.indepth.cli.config.ConfigurationKey.RUN_ID.getAlias(), runIdentifier);

		// The demo and open-source flags travel as the strings "true" or "false"; the repository
		// is passed exactly as the session holds it.
		putIfNotEmpty(props, com.sollerex.indepth.cli.config.ConfigurationKey.DEMO.getAlias(), String.valueOf(com.sollerex.indepth.cli.process.context.ProcessContextHolder.getSessionContext().isDemo()));
		putIfNotEmpty(props, com.sollerex.indepth.cli.config.ConfigurationKey.OPEN_SOURCE_PROJECT.getAlias(), String.valueOf(com.sollerex.indepth.cli.process.context.ProcessContextHolder.getSessionContext().isOpenSource()));
		putIfNotEmpty(props, com.sollerex.indepth.cli.config.ConfigurationKey.OPEN_SOURCE_REPOSITORY.getAlias(), com.sollerex.indepth.cli.process.context.ProcessContextHolder.getSessionContext().getOpenSourceRepository());

		// Publishing into the shared runtime configuration context makes these execution settings
		// visible to other code reading that context.
		com.sollerex.indepth.cli.process.context.ProcessContextHolder.getRuntimeConfigurationContext().putAll(props);

		return props;
	}

	@Override
	protected com.sollerex.indepth.cli.config.ConfigurationKey[] getMandatoryAttributes() {
		// RULE_DEF is the only key this step lists as mandatory.
		return new com.sollerex.indepth.cli.config.ConfigurationKey[] { com.sollerex.indepth.cli.config.ConfigurationKey.RULE_DEF };
	}

	@Override
	public boolean shouldRun() {

		return true;
	}

	@Override
	public String getMessage() {

		return "The process of transformation will begin.";
	}
}
