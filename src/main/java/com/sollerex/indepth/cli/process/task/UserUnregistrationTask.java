/*
 * Posts the parameters built from the step's INPUT properties to the unsubscribe address and
 * prints a confirmation. The context must hold a ContextValue of Properties under INPUT before the
 * task runs. Every failure leaves through the failure handler, so the caller always gets a
 * RuntimeException.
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

/**
 * Unregisters the user whose email is in the input properties.
 */
@Component
public class UserUnregistrationTask extends BaseTask {

	public UserUnregistrationTask() {
		super(false);
	}

	@SuppressWarnings("unchecked")
	@Override
	public WorkReport execute(WorkContext workContext) {
		LOGGER.fine("Starting task... " + this.getClass().getName());
		try {
			String serviceUrl = resolveUrl(serviceSettings.getUserUnsubscribeUrl());
			// The cast is unchecked: a value of another type fails here with a ClassCastException,
			// and a missing key gives null, which fails on the next line; both are
			// RuntimeExceptions and pass the handler unchanged.
			ContextValue<Properties> inputs = (ContextValue<Properties>) workContext.get(ContextKey.INPUT.name());
			// A ContextValue that was never set is reported as an invalid context.
			Properties datas = inputs.get().orElseThrow(() -> new CliException("Invalid context!"));

			String data = com.sollerex.a.a.l.a(ModelFactory.createParameters(datas));
			HttpHeaders httpHeaders = new HttpHeaders();
			httpHeaders.setContentType(MediaType.APPLICATION_JSON);
			RestHelper.post(restTemplate, serviceUrl, data, httpHeaders);
			// Printed only after the post returned without an exception, so a failed request never
			// shows this line.
			print("You are unregistered.");
			return new DefaultWorkReport(WorkStatus.COMPLETED, workContext);
		} catch (Exception e) {
			throw failureHandler.handle(e);
		}
	}
}
