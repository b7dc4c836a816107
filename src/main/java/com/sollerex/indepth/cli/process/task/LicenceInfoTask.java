/*
 * Fetches the licence from the licence info URL and prints its issue date and its describe text.
 * execute does not use the input Properties; it resolves the URL, reads a Licence through
 * RestHelper.get and prints two lines. Exceptions go to failureHandler and are thrown.
 */
package com.sollerex.indepth.cli.process.task;

import com.sollerex.indepth.cli.config.Preference;
import com.sollerex.indepth.cli.model.Licence;
import com.sollerex.indepth.cli.process.workflow.ContextKey;
import com.sollerex.indepth.cli.process.workflow.ContextValue;
import com.sollerex.indepth.cli.util.RestHelper;

import java.time.format.DateTimeFormatter;
import java.util.Properties;

import org.jeasy.flows.work.DefaultWorkReport;
import org.jeasy.flows.work.WorkContext;
import org.jeasy.flows.work.WorkReport;
import org.jeasy.flows.work.WorkStatus;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class LicenceInfoTask extends BaseTask {

    /**
     * Day, month and four-digit year separated by slashes, then the 24-hour time with seconds.
     */
    private static DateTimeFormatter DATE_FORMATTER = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss");

    @Autowired
    Preference preference;

    public LicenceInfoTask() {
	super(false);
    }

    @Override
    public WorkReport execute(WorkContext workContext) {
	LOGGER.fine("Starting task... " + getClass()
	        .getName());

	try {
	    ContextValue<Properties> inputs = (ContextValue<Properties>) workContext.get(ContextKey.INPUT.name());

	    String serviceUrl = resolveUrl(serviceSettings.getLicenceInfoUrl());
	    // The response is mapped straight to a Licence; the lines below use its creation value and
	    // describe.
	    Licence licenceModel = RestHelper.get(restTemplate, serviceUrl, Licence.class);

	    // Formatted with DATE_FORMATTER, whereas LicenceUpdaterTask prints the raw string form of
	    // the same value.
	    print(String.format("The license was issued on %s", DATE_FORMATTER.format(licenceModel.getDcreation())));
	    print(licenceModel.describe());

	    return new DefaultWorkReport(WorkStatus.COMPLETED, workContext);
	}
	catch (Exception e) {
	    throw this.failureHandler.handle(e);
        }
    }

}
