package com.sollerex.indepth.cli.process;

import com.sollerex.dialog.g;

import java.util.Properties;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

@Component
public class ExecuteProcess extends a {

	@Autowired
	@Qualifier("executeDialogRunner")
	private g dialog;

	@PostConstruct
	public void init() {
		c = com.sollerex.indepth.cli.runner.a.a_2.EXECUTE;
	}
	
	@Override
	public g getDialogRunner() {
		return dialog;
	}

	@Override
	protected Properties d() {
		final Properties props = super.d();

		// The run id stored in the session by the pre-execute step wins; only when none is stored
		// does it fall back to the configured RUN_ID, or to "" when that is absent too.
		String runIdentifier = com.sollerex.indepth.cli.process.context.b.getSessionContext().getLastExecutionIdentifier().orElseGet(() -> defaultConfiguration.a(com.sollerex.indepth.cli.config.b.RUN_ID.getAlias(), ""));
		a(props, com.sollerex.indepth.cli.config.b.RUN_ID.getAlias(), runIdentifier);

		// Demo mode and open-source settings come from the session, as set by the pre-execute
		// step.
		a(props, com.sollerex.indepth.cli.config.b.DEMO.getAlias(), String.valueOf(com.sollerex.indepth.cli.process.context.b.getSessionContext().b()));
		a(props, com.sollerex.indepth.cli.config.b.OPEN_SOURCE_PROJECT.getAlias(), String.valueOf(com.sollerex.indepth.cli.process.context.b.getSessionContext().c()));
		a(props, com.sollerex.indepth.cli.config.b.OPEN_SOURCE_REPOSITORY.getAlias(), com.sollerex.indepth.cli.process.context.b.getSessionContext().getOpenSourceRepository());

		com.sollerex.indepth.cli.process.context.b.getRuntimeConfigurationContext().a(props);

		return props;
	}

	/**
	 * Execution cannot go ahead without a rule definition.
	 */
	@Override
	protected com.sollerex.indepth.cli.config.b[] getMandatoryAttributes() {
		return new com.sollerex.indepth.cli.config.b[] { com.sollerex.indepth.cli.config.b.RULE_DEF };
	}

	@Override
	public boolean f() {

		return true;
	}

	@Override
	public String getMessage() {

		return "The process of transformation will begin.";
	}
}
