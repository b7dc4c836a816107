/*
 * Registers the SETUP_EXECUTE step and supplies the core engine library name to it. When w.b
 * returns true for the session's stored name, the name comes from getLibraryFullname; otherwise
 * the session value is reused. SetupProcess and PreExecuteProcess read and fill the same
 * session-cached name.
 */
package com.sollerex.indepth.cli.process;

import com.sollerex.a.a.w;

import java.util.Properties;

import javax.annotation.PostConstruct;

import org.springframework.stereotype.Component;

@Component
public class SetupExecutionProcess extends AbstractWorkflowProcess {

	@PostConstruct
	public void init() {

		workflowStep = com.sollerex.indepth.cli.runner.CommandRunner.Step.SETUP_EXECUTE;
	}

	@Override
	protected Properties buildProperties() {
		final Properties props = super.buildProperties();
		
		// resolve the core engine library name once and keep it in the session
		
		String library = com.sollerex.indepth.cli.process.context.ProcessContextHolder.getSessionContext().getCoreEngineLibraryName();
		
		// When this branch runs, the resolved name is also written into the session, so a later
		// setup or pre-execute step skips getLibraryFullname.
		if (w.b(library)) {
			
			library = this.getLibraryFullname();
			com.sollerex.indepth.cli.process.context.ProcessContextHolder.getSessionContext().setCoreEngineLibraryName(library);
		}
		
		putIfNotEmpty(props, "coreEngineLibraryName", library);
		
		com.sollerex.indepth.cli.process.context.ProcessContextHolder.getRuntimeConfigurationContext().putAll(props);
		
		return props;
	}
}
