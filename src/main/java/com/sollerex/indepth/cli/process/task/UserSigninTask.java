/*
 * Signs the operator in. It builds credentials from the INPUT properties with
 * ModelFactory.createCredential and passes them to com.sollerex.a.a.l.a. The String result is
 * posted as JSON to the user signin service, with User.class as the expected response type. On
 * success it prints a confirmation and reports COMPLETED. Every failure is thrown through the
 * failure handler.
 */
package com.sollerex.indepth.cli.process.task;

import com.sollerex.indepth.cli.exception.CliException;
import com.sollerex.indepth.cli.model.ModelFactory;
import com.sollerex.indepth.cli.model.User;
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
public class UserSigninTask extends BaseTask {
	
	public UserSigninTask() {
		super(false);
	}

	@SuppressWarnings("unchecked")
	@Override
	public WorkReport execute(WorkContext workContext) {
		LOGGER.fine("Starting task... " + this.getClass().getName());
		try {
			String serviceUrl = resolveUrl(serviceSettings.getUserSigninUrl());
			ContextValue<Properties> inputs = (ContextValue<Properties>) workContext.get(ContextKey.INPUT.name());
			Properties datas = inputs.get().orElseThrow(() -> new CliException("Invalid context!"));

			String data =
				com.sollerex.a.a.l.a(ModelFactory.createCredential(datas));

			HttpHeaders httpHeaders = new HttpHeaders();
			httpHeaders.setContentType(MediaType.APPLICATION_JSON);
			com.sollerex.indepth.cli.util.RestHelper.post(restTemplate, serviceUrl, data, httpHeaders,
					User.class);
			print("You are identified successfully.");
			return new DefaultWorkReport(WorkStatus.COMPLETED, workContext);
		} catch (Exception e) {
			// A 401 Unauthorized is replaced by a CliException that asks whether the operator is
			// registered. Any other 4xx status, and every exception that is not an
			// HttpClientErrorException, reaches the failure handler unchanged.
			if(e instanceof HttpClientErrorException) {
				if(((HttpClientErrorException)e).getStatusCode().equals(HttpStatus.UNAUTHORIZED)) {
					// The HTTP exception is not passed to the new CliException, so its status text
					// and response body do not travel past this point.
					throw failureHandler.handle(new CliException("Invalid identifier or password! Are you registered?"));
				} else {
					throw failureHandler.handle(e);
				}
			} else {
				throw failureHandler.handle(e);
			}
		}
	}

}
