package com.sollerex.indepth.cli.process;

import com.sollerex.indepth.cli.process.workflow.d;
import com.sollerex.indepth.cli.process.workflow.e;

import java.util.Optional;
import java.util.Properties;
import java.util.function.Consumer;

import javax.annotation.PostConstruct;

import org.jeasy.flows.work.WorkContext;
import org.springframework.stereotype.Component;

@Component
public class PreAgreementProcess extends a {

	@PostConstruct
	public void init() {

		c = com.sollerex.indepth.cli.runner.a.a_2.PRE_AGREEMENT;
	}

	@Override
	protected Properties d() {
		final Properties props = super.d();

		// Sends the session's current agreement flag so the step sees the prior answer.
		a(props, com.sollerex.indepth.cli.config.b.LICENSE_AGREEMENT.getAlias(), String.valueOf(com.sollerex.indepth.cli.process.context.b.getSessionContext().d()));

		com.sollerex.indepth.cli.process.context.b.getRuntimeConfigurationContext().a(props);

		return props;
	}

	/**
	 * Reads the step's output and stores the agreement answer in the session.
	 */
	@Override
	public Consumer<WorkContext> e() {

		return context -> {

			d<Properties> outputs = (d<Properties>) context.get(e.OUTPUT.name());

			Optional<String> agreement = a(outputs, com.sollerex.indepth.cli.config.b.LICENSE_AGREEMENT.getAlias());

			// The session flag is left untouched when the output holds no agreement key; any value
			// other than "true" (case ignored) is stored as false.
			agreement.ifPresent(value -> {
				com.sollerex.indepth.cli.process.context.b.getSessionContext().setLicenseAgreementAccepted(Boolean.valueOf(value));
			});
		};
	}

	/**
	 * Runs only while the agreement is not yet accepted in the session.
	 */
	@Override
	public boolean f() {
		return !com.sollerex.indepth.cli.process.context.b.getSessionContext().d();
	}
}
