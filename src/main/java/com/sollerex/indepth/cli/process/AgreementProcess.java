package com.sollerex.indepth.cli.process;

import com.sollerex.dialog.g;

import java.util.Properties;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

@Component
public class AgreementProcess extends a {

	@Autowired
	@Qualifier("agreementDialogRunner")
	private g dialog;

	@PostConstruct
	public void init() {

		c = com.sollerex.indepth.cli.runner.a.a_2.AGREEMENT;
	}

	@Override
	protected Properties d() {
		final Properties props = super.d();

		// Passes the session's current agreement flag as the text "true" or "false".
		a(props, com.sollerex.indepth.cli.config.b.LICENSE_AGREEMENT.getAlias(), String.valueOf(com.sollerex.indepth.cli.process.context.b.getSessionContext().d()));

		// Runtime configuration is merged after the agreement flag is set.
		com.sollerex.indepth.cli.process.context.b.getRuntimeConfigurationContext().a(props);

		return props;
	}

	@Override
	public g getDialogRunner() {
		return dialog;
	}

	/**
	 * This step applies only while the session has not yet recorded an accepted agreement.
	 */
	@Override
	public boolean f() {
		return !com.sollerex.indepth.cli.process.context.b.getSessionContext().d();
	}
}
