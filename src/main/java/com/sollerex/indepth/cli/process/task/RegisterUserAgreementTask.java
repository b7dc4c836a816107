package com.sollerex.indepth.cli.process.task;

import com.sollerex.indepth.cli.config.b;
import com.sollerex.indepth.cli.exception.c;
import com.sollerex.indepth.cli.process.workflow.d;
import com.sollerex.indepth.cli.process.workflow.e;

import java.util.Properties;

import org.jeasy.flows.work.DefaultWorkReport;
import org.jeasy.flows.work.WorkContext;
import org.jeasy.flows.work.WorkReport;
import org.jeasy.flows.work.WorkStatus;
import org.springframework.stereotype.Component;

@Component
public class RegisterUserAgreementTask extends a {

	public RegisterUserAgreementTask() {
		super(true);
	}

	@SuppressWarnings("unchecked")
	@Override
	public WorkReport execute(WorkContext workContext) {
		a.fine("Starting task... " + this.getClass().getName());
		try {
			// The url is resolved before the inputs are read, so a settings failure surfaces
			// first.
			String serviceUrl = a(serviceSettings.getLicenseAgreementUrl());
			d<Properties> inputs = (d<Properties>) workContext.get(e.INPUT.name());
			Properties datas = inputs.get().orElseThrow(() -> new c("Invalid context!"));
			
			String key = b.LICENSE_AGREEMENT.getAlias();
			
			// A missing key is an error. Any value other than "true" (case-insensitive) parses as
			// false and is refused.
			boolean isLicenseAgreementAccepted = a(datas, key)
					.map( p -> Boolean.valueOf(p))
					.orElseThrow(() -> new c(
							String.format("There is no rule selected %s", key)));
			
			if (!isLicenseAgreementAccepted) {
				throw new com.sollerex.indepth.cli.exception.a(
						"You may not use this software unless you unconditionally accept the license terms.");
			}
			// The agreement is registered on the server only after local acceptance has been
			// checked.
			com.sollerex.indepth.cli.util.c.a(restTemplate, serviceUrl, (Object) Void.class);
			b(String.format("License was accepted."));
			return new DefaultWorkReport(WorkStatus.COMPLETED, workContext);
		} catch (Exception e) {
			throw failureHandler.b(e);
		}
	}

}
