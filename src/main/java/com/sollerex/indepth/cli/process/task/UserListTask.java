package com.sollerex.indepth.cli.process.task;

import com.sollerex.indepth.cli.config.Preference;
import com.sollerex.indepth.cli.model.x;
import com.sollerex.indepth.cli.util.c;

import java.util.Collection;
import java.util.List;

import org.jeasy.flows.work.DefaultWorkReport;
import org.jeasy.flows.work.WorkContext;
import org.jeasy.flows.work.WorkReport;
import org.jeasy.flows.work.WorkStatus;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.stereotype.Component;

@Component
public class UserListTask extends a {

	@Autowired
	Preference preference;

	public UserListTask() {
		super(false);
	}

	@Override
	public WorkReport execute(WorkContext workContext) {
		a.fine("Starting task... " + this.getClass().getName());

		try {
			String serviceUrl = a(serviceSettings.getUserListUrl());
			Collection<x> userView =
				c
						.a(restTemplate, serviceUrl, null,
							new ParameterizedTypeReference<List<x>>() {});
			userView.forEach(view -> {
				// Each user is printed on one line, with fields in the order enterprise, last
				// name, first name, email.
				b(String.format("%s - %s %s %s", 
						view.getEntrepriseName(),
						view.getLastName(),
						view.getFirstName(),
						view.getEmail()));
			});
			
			return new DefaultWorkReport(WorkStatus.COMPLETED, workContext);
		} catch (Exception e) {
			throw failureHandler.b(e);
		}
	}
}
