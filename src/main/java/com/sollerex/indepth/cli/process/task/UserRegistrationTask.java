/*
 * Registers a new user. It builds a user from the INPUT properties with ModelFactory.createUser
 * and passes it to com.sollerex.a.a.l.a. The String result is posted to the user subscribe service
 * with a JSON content type, and the task prints a confirmation and completes.
 */
package com.sollerex.indepth.cli.process.task;

import com.sollerex.indepth.cli.exception.CliException;
import com.sollerex.indepth.cli.model.ModelFactory;
import com.sollerex.indepth.cli.process.workflow.ContextValue;
import com.sollerex.indepth.cli.process.workflow.ContextKey;

import java.util.Properties;

import org.jeasy.flows.work.DefaultWorkReport;
import org.jeasy.flows.work.WorkContext;
import org.jeasy.flows.work.WorkReport;
import org.jeasy.flows.work.WorkStatus;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Component;
import org.springframework.web.client.HttpClientErrorException;

@Component
public class UserRegistrationTask extends BaseTask {

	public UserRegistrationTask() {
		super(false);
	}

	@SuppressWarnings("unchecked")
	@Override
	public WorkReport execute(WorkContext workContext) {
		LOGGER.fine("Starting task... " + this.getClass().getName());
		try {
			String serviceUrl = resolveUrl(serviceSettings.getUserSubscribeUrl());
			ContextValue<Properties> inputs = (ContextValue<Properties>) workContext.get(ContextKey.INPUT.name());
			Properties datas = inputs.get().orElseThrow(() -> new CliException("Invalid context!"));

			String data =
				com.sollerex.a.a.l.a(ModelFactory.createUser(datas));

			HttpHeaders httpHeaders = new HttpHeaders();
			httpHeaders.setContentType(MediaType.APPLICATION_JSON);
			com.sollerex.indepth.cli.util.RestHelper.post(restTemplate, serviceUrl, data, httpHeaders);
			print("You are registered.");
			return new DefaultWorkReport(WorkStatus.COMPLETED, workContext);
		} catch (HttpClientErrorException e) {
			// HttpClientErrorException covers 4xx responses. Only 409 Conflict becomes a FAILED
			// report, which is returned without printing anything, so the workflow decides what
			// follows. Every other 4xx status is passed to the failure handler.
			if (e.getStatusCode().equals(HttpStatus.CONFLICT))
				return new DefaultWorkReport(WorkStatus.FAILED, workContext);
			else
				throw failureHandler.handle(e);
		} catch (Exception e) {
			// Server errors (5xx), I/O failures and the missing-input CliException all end here.
			throw failureHandler.handle(e);
		}
	}
}
