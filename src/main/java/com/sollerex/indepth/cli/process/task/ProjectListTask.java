/*
 * Lists the projects returned by the project list service, printing one line per project as the
 * enterprise name, a dash and the project name. No inputs are read. Exceptions go to
 * failureHandler and are thrown.
 */
package com.sollerex.indepth.cli.process.task;

import com.sollerex.indepth.cli.config.Preference;
import com.sollerex.indepth.cli.model.Project;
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
public class ProjectListTask extends BaseTask {

    @Autowired
    Preference preference;

    public ProjectListTask() {
	super(false);
    }

    @Override
    public WorkReport execute(WorkContext workContext) {
	LOGGER.fine("Starting task... " + getClass()
	        .getName());

	try {
	    // The list URL goes straight to the base resolveUrl, because this class does not override
	    // it.
	    String serviceUrl = resolveUrl(serviceSettings.getProjectListUrl());
	    Collection<Project> projectView = RestHelper.getList(restTemplate, serviceUrl, null,
		    new ParameterizedTypeReference<List<Project>>() {
		    });

	    // An empty list prints nothing; the lines keep the service's order.
	    projectView.forEach(view -> print(String.format("%s - %s", view.getEntrepriseName(), view.getName())));

	    return new DefaultWorkReport(WorkStatus.COMPLETED, workContext);
	}
	catch (Exception e) {
	    throw this.failureHandler.handle(e);
        }
    }

}
