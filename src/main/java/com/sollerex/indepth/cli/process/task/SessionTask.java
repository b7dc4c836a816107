/*
 * Opens a server session at most once per task instance. On the first run it sends the SESSION_ID
 * input, or an empty string when that input is absent, with a PUT to the sessions service. It
 * stores the UUID returned as SESSION_ID in a new OUTPUT properties value and sets the loaded
 * flag. Later runs on the same instance skip the call and only report COMPLETED.
 */
package com.sollerex.indepth.cli.process.task;

import com.sollerex.indepth.cli.config.Preference;
import com.sollerex.indepth.cli.config.ConfigurationKey;
import com.sollerex.indepth.cli.exception.CliException;
import com.sollerex.indepth.cli.model.BaseEntity;
import com.sollerex.indepth.cli.process.workflow.ContextValue;
import com.sollerex.indepth.cli.process.workflow.ContextKey;

import java.util.Properties;

import org.jeasy.flows.work.DefaultWorkReport;
import org.jeasy.flows.work.WorkContext;
import org.jeasy.flows.work.WorkReport;
import org.jeasy.flows.work.WorkStatus;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class SessionTask extends BaseTask implements Loadable {

	@Autowired
	Preference preference;

	/**
	 * Set only after the session UUID is in the context. As a default-scoped Spring component, the
	 * bean is a singleton, so the flag lasts as long as the bean does.
	 */
	private boolean sessionStarted;

	public SessionTask() {
		super(false);
		this.sessionStarted = false;
	}

	@SuppressWarnings("unchecked")
	@Override
	public WorkReport execute(WorkContext workContext) {
		LOGGER.fine("Starting task... " + this.getClass().getName());

		try {
			if (!isLoaded()) {
				ContextValue<Properties> inputs = (ContextValue<Properties>) workContext.get(ContextKey.INPUT.name());
				Properties datas = inputs.get().orElseThrow(() -> new CliException("Invalid context!"));

				String key = ConfigurationKey.SESSION_ID.getAlias();
				// An absent identifier still leads to a call, with an empty string as the request
				// body.
				String sessionIdentifier = findProperty(datas, key).orElse("");

				String serviceUrl = resolveUrl(serviceSettings.getSessionsUrl());
				BaseEntity session = com.sollerex.indepth.cli.util.RestHelper.put(restTemplate, serviceUrl, sessionIdentifier, BaseEntity.class);

				// A fresh Properties is put under OUTPUT, replacing any OUTPUT value already in
				// the context instead of merging into it.
				Properties outputProps = new Properties();
				outputProps.setProperty(ConfigurationKey.SESSION_ID.getAlias(), session.getUuid());
				workContext.put(ContextKey.OUTPUT.name(), new ContextValue<Properties>().withProperties(outputProps));
				// If the PUT or the context update throws, this line is not reached, the flag
				// stays false, and the next run tries again.
				this.sessionStarted = true;
			}

			return new DefaultWorkReport(WorkStatus.COMPLETED, workContext);

		} catch (Throwable e) {
			throw failureHandler.handle(e);
		}
	}

	/**
	 * Whether the session has already been started.
	 */
	@Override
	public boolean isLoaded() {
		return this.sessionStarted;
	}

}
