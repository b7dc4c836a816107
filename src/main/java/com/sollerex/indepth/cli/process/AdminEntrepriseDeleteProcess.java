package com.sollerex.indepth.cli.process;

import com.sollerex.dialog.g;

import java.util.Properties;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

@Component
public class AdminEntrepriseDeleteProcess extends a {

	@Autowired
	@Qualifier("deleteEntrepriseDialogRunner")
	private g dialog;

	@PostConstruct
	public void init() {
		// Binds this bean to the ADMIN_ENTREPRISES_DELETE step; it runs after injection, so the
		// field is set before the workflow reads it.
		c = com.sollerex.indepth.cli.runner.a.a_2.ADMIN_ENTREPRISES_DELETE;
	}

	@Override
	public g getDialogRunner() {
		return dialog;
	}

	@Override
	protected Properties d() {
		final Properties props = super.d();

		// An absent request identifier is sent as an empty string, never as null, so the property
		// is always present.
		a(props, com.sollerex.indepth.cli.config.b.REQUEST_IDENTIFIER.getAlias(), String.valueOf(com.sollerex.indepth.cli.process.context.b.getSessionContext().getRequestIdentifier().orElseGet(() -> "")));

		// Runtime configuration is merged last, after the identifier is set.
		com.sollerex.indepth.cli.process.context.b.getRuntimeConfigurationContext().a(props);

		return props;
	}

	@Override
	public boolean f() {

		return true;
	}
}
