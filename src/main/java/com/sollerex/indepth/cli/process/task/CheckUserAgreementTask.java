/*
 * Fetches the license agreement record from the service, logs when it was accepted and stores its
 * validated flag in the workflow context under ContextKey.OUTPUT.
 */
package com.sollerex.indepth.cli.process.task;

import com.sollerex.indepth.cli.config.ConfigurationKey;
import com.sollerex.indepth.cli.model.Agreement;
import com.sollerex.indepth.cli.process.workflow.ContextValue;
import com.sollerex.indepth.cli.process.workflow.ContextKey;
import com.sollerex.indepth.cli.util.RestHelper;

import java.util.Properties;

import org.jeasy.flows.work.DefaultWorkReport;
import org.jeasy.flows.work.WorkContext;
import org.jeasy.flows.work.WorkReport;
import org.jeasy.flows.work.WorkStatus;
import org.springframework.stereotype.Component;

@Component
public class CheckUserAgreementTask extends BaseTask {

    public CheckUserAgreementTask() {
        super(true);
    }

    @Override
    public WorkReport execute(WorkContext workContext) {
        LOGGER.fine("Starting task... " + getClass().getName());
        try {
            // Uses the base resolveUrl, which this class does not override, with the agreement URL
            // as its only parameter.
            String serviceUrl = resolveUrl(
                    serviceSettings.getLicenseAgreementUrl());
            Agreement licenseAgreementView = RestHelper.get(
                    restTemplate, serviceUrl, Agreement.class);
            LOGGER.info(String.format("The license was accepted on %s.",
                licenseAgreementView.getAgreementDate()));
            Properties outputProps = new Properties();
            // The flag is stored as the string "true" or "false" under the LICENSE_AGREEMENT
            // alias, wrapped in a new ContextValue that replaces whatever an earlier task put
            // under OUTPUT.
            outputProps.setProperty(
                    ConfigurationKey.LICENSE_AGREEMENT.getAlias(),
                    String.valueOf(licenseAgreementView.isValidated()));
            workContext.put(ContextKey.OUTPUT.name(),
                    new ContextValue<>().withProperties(outputProps));
            return new DefaultWorkReport(WorkStatus.COMPLETED, workContext);

        } catch (Exception e) {
            throw failureHandler.handle(e);
        }
    }
}
