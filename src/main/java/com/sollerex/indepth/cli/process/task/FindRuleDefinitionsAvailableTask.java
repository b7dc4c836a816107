/*
 * Loads the rule definitions from the rule service once per task instance and publishes them as
 * allowed parameter values. On the first run it fetches the rules, sorts them by group, wraps each
 * in a RuleValue and stores the array in ProcessContextHolder under AVAILABLE_RULES. The loaded
 * flag, exposed through isLoaded for Loadable, turns every later execute into a no-op that still
 * returns COMPLETED. Exceptions go to failureHandler and are thrown.
 */
package com.sollerex.indepth.cli.process.task;

import com.sollerex.indepth.cli.config.ConfigurationKey;
import com.sollerex.indepth.cli.config.Preference;
import com.sollerex.indepth.cli.dialog.value.RuleValue;
import com.sollerex.indepth.cli.model.Rule;
import com.sollerex.indepth.cli.process.context.ProcessContextHolder;
import com.sollerex.indepth.cli.util.RestHelper;

import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import org.jeasy.flows.work.DefaultWorkReport;
import org.jeasy.flows.work.WorkContext;
import org.jeasy.flows.work.WorkReport;
import org.jeasy.flows.work.WorkStatus;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.stereotype.Component;

@Component
public class FindRuleDefinitionsAvailableTask extends BaseTask implements Loadable {

    @Autowired
    Preference preference;

    /**
     * Set only after a fetch that did not throw, so a failed attempt leaves it false and the next
     * execute tries again.
     */
    private boolean loaded = false;

    public FindRuleDefinitionsAvailableTask() {
	super(true);
    }

    @Override
    public WorkReport execute(WorkContext workContext) {
	LOGGER.fine("Starting task... " + getClass()
	        .getName());

	try {
	    if (!isLoaded()) {
		String serviceUrl = resolveUrl(serviceSettings.getRuleUrl());

		Collection<Rule> availableRules = RestHelper.getList(restTemplate, serviceUrl, null,
			new ParameterizedTypeReference<List<Rule>>() {
			});
		// Sorting uses the natural order of each rule's group; the stream sort is stable, so rules
		// in the same group keep the order the service sent them in.
		Collection<Rule> sortedAvailableRules = availableRules.stream()
		        .sorted(Comparator.comparing(Rule::getGroup))
		        .collect(Collectors.toList());

		// An empty list stores nothing, but loaded still becomes true below, so this instance will
		// not fetch again.
		if (!sortedAvailableRules.isEmpty()) {

		    // The array has exactly one slot per rule and is filled in sorted order, index 0 to
		    // size minus 1.
		    com.sollerex.dialog.c.c[] authorizedValues = new com.sollerex.dialog.c.c[sortedAvailableRules.size()];
		    int i = 0;
		    for (Rule model : sortedAvailableRules) {
			authorizedValues[i++] = new RuleValue(model);
		    }
		    ProcessContextHolder.putDefaultParameterValues(ConfigurationKey.AVAILABLE_RULES, authorizedValues);

		}

		this.loaded = true;
		print("Available rules are loaded.");
	    }

	    return new DefaultWorkReport(WorkStatus.COMPLETED, workContext);
	}
	catch (Exception e) {
	    throw this.failureHandler.handle(e);
        }
    }

    @Override
    public boolean isLoaded() {
	return this.loaded;
    }
}
