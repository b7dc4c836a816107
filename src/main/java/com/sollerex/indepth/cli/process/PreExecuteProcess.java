/*
 * Prepares an execution in the PRE_EXECUTE step and records the outcome in the session.
 * buildProperties sends the core engine library name, a fresh random run identifier and the demo
 * flag. The completion handler then stores the run identifier, the open-source flag and the
 * repository in the session, and decides the demo mode. It also copies the credit and the run
 * identifier into the default configuration. ExecuteProcess later reads these session values.
 */
package com.sollerex.indepth.cli.process;

import com.sollerex.a.a.w;
import com.sollerex.indepth.cli.process.workflow.ContextValue;
import com.sollerex.indepth.cli.process.workflow.ContextKey;

import java.util.Optional;
import java.util.Properties;
import java.util.UUID;
import java.util.function.Consumer;

import javax.annotation.PostConstruct;

import org.jeasy.flows.work.WorkContext;
import org.springframework.stereotype.Component;

@Component
public class PreExecuteProcess extends AbstractWorkflowProcess {
	
	/**
	 * Credit assumed when the outputs carry none. It parses to 0, which counts as no credit left.
	 */
	private static final String DEFAULT_CREDIT = "0";

	@PostConstruct
	public void init() {
		
		workflowStep = com.sollerex.indepth.cli.runner.CommandRunner.Step.PRE_EXECUTE;
	}
	
	@Override
	protected Properties buildProperties() {
		final Properties props = super.buildProperties();
		
		// resolve the core engine library name once and keep it in the session
		
		String library = com.sollerex.indepth.cli.process.context.ProcessContextHolder.getSessionContext().getCoreEngineLibraryName();
		
		// When w.b returns true for the session value, the name comes from getLibraryFullname and
		// is written back, so later steps find it in the session.
		if (w.b(library)) {
			
			library = this.getLibraryFullname();
			com.sollerex.indepth.cli.process.context.ProcessContextHolder.getSessionContext().setCoreEngineLibraryName(library);
		}
		
		putIfNotEmpty(props, "coreEngineLibraryName", library);
		
		// Each build creates a new UUID, so each call proposes a distinct run identifier.
		final String runIdentifier = UUID.randomUUID().toString();
		putIfNotEmpty(props, com.sollerex.indepth.cli.config.ConfigurationKey.RUN_ID.getAlias(), runIdentifier);

		putIfNotEmpty(props, com.sollerex.indepth.cli.config.ConfigurationKey.DEMO.getAlias(), String.valueOf(com.sollerex.indepth.cli.process.context.ProcessContextHolder.getSessionContext().isDemo()));
		
		com.sollerex.indepth.cli.process.context.ProcessContextHolder.getRuntimeConfigurationContext().putAll(props);
		
		return props;
	}
	
	@Override
	public Consumer<WorkContext> completionHandler() {

		return context -> {
			
			// The run identifier is taken from the work context's INPUT entry, while the remaining
			// values come from OUTPUT. The unchecked cast expects a ContextValue of Properties.
			ContextValue<Properties>  inputs = (ContextValue<Properties>) context.get(ContextKey.INPUT.name());
			Optional<String> runIdentifier = getOptionalInput(inputs, com.sollerex.indepth.cli.config.ConfigurationKey.RUN_ID.getAlias());
			runIdentifier.ifPresent(id -> com.sollerex.indepth.cli.process.context.ProcessContextHolder.getSessionContext().setLastExecutionIdentifier(id));

			final ContextValue<Properties> outputs = (ContextValue<Properties>) context.get(ContextKey.OUTPUT.name());
			
			final boolean openSource = Boolean.valueOf(getInput(outputs, com.sollerex.indepth.cli.config.ConfigurationKey.OPEN_SOURCE_PROJECT.getAlias(), String.valueOf(false)));
			com.sollerex.indepth.cli.process.context.ProcessContextHolder.getSessionContext().setOpenSource(openSource);
			
			com.sollerex.indepth.cli.process.context.ProcessContextHolder.getSessionContext().setOpenSourceRepository(getInput(outputs, com.sollerex.indepth.cli.config.ConfigurationKey.OPEN_SOURCE_REPOSITORY.getAlias(), ""));
			
			// demo mode is forced when no credit is left on a non open source project
			
			final String demo = getInput(outputs, com.sollerex.indepth.cli.config.ConfigurationKey.DEMO.getAlias(), String.valueOf(true));
			final String creditAsString = getInput(outputs, com.sollerex.indepth.cli.config.ConfigurationKey.CREDIT.getAlias(), DEFAULT_CREDIT);
			// Example: a credit of "0" on a non open source project gives noCreditLeft true, and
			// demo becomes true even when the DEMO output is "false". A credit of "12.5" leaves
			// demo to the DEMO output, which defaults to "true" when absent. A non-numeric credit
			// makes Float.valueOf throw NumberFormatException.
			final boolean noCreditLeft = (Float.valueOf(creditAsString) == 0f) && !openSource;
			final boolean realdemo = Boolean.valueOf(demo) || noCreditLeft;
			com.sollerex.indepth.cli.process.context.ProcessContextHolder.getSessionContext().setDemo(realdemo);
			
			// The credit is stored exactly as received, including the default "0".
			defaultConfiguration.set(com.sollerex.indepth.cli.config.ConfigurationKey.CREDIT.getAlias(), creditAsString);
			
			runIdentifier.ifPresent(id -> defaultConfiguration.set(com.sollerex.indepth.cli.config.ConfigurationKey.RUN_ID.getAlias(), id));
		};
	}

	@Override
	public boolean shouldRun() {

		return true;
	}
}
