/*
 * Fetches the licence, prints its issue value and description, and publishes two of its fields for
 * later tasks. The demo flag and the credit are written as strings to a new Properties under the
 * DEMO and CREDIT aliases, and stored in the work context under the OUTPUT key. Any Throwable goes
 * to failureHandler, and its result is thrown.
 */
package com.sollerex.indepth.cli.process.task;

import com.sollerex.indepth.cli.config.ConfigurationKey;
import com.sollerex.indepth.cli.config.Preference;
import com.sollerex.indepth.cli.exception.CliException;
import com.sollerex.indepth.cli.model.Licence;
import com.sollerex.indepth.cli.process.workflow.ContextKey;
import com.sollerex.indepth.cli.process.workflow.ContextValue;
import com.sollerex.indepth.cli.util.RestHelper;

import java.util.Properties;

import org.jeasy.flows.work.DefaultWorkReport;
import org.jeasy.flows.work.WorkContext;
import org.jeasy.flows.work.WorkReport;
import org.jeasy.flows.work.WorkStatus;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class LicenceUpdaterTask extends BaseTask {

    @Autowired
    Preference preference;

    public LicenceUpdaterTask() {
	super(false);
    }

    @Override
    public WorkReport execute(WorkContext workContext) {
	LOGGER.fine("Starting task... " + getClass()
	        .getName());

	try {
	    ContextValue<Properties> inputs = (ContextValue<Properties>) workContext.get(ContextKey.INPUT.name());
	    // The inputs must be present even though their values are not used, so a context without
	    // INPUT data fails here.
	    Properties datas = inputs.get()
	            .orElseThrow(() -> new CliException("Invalid context!"));

	    String serviceUrl = resolveUrl(serviceSettings.getLicenceInfoUrl());
	    Licence licenceModel = RestHelper.get(restTemplate, serviceUrl, Licence.class);

	    print(String.format("The license was issued on %s", licenceModel.getDcreation()));
	    print(licenceModel.describe());

	    Properties outputProps = new Properties();
	    // Boolean.valueOf(...).toString() yields exactly "true" or "false".
	    outputProps.setProperty(ConfigurationKey.DEMO.getAlias(), Boolean.valueOf(licenceModel.isDemo())
	            .toString());
	    // A null credit throws a NullPointerException at toString, and the catch block handles it
	    // like any other failure.
	    outputProps.setProperty(ConfigurationKey.CREDIT.getAlias(), licenceModel.getCredit()
	            .toString());

	    // Putting under OUTPUT replaces any earlier value stored under that key in this context.
	    workContext.put(ContextKey.OUTPUT.name(), new ContextValue<>().withProperties(outputProps));

	    return new DefaultWorkReport(WorkStatus.COMPLETED, workContext);
	}
	catch (Throwable e) {
	    throw this.failureHandler.handle(e);
        }
    }
}
