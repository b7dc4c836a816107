/*
 * Handles the START step by sending the session's current identifier. When the step completes, it
 * adopts any SESSION_ID returned in the outputs. The identifier thus round-trips through the
 * session shared by ProcessContextHolder, and the step always runs.
 */
package com.sollerex.indepth.cli.process;

import com.sollerex.indepth.cli.process.workflow.ContextValue;
import com.sollerex.indepth.cli.process.workflow.ContextKey;

import java.util.Properties;
import java.util.function.Consumer;

import javax.annotation.PostConstruct;

import org.jeasy.flows.work.WorkContext;
import org.springframework.stereotype.Component;

@Component
public class SessionProcess extends AbstractWorkflowProcess {

	private static final String DEFAULT_CREDIT = "0";

	@PostConstruct
	public void init() {
		workflowStep = com.sollerex.indepth.cli.runner.CommandRunner.Step.START;
	}

	@Override
	protected Properties buildProperties() {
		final Properties props = super.buildProperties();

		putIfNotEmpty(props, com.sollerex.indepth.cli.config.ConfigurationKey.SESSION_ID.getAlias(), com.sollerex.indepth.cli.process.context.ProcessContextHolder.getSessionContext().getSessionId());

		com.sollerex.indepth.cli.process.context.ProcessContextHolder.getRuntimeConfigurationContext().putAll(props);

		return props;
	}

	@Override
	public Consumer<WorkContext> completionHandler() {

		return context -> {

			// Unchecked cast: the OUTPUT entry of the work context must hold a ContextValue of
			// Properties.
			final ContextValue<Properties> outputs = (ContextValue<Properties>) context.get(ContextKey.OUTPUT.name());

			// orElse(null) turns a missing output into null, so the check below keeps the existing
			// session identifier and only a returned value replaces it.
			String identifier = getOptionalInput(outputs, com.sollerex.indepth.cli.config.ConfigurationKey.SESSION_ID.getAlias()).orElse(null);

			if (identifier != null) {

				com.sollerex.indepth.cli.process.context.ProcessContextHolder.getSessionContext().setSessionId(identifier);
			}
		};
	}

	@Override
	public boolean shouldRun() {

		return true;
	}
}
