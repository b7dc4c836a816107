/*
 * Runs the transformation engine within the same process, using its fully qualified class names
 * and method names together with static methods of t. The steps must run in this order: a
 * configuration builder is constructed from the input Properties, wrapped in a configuration
 * handler, and the handler's getConfiguration result is passed to the executor's configuration
 * method, after which execute is called. Unlike the REST tasks, this class extends ConsoleTask. On
 * failure it returns a FAILED report that carries the handled exception instead of throwing it.
 */
package com.sollerex.indepth.cli.process.task;

import com.sollerex.a.a.t;
import com.sollerex.indepth.cli.exception.CliException;
import com.sollerex.indepth.cli.process.workflow.ContextKey;
import com.sollerex.indepth.cli.process.workflow.ContextValue;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Properties;

import org.jeasy.flows.work.DefaultWorkReport;
import org.jeasy.flows.work.WorkContext;
import org.jeasy.flows.work.WorkReport;
import org.jeasy.flows.work.WorkStatus;
import org.springframework.stereotype.Component;

@Component
public class ExecutionTask extends ConsoleTask {

    public ExecutionTask() {
	super(false);
    }

    @Override
    public WorkReport execute(WorkContext workContext) {
	LOGGER.fine("Starting task... " + getClass()
	        .getName());

	try {
	    // Printed before the inputs are read, so it appears even when the context turns out to be
	    // invalid.
	    print("Running transformation...");

	    ContextValue<Properties> inputs = (ContextValue<Properties>) workContext.get(ContextKey.INPUT.name());
	    Properties datas = inputs.get()
	            .orElseThrow(() -> new CliException("Invalid context!"));

	    // The transformation engine is loaded and driven through reflection
	    Class executorClass = t.a("com.sollerex.prestineQube.PrestineExecutor");
	    Object executor = t.d(executorClass);

	    Class configurationBuilderClass = t.a("com.sollerex.prestineQube.configuration.impl.PropertyConfigurationBuilder");
	    // The builder constructor is selected by its single Properties parameter, and the input
	    // Properties are passed to it as they are.
	    Constructor propertyBuilderConstructor = t.a(configurationBuilderClass, Properties.class);
	    Object configurationBuilder = t.a(propertyBuilderConstructor, datas);

	    Class configurationHandlerClass = t.a("com.sollerex.prestineQube.configuration.impl.ConfigurationHandler");
	    // The handler constructor is matched on the builder's concrete class, which is the
	    // parameter type used in the lookup.
	    Constructor configurationHandlerConstructor = t.a(configurationHandlerClass,
		    configurationBuilderClass);
	    Object configurationHandler = t.a(configurationHandlerConstructor, configurationBuilder);
	    Method getConfigurationMethod = t.a(configurationHandlerClass, "getConfiguration");
	    // getConfiguration is called with no arguments on the handler instance built above.
	    Object configuration = t.a(configurationHandler, getConfigurationMethod);

	    Class interfaceClass = t.a("com.sollerex.prestineQube.configuration.IConfiguration");

	    // The configuration method is looked up with the interface as its parameter type, whatever
	    // the runtime class of the configuration object.
	    t.a(executor, "configuration", new Class[] { interfaceClass }, configuration);
	    // execute is invoked last, with an empty parameter type array, once the configuration has
	    // been passed in.
	    t.b(executor, "execute", new Class[0]);

	    print("Transformation is finished. You can see the result with the command [exec summary]");

	    return new DefaultWorkReport(WorkStatus.COMPLETED, workContext);
	}
	catch (Exception e) {
	    // The handled exception goes into a FAILED report instead of being thrown, so the workflow
	    // decides what follows the failure.
	    RuntimeException rte = this.failureHandler.handle(e);
	    return new DefaultWorkReport(WorkStatus.FAILED, workContext, rte);
        }
    }
}
