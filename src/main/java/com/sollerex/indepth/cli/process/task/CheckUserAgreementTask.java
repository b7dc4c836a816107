package com.sollerex.indepth.cli.process.task;

import com.sollerex.indepth.cli.config.b;
import com.sollerex.indepth.cli.model.o;
import com.sollerex.indepth.cli.process.workflow.d;
import com.sollerex.indepth.cli.process.workflow.e;
import com.sollerex.indepth.cli.util.c;

import java.util.Properties;

import org.jeasy.flows.work.DefaultWorkReport;
import org.jeasy.flows.work.WorkContext;
import org.jeasy.flows.work.WorkReport;
import org.jeasy.flows.work.WorkStatus;
import org.springframework.stereotype.Component;

/**
 * Fetches the user's license agreement and publishes its state in the work context output for
 * later steps.
 */
@Component
public class CheckUserAgreementTask extends a {

    public CheckUserAgreementTask() {
        super(true);
    }

    @Override
    public WorkReport execute(WorkContext workContext) {
        a.fine("Starting task... " + getClass().getName());
        try {
            String serviceUrl = a(
                    serviceSettings.getLicenseAgreementUrl());
            o licenseAgreementView = c.a(
                    restTemplate, serviceUrl, o.class);
            a.info(String.format("The license was accepted on %s.",
                licenseAgreementView.getAgreementDate()));
            Properties outputProps = new Properties();
            // Stored as a string under the LICENSE_AGREEMENT alias, since Properties only holds
            // strings.
            outputProps.setProperty(
                    b.LICENSE_AGREEMENT.getAlias(),
                    String.valueOf(licenseAgreementView.a()));
            // Placed under the OUTPUT key, where later steps read task output.
            workContext.put(e.OUTPUT.name(),
                    new d<>().a(outputProps));
            return new DefaultWorkReport(WorkStatus.COMPLETED, workContext);

        } catch (Exception e) {
            throw failureHandler.b(e);
        }
    }
}
