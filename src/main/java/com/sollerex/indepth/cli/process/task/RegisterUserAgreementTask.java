/*
 * Records the operator's acceptance of the license terms. It reads the acceptance flag from the
 * INPUT properties of the work context and stops the run with a FatalCliException when the flag is
 * not true. Otherwise it posts to the license agreement service and prints a confirmation. Any
 * exception raised on the way, the fatal one included, goes through the failure handler, whose
 * result is what gets thrown.
 */
package com.sollerex.indepth.cli.process.task;

import com.sollerex.indepth.cli.config.ConfigurationKey;
import com.sollerex.indepth.cli.exception.CliException;
import com.sollerex.indepth.cli.process.workflow.ContextValue;
import com.sollerex.indepth.cli.process.workflow.ContextKey;

import java.util.Properties;

import org.jeasy.flows.work.DefaultWorkReport;
import org.jeasy.flows.work.WorkContext;
import org.jeasy.flows.work.WorkReport;
import org.jeasy.flows.work.WorkStatus;
import org.springframework.stereotype.Component;

@Component
public class RegisterUserAgreementTask extends BaseTask {

	public RegisterUserAgreementTask() {
		super(true);
	}

	@SuppressWarnings("unchecked")
	@Override
	public WorkReport execute(WorkContext workContext) {
		LOGGER.fine("Starting task... " + this.getClass().getName());
		try {
			String serviceUrl = resolveUrl(serviceSettings.getLicenseAgreementUrl());
			// If the context holds no INPUT entry, inputs is null and the next line throws a
			// NullPointerException, which the catch hands to the failure handler.
			ContextValue<Properties> inputs = (ContextValue<Properties>) workContext.get(ContextKey.INPUT.name());
			Properties datas = inputs.get().orElseThrow(() -> new CliException("Invalid context!"));
			
			String key = ConfigurationKey.LICENSE_AGREEMENT.getAlias();
			
			// Boolean.valueOf is true only for "true" in any letter case, so values such as "yes"
			// or "1" count as a refusal and reach the fatal error below. An empty result from
			// findProperty raises a CliException instead.
			boolean isLicenseAgreementAccepted = findProperty(datas, key)
					.map( p -> Boolean.valueOf(p))
					.orElseThrow(() -> new CliException(
							String.format("There is no rule selected %s", key)));
			
			if (!isLicenseAgreementAccepted) {
				throw new com.sollerex.indepth.cli.exception.FatalCliException(
						"You may not use this software unless you unconditionally accept the license terms.");
			}
			// Reached only after acceptance, so the server is never called for a refusal.
			com.sollerex.indepth.cli.util.RestHelper.post(restTemplate, serviceUrl, (Object) Void.class);
			print(String.format("License was accepted."));
			return new DefaultWorkReport(WorkStatus.COMPLETED, workContext);
		} catch (Exception e) {
			throw failureHandler.handle(e);
		}
	}

}
