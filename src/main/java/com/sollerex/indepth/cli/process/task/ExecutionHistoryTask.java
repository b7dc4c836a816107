/*
 * Fetches the execution history of the current project from the history service and prints one
 * line per execution, or a single notice when the list is empty. execute reads the input
 * Properties from the work context, takes the project name from them, builds the URL through the
 * overridden resolveUrl and fetches the list with RestHelper.getList. Any exception goes to the
 * inherited failureHandler, and the RuntimeException it returns is thrown, so a failure ends the
 * flow instead of producing a FAILED report.
 */
package com.sollerex.indepth.cli.process.task;

import com.sollerex.indepth.cli.config.ConfigurationKey;
import com.sollerex.indepth.cli.config.Preference;
import com.sollerex.indepth.cli.exception.CliException;
import com.sollerex.indepth.cli.model.Execution;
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
public class ExecutionHistoryTask extends BaseTask {

    @Autowired
    Preference preference;

    public ExecutionHistoryTask() {
	super(false);
    }

    @Override
    public WorkReport execute(WorkContext workContext) {
	LOGGER.fine("Starting task... " + getClass()
	        .getName());

	try {
	    // If the context holds no INPUT entry, inputs is null and the next call throws; the catch
	    // block then passes that exception to failureHandler.
	    ContextValue<Properties> inputs = (ContextValue<Properties>) workContext.get(ContextKey.INPUT.name());
	    Properties datas = inputs.get()
	            .orElseThrow(() -> new CliException("Invalid context!"));
	    // What a cleaner way to do that ?
	    String key = ConfigurationKey.PROJECT_NAME.getAlias();
	    // The project name is required; without it a CliException asks the user to create a
	    // project first, and no request is sent.
	    String projectName = findProperty(datas, key).orElseThrow(() -> new CliException(
		            String.format("Please create a project before using this command.", key)));

	    // The project name is passed as the only parameter, so the "latest" default in resolveUrl
	    // does not apply on this path.
	    String serviceUrl = resolveUrl(projectName);

	    Collection<Execution> executions = RestHelper.getList(restTemplate, serviceUrl, null,
		    new ParameterizedTypeReference<List<Execution>>() {
		    });

	    // An empty list prints one notice instead of printing nothing.
	    if (executions.isEmpty()) {
		print("There is no execution history.");
	    }
	    else {
		// Each execution gives one line with its reference, creation value, project name, user
		// first and last name, and the email in brackets.
		executions.forEach(exe -> print(String.format("The execution %s was started on %s on project %s by %s %s [%s]",
			exe.getReference(), exe.getDcreation(), exe.getProjectName(), exe.getUserFirstname(),
			exe.getUserLastname(), exe.getUserEmail())));
	    }

	    return new DefaultWorkReport(WorkStatus.COMPLETED, workContext);
	}
	catch (Exception e) {
	    // The handler's result is thrown rather than wrapped in a report, so callers of execute
	    // see an exception.
	    throw this.failureHandler.handle(e);
        }
    }

    @Override
    protected String resolveUrl(String... parameters) {
	String url = serviceSettings.getHistoryUrl();
	// With no parameters the single value "latest" is used, so resolveUrl() and
	// resolveUrl("latest") build the same URL.
	if (parameters.length == 0) {
	    parameters = new String[] { "latest" };
	}
	// The parameters and the history URL template go to b.b, and its result is handed to the base
	// resolveUrl.
	return super.resolveUrl(com.sollerex.a.a.b.b(parameters, url));
    }
}
