package com.sollerex.indepth.cli.process.task;

import com.sollerex.indepth.cli.config.Preference;
import com.sollerex.indepth.cli.model.c;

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
public class EntrepriseListTask extends a {

	@Autowired
	Preference preference;

	public EntrepriseListTask() {
		super(false);
	}

	@Override
	public WorkReport execute(final WorkContext workContext) {
		a.fine("Starting task... " + this.getClass().getName());
		try {
			final String serviceUrl = a(serviceSettings.getEntrepriseListUrl());
			final Collection<c> entrepriseView = com.sollerex.indepth.cli.util.c
					.a(restTemplate, serviceUrl, null,
							new ParameterizedTypeReference<List<c>>() {
							});
			entrepriseView.forEach(view -> b(String.format("%s %s %f", view.getName(), view.getLicenceMode().name(),
					view.getCredit())));
			return new DefaultWorkReport(WorkStatus.COMPLETED, workContext);
		} catch (Exception e) {
			throw failureHandler.b(e);
		}
	}
}
