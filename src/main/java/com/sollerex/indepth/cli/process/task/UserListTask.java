/*
 * Fetches the user list from the user list service and prints one line per user: enterprise name,
 * last name, first name and email. Any failure goes to the failure handler.
 */
package com.sollerex.indepth.cli.process.task;

import com.sollerex.indepth.cli.config.Preference;
import com.sollerex.indepth.cli.model.UserRow;
import com.sollerex.indepth.cli.util.RestHelper;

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
public class UserListTask extends BaseTask {

	@Autowired
	Preference preference;

	public UserListTask() {
		super(false);
	}

	@Override
	public WorkReport execute(WorkContext workContext) {
		LOGGER.fine("Starting task... " + this.getClass().getName());

		try {
			String serviceUrl = resolveUrl(serviceSettings.getUserListUrl());
			// The ParameterizedTypeReference carries the List of UserRow element type that a plain
			// class literal cannot express, so the response can be read as typed rows.
			Collection<UserRow> userView =
				RestHelper
						.getList(restTemplate, serviceUrl, null,
							new ParameterizedTypeReference<List<UserRow>>() {});
			userView.forEach(view -> {
				// The enterprise name comes first, followed by " - ", then the last name, first
				// name and email separated by single spaces. String.format prints a null field as
				// "null".
				print(String.format("%s - %s %s %s", 
						view.getEntrepriseName(),
						view.getLastName(),
						view.getFirstName(),
						view.getEmail()));
			});
			
			return new DefaultWorkReport(WorkStatus.COMPLETED, workContext);
		} catch (Exception e) {
			throw failureHandler.handle(e);
		}
	}
}
