package com.sollerex.indepth.cli.process.task;

import com.sollerex.indepth.cli.exception.c;
import com.sollerex.indepth.cli.model.p;
import com.sollerex.indepth.cli.model.q;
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
public class UserSigninTask extends a {
	
	public UserSigninTask() {
		super(false);
	}

	@SuppressWarnings("unchecked")
	@Override
	public WorkReport execute(WorkContext workContext) {
		a.fine("Starting task... " + this.getClass().getName());
		try {
			String serviceUrl = a(serviceSettings.getUserSigninUrl());
			d<Properties> inputs = (d<Properties>) workContext.get(e.INPUT.name());
			Properties datas = inputs.get().orElseThrow(() -> new c("Invalid context!"));

			String data =
				com.sollerex.a.a.l.a(p.e(datas));

			HttpHeaders httpHeaders = new HttpHeaders();
			httpHeaders.setContentType(MediaType.APPLICATION_JSON);
			// The returned profile is not used further. Success only means the call did not throw.
			q userProfile =
				com.sollerex.indepth.cli.util.c.a(restTemplate, serviceUrl, data, httpHeaders,
					q.class);
			b("You are identified successfully.");
			return new DefaultWorkReport(WorkStatus.COMPLETED, workContext);
		} catch (Exception e) {
			if(e instanceof HttpClientErrorException) {
				// Only a 401 is reworded into a credentials message. Any other error goes to the
				// failure handler unchanged.
				if(((HttpClientErrorException)e).getStatusCode().equals(HttpStatus.UNAUTHORIZED)) {
					throw failureHandler.b(new c("Invalid identifier or password! Are you registered?"));
				} else {
					throw failureHandler.b(e);
				}
			} else {
				throw failureHandler.b(e);
			}
		}
	}

}
