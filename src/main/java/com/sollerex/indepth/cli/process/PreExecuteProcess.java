package com.sollerex.indepth.cli.process;

import com.sollerex.a.a.w;
import com.sollerex.indepth.cli.process.workflow.d;
import com.sollerex.indepth.cli.process.workflow.e;

import java.util.Optional;
import java.util.Properties;
import java.util.UUID;
import java.util.function.Consumer;

import javax.annotation.PostConstruct;

import org.jeasy.flows.work.WorkContext;
import org.springframework.stereotype.Component;

@Component
public class PreExecuteProcess extends a {
	
	private static final String DEFAULT_CREDIT = "0";

	@PostConstruct
	public void init() {
		
		c = com.sollerex.indepth.cli.runner.a.a_2.PRE_EXECUTE;
	}
	
	@Override
	protected Properties d() {
		final Properties props = super.d();
		
		// resolve the core engine library name once and keep it in the session
		
		String library = com.sollerex.indepth.cli.process.context.b.getSessionContext().getCoreEngineLibraryName();
		
		// The library name is resolved once and cached in the session, so later steps reuse it.
		if (w.b(library)) {
			
			library = this.getLibraryFullname();
			com.sollerex.indepth.cli.process.context.b.getSessionContext().setCoreEngineLibraryName(library);
		}
		
		a(props, "coreEngineLibraryName", library);
		
		// Each pre-execute call makes a fresh random run id; the execute step later reads it back
		// from the session.
		final String runIdentifier = UUID.randomUUID().toString();
		a(props, com.sollerex.indepth.cli.config.b.RUN_ID.getAlias(), runIdentifier);

		a(props, com.sollerex.indepth.cli.config.b.DEMO.getAlias(), String.valueOf(com.sollerex.indepth.cli.process.context.b.getSessionContext().b()));
		
		com.sollerex.indepth.cli.process.context.b.getRuntimeConfigurationContext().a(props);
		
		return props;
	}
	
	@Override
	public Consumer<WorkContext> e() {

		// The run id is read from the inputs sent, not the outputs, so the session keeps the id
		// this step made.
		return context -> {
			
			d<Properties>  inputs = (d<Properties>) context.get(e.INPUT.name());
			Optional<String> runIdentifier = a(inputs, com.sollerex.indepth.cli.config.b.RUN_ID.getAlias());
			runIdentifier.ifPresent(id -> com.sollerex.indepth.cli.process.context.b.getSessionContext().setLastExecutionIdentifier(id));

			final d<Properties> outputs = (d<Properties>) context.get(e.OUTPUT.name());
			
			// With no open-source key in the output, the project counts as not open source.
			final boolean openSource = Boolean.valueOf(b(outputs, com.sollerex.indepth.cli.config.b.OPEN_SOURCE_PROJECT.getAlias(), String.valueOf(false)));
			com.sollerex.indepth.cli.process.context.b.getSessionContext().setOpenSource(openSource);
			
			com.sollerex.indepth.cli.process.context.b.getSessionContext().setOpenSourceRepository(b(outputs, com.sollerex.indepth.cli.config.b.OPEN_SOURCE_REPOSITORY.getAlias(), ""));
			
			// demo mode is forced when no credit is left on a non open source project
			
			final String demo = b(outputs, com.sollerex.indepth.cli.config.b.DEMO.getAlias(), String.valueOf(true));
			// A missing credit counts as "0"; a value that is not a number makes Float.valueOf
			// throw.
			final String creditAsString = b(outputs, com.sollerex.indepth.cli.config.b.CREDIT.getAlias(), DEFAULT_CREDIT);
			// Demo is forced only when credit is exactly zero and the project is not open source;
			// for example credit "0" on a closed project gives demo even if the output says
			// demo=false.
			final boolean credit = (Float.valueOf(creditAsString) == 0f) && !openSource;
			final boolean realdemo = Boolean.valueOf(demo) || credit;
			com.sollerex.indepth.cli.process.context.b.getSessionContext().setDemo(realdemo);
			
			// The credit text is stored in configuration as received, or "0" when it was missing.
			defaultConfiguration.b(com.sollerex.indepth.cli.config.b.CREDIT.getAlias(), creditAsString);
			
			runIdentifier.ifPresent(id -> defaultConfiguration.b(com.sollerex.indepth.cli.config.b.RUN_ID.getAlias(), id));
		};
	}

	@Override
	public boolean f() {

		return true;
	}
}
