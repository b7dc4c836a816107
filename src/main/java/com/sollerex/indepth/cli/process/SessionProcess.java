package com.sollerex.indepth.cli.process;

import com.sollerex.indepth.cli.process.workflow.d;
import com.sollerex.indepth.cli.process.workflow.e;

import java.util.Properties;
import java.util.function.Consumer;

import javax.annotation.PostConstruct;

import org.jeasy.flows.work.WorkContext;
import org.springframework.stereotype.Component;

@Component
public class SessionProcess extends a {

	private static final String DEFAULT_CREDIT = "0";

	@PostConstruct
	public void init() {
		c = com.sollerex.indepth.cli.runner.a.a_2.START;
	}

	@Override
	protected Properties d() {
		final Properties props = super.d();

		// Sends the current session id; the step may return a replacement.
		a(props, com.sollerex.indepth.cli.config.b.SESSION_ID.getAlias(), com.sollerex.indepth.cli.process.context.b.getSessionContext().getSessionId());

		com.sollerex.indepth.cli.process.context.b.getRuntimeConfigurationContext().a(props);

		return props;
	}

	@Override
	public Consumer<WorkContext> e() {

		return context -> {

			final d<Properties> outputs = (d<Properties>) context.get(e.OUTPUT.name());

			String identifier = a(outputs, com.sollerex.indepth.cli.config.b.SESSION_ID.getAlias()).orElse(null);

			// The session id is changed only when the output holds one; otherwise the old id
			// stays.
			if (identifier != null) {

				com.sollerex.indepth.cli.process.context.b.getSessionContext().setSessionId(identifier);
			}
		};
	}

	@Override
	public boolean f() {

		return true;
	}
}
