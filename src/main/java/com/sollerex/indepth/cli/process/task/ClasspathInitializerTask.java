/*
 * Points the current thread's context class loader at a library file named in the workflow input.
 * execute reads the INPUT properties from the work context, treats the coreEngineLibraryName entry
 * as a file path, wraps it in a new URLClassLoader and installs that loader on the calling thread,
 * so later lookups through the context class loader on this thread can see the library.
 */
package com.sollerex.indepth.cli.process.task;

import com.sollerex.indepth.cli.exception.CliException;
import com.sollerex.indepth.cli.process.workflow.ContextValue;
import com.sollerex.indepth.cli.process.workflow.ContextKey;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Properties;

import org.jeasy.flows.work.DefaultWorkReport;
import org.jeasy.flows.work.WorkContext;
import org.jeasy.flows.work.WorkReport;
import org.jeasy.flows.work.WorkStatus;
import org.springframework.stereotype.Component;

/**
 * This class will take 01 argument: - The library
 * resource fullname - replace the classpath with this library
 *
 */
@Component
public class ClasspathInitializerTask extends ConsoleTask {

	public ClasspathInitializerTask() {
		super(true);
	}

	@Override
	public WorkReport execute(final WorkContext workContext) {
		LOGGER.fine("Starting task... " + this.getClass().getName());
		final ContextValue<Properties> inputs = (ContextValue<Properties>) workContext.get(ContextKey.INPUT.name());
		// A missing input value or key throws CliException before any class loader is created;
		// these checks sit outside the try, so they bypass failureHandler.
		final Properties datas = inputs.get().orElseThrow(() -> new CliException("Invalid context!"));
		final String key = "coreEngineLibraryName";
		final String libraryPath = findProperty(datas, key).orElseThrow(
				() -> new CliException(String.format("Invalid context! Missing %s parameter", key)));
		try {
			final URL[] urls = new URL[] { new File(libraryPath).toURL() };
			// newInstance gives the loader the system class loader as parent, so classes already
			// on the application classpath are still resolved by delegation first.
			final URLClassLoader ucl = URLClassLoader.newInstance(urls);
			Thread.currentThread().setContextClassLoader(ucl);
			LOGGER.info("Classpath is initialized");
		} catch (MalformedURLException e) {
			// Only a malformed file URL is routed through the failure handler here.
			throw failureHandler.handle(e);
		}
		return new DefaultWorkReport(WorkStatus.COMPLETED, workContext);
	}
}
