/*
 * Registers project settings with the remote service. execute builds a project model from the
 * input Properties through ModelFactory.createProject, turns it into a String with l.a and POSTs
 * it through RestHelper with a JSON content type. A confirmation is printed only after the post
 * returns. Exceptions go to failureHandler and are thrown.
 */
package com.sollerex.indepth.cli.process.task;

import com.sollerex.indepth.cli.exception.CliException;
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
public class ProjectRegistrationTask extends BaseTask {

    public ProjectRegistrationTask() {
	super(false);
    }

    @Override
    public WorkReport execute(WorkContext workContext) {
	LOGGER.fine("Starting task... " + getClass()
	        .getName());

	try {
	    // The URL is resolved before the inputs are read, so this step runs even when the context
	    // later turns out to be invalid.
	    String serviceUrl = resolveUrl(serviceSettings.getProjectUrl());
	    ContextValue<Properties> inputs = (ContextValue<Properties>) workContext.get(ContextKey.INPUT.name());

	    Properties datas = inputs.get()
	            .orElseThrow(() -> new CliException("Invalid context!"));

	    // Every project field comes from the input Properties, and the resulting String is sent
	    // unchanged as the request body.
	    String data = com.sollerex.a.a.l.a(ModelFactory.createProject(datas));

	    HttpHeaders headers = new HttpHeaders();
	    // The JSON content type tells the service how to read the posted body.
	    headers.setContentType(MediaType.APPLICATION_JSON);

	    RestHelper.post(restTemplate, serviceUrl, data, headers);
	    // Printed for the user, not logged, and only after the post has succeeded.
	    print("Project settings are registered");

	    return new DefaultWorkReport(WorkStatus.COMPLETED, workContext);
	}
	catch (Exception e) {
	    throw this.failureHandler.handle(e);
        }
    }
}
