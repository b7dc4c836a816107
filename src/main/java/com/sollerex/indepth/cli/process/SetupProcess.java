package com.sollerex.indepth.cli.process;

import com.sollerex.a.a.w;

import java.util.Properties;

import javax.annotation.PostConstruct;

import org.springframework.stereotype.Component;

@Component
public class SetupProcess extends a {

	@PostConstruct
	public void init() {

		c = com.sollerex.indepth.cli.runner.a.a_2.SETUP;
	}

	@Override
	protected Properties d() {
		final Properties props = super.d();
		
		// resolve the core engine library name once and keep it in the session
		
		String library = com.sollerex.indepth.cli.process.context.b.getSessionContext().getCoreEngineLibraryName();
		
		// Resolves the library name only when the session has none, then caches it for later
		// steps.
		if (w.b(library)) {
			
			library = this.getLibraryFullname();
			com.sollerex.indepth.cli.process.context.b.getSessionContext().setCoreEngineLibraryName(library);
		}
		
		// Runtime configuration is merged after the library name is set.
		a(props, "coreEngineLibraryName", library);
		
		com.sollerex.indepth.cli.process.context.b.getRuntimeConfigurationContext().a(props);
		
		return props;
	}
}
