/*
 * Runs user and organization registration in the REGISTER step through the
 * userRegistrationDialogRunner dialog. It runs only while the default configuration lacks
 * USER_EMAIL. buildProperties passes the session password to the dialog, and when the step
 * completes the session is marked as not logged in.
 */
package com.sollerex.indepth.cli.process;

import com.sollerex.dialog.g;

import java.util.Properties;
import java.util.function.Consumer;

import javax.annotation.PostConstruct;

import org.jeasy.flows.work.WorkContext;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

@Component
public class RegisterProcess extends AbstractWorkflowProcess {

	@Autowired
	@Qualifier("userRegistrationDialogRunner")
	private g dialog;

	@PostConstruct
	public void init() {
		workflowStep = com.sollerex.indepth.cli.runner.CommandRunner.Step.REGISTER;
	}

	@Override
	public g getDialogRunner() {
		return dialog;
	}

	@Override
	protected Properties buildProperties() {
		final Properties props = super.buildProperties();

		final com.sollerex.indepth.cli.session.Session sessionContext = com.sollerex.indepth.cli.process.context.ProcessContextHolder.getSessionContext();
		final String password = sessionContext.getPassword();
		// The session password also goes into the runtime configuration context below, where any
		// code reading that shared context can see it.
		putIfNotEmpty(props, com.sollerex.indepth.cli.config.ConfigurationKey.USER_PASSWORD.getAlias(), password);

		com.sollerex.indepth.cli.process.context.ProcessContextHolder.getRuntimeConfigurationContext().putAll(props);

		return props;
	}

	@Override
	public Consumer<WorkContext> completionHandler() {

		return context -> {

			final com.sollerex.indepth.cli.session.Session sessionContext = com.sollerex.indepth.cli.process.context.ProcessContextHolder.getSessionContext();
			// The logged flag is cleared whatever the step produced, because the handler never
			// reads the work context it receives.
			sessionContext.setLogged(false);
		};
	}

	@Override
	public boolean shouldRun() {

		return !defaultConfiguration.getOptional(com.sollerex.indepth.cli.config.ConfigurationKey.USER_EMAIL.getAlias()).isPresent();
	}

	@Override
	public String getMessage() {

		return "You have to register your organization and yourself as a user.";
	}
}
