package com.sollerex.indepth.cli.process.task;

import com.sollerex.indepth.cli.exception.c;
import com.sollerex.indepth.cli.model.p;
import com.sollerex.indepth.cli.process.workflow.d;
import com.sollerex.indepth.cli.process.workflow.e;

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
public class UserRegistrationTask extends a {

	public UserRegistrationTask() {
		super(false);
	}

	@SuppressWarnings("unchecked")
	@Override
	public WorkReport execute(WorkContext workContext) {
		a.fine("Starting task... " + this.getClass().getName());
		try {
			String serviceUrl = a(serviceSettings.getUserSubscribeUrl());
			d<Properties> inputs = (d<Properties>) workContext.get(e.INPUT.name());
			Properties datas = inputs.get().orElseThrow(() -> new c("Invalid context!"));

			String data =
				com.sollerex.a.a.l.a(p.c(datas));

			HttpHeaders httpHeaders = new HttpHeaders();
			httpHeaders.setContentType(MediaType.APPLICATION_JSON);
			com.sollerex.indepth.cli.util.c.a(restTemplate, serviceUrl, data, httpHeaders);
			b("You are registered.");
			return new DefaultWorkReport(WorkStatus.COMPLETED, workContext);
		} catch (HttpClientErrorException e) {
			// A 409 Conflict ends the task with FAILED instead of throwing, so the flow can take
			// another branch. Every other client error is rethrown.
			if (e.getStatusCode().equals(HttpStatus.CONFLICT))
				return new DefaultWorkReport(WorkStatus.FAILED, workContext);
			else
				throw failureHandler.b(e);
		} catch (Exception e) {
			throw failureHandler.b(e);
		}
	}
}
