/*
 * Handles the PRE_AGREEMENT step. It sends the session's current license acceptance flag, and when
 * the step completes it copies any LICENSE_AGREEMENT value from the step's outputs back into the
 * session. It runs only until the session records acceptance. AgreementProcess reads and tests the
 * same session flag.
 */
package com.sollerex.indepth.cli.process;

import com.sollerex.indepth.cli.process.workflow.ContextValue;
import com.sollerex.indepth.cli.process.workflow.ContextKey;

import java.util.Optional;
import java.util.Properties;
import java.util.function.Consumer;

import javax.annotation.PostConstruct;

import org.jeasy.flows.work.WorkContext;
import org.springframework.stereotype.Component;

@Component
public class PreAgreementProcess extends AbstractWorkflowProcess {

	@PostConstruct
	public void init() {

		workflowStep = com.sollerex.indepth.cli.runner.CommandRunner.Step.PRE_AGREEMENT;
	}

	@Override
	protected Properties buildProperties() {
		final Properties props = super.buildProperties();

		putIfNotEmpty(props, com.sollerex.indepth.cli.config.ConfigurationKey.LICENSE_AGREEMENT.getAlias(), String.valueOf(com.sollerex.indepth.cli.process.context.ProcessContextHolder.getSessionContext().isLicenseAgreementAccepted()));

		com.sollerex.indepth.cli.process.context.ProcessContextHolder.getRuntimeConfigurationContext().putAll(props);

		return props;
	}

	@Override
	public Consumer<WorkContext> completionHandler() {

		return context -> {

			// Unchecked cast: the OUTPUT entry of the work context must hold a ContextValue of
			// Properties, or a ClassCastException follows.
			ContextValue<Properties> outputs = (ContextValue<Properties>) context.get(ContextKey.OUTPUT.name());

			Optional<String> agreement = getOptionalInput(outputs, com.sollerex.indepth.cli.config.ConfigurationKey.LICENSE_AGREEMENT.getAlias());

			// Without an output value, the session flag stays as it was. Boolean.valueOf maps any
			// text other than "true" (ignoring case) to false, so an output of "yes" would set
			// acceptance to false.
			agreement.ifPresent(value -> {
				com.sollerex.indepth.cli.process.context.ProcessContextHolder.getSessionContext().setLicenseAgreementAccepted(Boolean.valueOf(value));
			});
		};
	}

	@Override
	public boolean shouldRun() {
		return !com.sollerex.indepth.cli.process.context.ProcessContextHolder.getSessionContext().isLicenseAgreementAccepted();
	}
}
