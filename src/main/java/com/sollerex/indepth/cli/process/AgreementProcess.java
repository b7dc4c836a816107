/*
 * Runs the AGREEMENT step through the agreementDialogRunner dialog and passes it whether the
 * session has already accepted the license agreement. The step runs only while that session flag
 * is false. Once PreAgreementProcess or any other code records acceptance in the session, the step
 * is skipped.
 */
package com.sollerex.indepth.cli.process;

import com.sollerex.dialog.g;

import java.util.Properties;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

@Component
public class AgreementProcess extends AbstractWorkflowProcess {

	@Autowired
	@Qualifier("agreementDialogRunner")
	private g dialog;

	@PostConstruct
	public void init() {

		workflowStep = com.sollerex.indepth.cli.runner.CommandRunner.Step.AGREEMENT;
	}

	@Override
	protected Properties buildProperties() {
		final Properties props = super.buildProperties();

		// The boolean goes out as the text "true" or "false", so the dialog sees the current
		// acceptance state.
		putIfNotEmpty(props, com.sollerex.indepth.cli.config.ConfigurationKey.LICENSE_AGREEMENT.getAlias(), String.valueOf(com.sollerex.indepth.cli.process.context.ProcessContextHolder.getSessionContext().isLicenseAgreementAccepted()));

		// Publishing into the shared runtime configuration context makes the acceptance state
		// visible beyond this step's own properties.
		com.sollerex.indepth.cli.process.context.ProcessContextHolder.getRuntimeConfigurationContext().putAll(props);

		return props;
	}

	@Override
	public g getDialogRunner() {
		return dialog;
	}

	@Override
	public boolean shouldRun() {
		return !com.sollerex.indepth.cli.process.context.ProcessContextHolder.getSessionContext().isLicenseAgreementAccepted();
	}
}
