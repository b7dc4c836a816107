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
public class RegisterProcess extends a {

	@Autowired
	@Qualifier("userRegistrationDialogRunner")
	private g dialog;

	@PostConstruct
	public void init() {
		c = com.sollerex.indepth.cli.runner.a.a_2.REGISTER;
	}

	@Override
	public g getDialogRunner() {
		return dialog;
	}

	@Override
	protected Properties d() {
		final Properties props = super.d();

		// The session password is passed to the registration step as a property.
		final com.sollerex.indepth.cli.session.a sessionContext = com.sollerex.indepth.cli.process.context.b.getSessionContext();
		final String password = sessionContext.getPassword();
		a(props, com.sollerex.indepth.cli.config.b.USER_PASSWORD.getAlias(), password);

		com.sollerex.indepth.cli.process.context.b.getRuntimeConfigurationContext().a(props);

		return props;
	}

	@Override
	public Consumer<WorkContext> e() {

		// After registration the session is marked as not logged in, so a fresh login follows.
		return context -> {

			final com.sollerex.indepth.cli.session.a sessionContext = com.sollerex.indepth.cli.process.context.b.getSessionContext();
			sessionContext.setLogged(false);
		};
	}

	/**
	 * Registration applies only while no user email is configured.
	 */
	@Override
	public boolean f() {

		return !defaultConfiguration.a(com.sollerex.indepth.cli.config.b.USER_EMAIL.getAlias()).isPresent();
	}

	@Override
	public String getMessage() {

		return "You have to register your organization and yourself as a user.";
	}
}
