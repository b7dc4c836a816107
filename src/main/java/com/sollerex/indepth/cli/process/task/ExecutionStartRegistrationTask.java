/*
 * Registers the start of an execution with the remote service. execute builds an
 * ExecutionStartRequest from the input Properties through ModelFactory, turns it into a String
 * with l.a and POSTs it through RestHelper with a JSON content type. The work report is COMPLETED
 * only after the post returns. Any exception goes to failureHandler, and its result is thrown.
 */
package com.sollerex.indepth.cli.process.task;

import com.sollerex.indepth.cli.exception.CliException;
import com.sollerex.indepth.cli.http.request.ExecutionStartRequest;
import com.sollerex.indepth.cli.model.ModelFactory;
import com.sollerex.indepth.cli.process.workflow.ContextKey;
import com.sollerex.indepth.cli.process.workflow.ContextValue;
import com.sollerex.indepth.cli.util.RestHelper;

import java.util.Properties;

import org.jeasy.flows.work.DefaultWorkReport;
import org.jeasy.flows.work.WorkContext;
import org.jeasy.flows.work.WorkReport;
import org.jeasy.flows.work.WorkStatus;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Component;

@Component
public class ExecutionStartRegistrationTask extends BaseTask {

    public ExecutionStartRegistrationTask() {
	super(false);
    }

    @Override
    public WorkReport execute(WorkContext workContext) {
	LOGGER.fine("Starting task... " + getClass()
	        .getName());

	try {
	    // This class does not override resolveUrl, so the configured start URL goes straight to
	    // the base implementation.
	    String serviceUrl = resolveUrl(serviceSettings.getExecutionStartUrl());

	    ContextValue<Properties> inputs = (ContextValue<Properties>) workContext.get(ContextKey.INPUT.name());
	    Properties datas = inputs.get()
	            .orElseThrow(() -> new CliException("Invalid context!"));

	    // All request fields come from the input Properties; what ModelFactory requires of them
	    // decides whether this step throws.
	    ExecutionStartRequest model = ModelFactory.createExecutionStartRequest(datas);

	    String data = com.sollerex.a.a.l.a(model);

	    HttpHeaders headers = new HttpHeaders();
	    // The content type header declares the posted String as JSON to the service.
	    headers.setContentType(MediaType.APPLICATION_JSON);

	    RestHelper.post(restTemplate, serviceUrl, data, headers);
	    // Logged only after the post has returned without an exception.
	    LOGGER.info("Starting execution event is registered.");

	    return new DefaultWorkReport(WorkStatus.COMPLETED, workContext);
	}
	catch (Exception e) {
	    throw this.failureHandler.handle(e);
        }
    }

}
