/*
 * Fetches the results of one execution run and prints one line per result, or a notice when there
 * are none. execute takes the run identifier from the input Properties under the RUN_ID alias,
 * resolves the results URL with it and reads the list through RestHelper.getList. printResults
 * formats each result in the order the collection returns them. Exceptions are passed to
 * failureHandler and the returned RuntimeException is thrown.
 */
package com.sollerex.indepth.cli.process.task;

import com.sollerex.indepth.cli.config.ConfigurationKey;
import com.sollerex.indepth.cli.config.Preference;
import com.sollerex.indepth.cli.exception.CliException;
import com.sollerex.indepth.cli.model.ExecutionResult;
import com.sollerex.indepth.cli.process.workflow.ContextKey;
import com.sollerex.indepth.cli.process.workflow.ContextValue;
import com.sollerex.indepth.cli.util.RestHelper;

import java.util.Collection;
import java.util.List;
import java.util.Properties;

import org.jeasy.flows.work.DefaultWorkReport;
import org.jeasy.flows.work.WorkContext;
import org.jeasy.flows.work.WorkReport;
import org.jeasy.flows.work.WorkStatus;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.stereotype.Component;

@Component
public class ExecutionResultsTask extends BaseTask {

    /**
     * Default parameter for resolveUrl when it is called with no arguments.
     */
    private static final String LATEST = "latest";

    @Autowired
    Preference preference;

    public ExecutionResultsTask() {
	super(false);
    }

    @Override
    public WorkReport execute(WorkContext workContext) {
	LOGGER.fine("Starting task... " + getClass()
	        .getName());

	try {

	    ContextValue<Properties> inputs = (ContextValue<Properties>) workContext.get(ContextKey.INPUT.name());
	    Properties datas = inputs.get()
	            .orElseThrow(() -> new CliException("Invalid context!"));

	    // What a cleaner way to do that ?
	    // Should I get latest run from API and fill session with value ?
	    String key = ConfigurationKey.RUN_ID.getAlias();

	    // The run identifier must already be in the inputs; without one a CliException asks the
	    // user to run a transform first, and no request is sent.
	    String runIdentifier = findProperty(datas, key).orElseThrow(() -> new CliException(
		            String.format("There is no previous execution registered. Please run a transform before running this command.", key)));
	    // The identifier is the only parameter, so the LATEST default is not used here.
	    String serviceUrl = resolveUrl(runIdentifier);

	    Collection<ExecutionResult> results = RestHelper.getList(restTemplate, serviceUrl, null,
		    new ParameterizedTypeReference<List<ExecutionResult>>() {
		    });

	    // An empty list means the run produced no results, which is reported as a message rather
	    // than as an error.
	    if (results.isEmpty()) {
		print(String.format("There is currently no execution results for this reference. Maybe there simply was no code transformation during this execution!"));
	    }
	    else {
		printResults(results);
	    }

	    return new DefaultWorkReport(WorkStatus.COMPLETED, workContext);
	}
	catch (Exception e) {
	    throw this.failureHandler.handle(e);
        }
    }

    /**
     * Prints one line per result, showing the execution value, class name, rule group and defect
     * counter; nothing is sorted or filtered.
     */
    private void printResults(Collection<ExecutionResult> results) {
	for (ExecutionResult result : results) {
	    print(String.format("Executed on %s on class %s with rule %s detected %s defect(s)",
		    result.getDexecution(), result.getClassname(), result.getGroup(),
		    result.getCounter()));
	}
    }

    @Override
    protected String resolveUrl(String... parameters) {
	String url = serviceSettings.getExecutionResultsUrl();
	// As in the history task, a call with no parameters falls back to LATEST before the URL
	// template is filled.
	if (parameters.length == 0) {
	    parameters = new String[] { LATEST };
	}
	return super.resolveUrl(com.sollerex.a.a.b.b(parameters, url));
    }

}
