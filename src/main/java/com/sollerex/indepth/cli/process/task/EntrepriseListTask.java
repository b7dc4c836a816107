/*
 * Fetches the subscriptions from the entreprise list service and prints one line per entry with
 * its name, licence mode and credit; errors go through failureHandler.
 */
package com.sollerex.indepth.cli.process.task;

import com.sollerex.indepth.cli.config.Preference;
import com.sollerex.indepth.cli.model.Subscription;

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
public class EntrepriseListTask extends BaseTask {

	@Autowired
	Preference preference;

	public EntrepriseListTask() {
		super(false);
	}

	@Override
	public WorkReport execute(final WorkContext workContext) {
		LOGGER.fine("Starting task... " + this.getClass().getName());
		try {
			// The list URL is taken as is and given to the base resolveUrl, since this class does
			// not override it.
			final String serviceUrl = resolveUrl(serviceSettings.getEntrepriseListUrl());
			final Collection<Subscription> entrepriseView = com.sollerex.indepth.cli.util.RestHelper
					.getList(restTemplate, serviceUrl, null,
							new ParameterizedTypeReference<List<Subscription>>() {
							});
			// %f prints credit with six decimals, e.g. 12.5 becomes 12.500000; the licence mode is
			// printed by its enum constant name.
			entrepriseView.forEach(view -> print(String.format("%s %s %f", view.getName(), view.getLicenceMode().name(),
					view.getCredit())));
			return new DefaultWorkReport(WorkStatus.COMPLETED, workContext);
		} catch (Exception e) {
			throw failureHandler.handle(e);
		}
	}
}
