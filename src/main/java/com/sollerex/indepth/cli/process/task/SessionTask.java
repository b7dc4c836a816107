package com.sollerex.indepth.cli.process.task;

import com.sollerex.indepth.cli.config.Preference;
import com.sollerex.indepth.cli.config.b;
import com.sollerex.indepth.cli.exception.c;
import com.sollerex.indepth.cli.model.u;
import com.sollerex.indepth.cli.process.workflow.d;
import com.sollerex.indepth.cli.process.workflow.e;

import java.util.Properties;

import org.jeasy.flows.work.DefaultWorkReport;
import org.jeasy.flows.work.WorkContext;
import org.jeasy.flows.work.WorkReport;
import org.jeasy.flows.work.WorkStatus;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class SessionTask extends a implements g {

	@Autowired
	Preference preference;

	private boolean sessionStarted;

	public SessionTask() {
		super(false);
		this.sessionStarted = false;
	}

	@SuppressWarnings("unchecked")
	@Override
	public WorkReport execute(WorkContext workContext) {
		a.fine("Starting task... " + this.getClass().getName());

		try {
			// The flag is per instance, so this component starts the session at most once while
			// the same object is used.
			if (!a()) {
				d<Properties> inputs = (d<Properties>) workContext.get(e.INPUT.name());
				Properties datas = inputs.get().orElseThrow(() -> new c("Invalid context!"));

				String key = b.SESSION_ID.getAlias();
				// With no session id in the inputs, an empty string is sent as the request body.
				String data = a(datas, key).orElse("");

				String serviceUrl = a(serviceSettings.getSessionsUrl());
				u session = com.sollerex.indepth.cli.util.c.a(restTemplate, serviceUrl, data, u.class);

				Properties outputProps = new Properties();
				outputProps.setProperty(b.SESSION_ID.getAlias(), session.getUuid());
				// A new OUTPUT holder replaces any earlier outputs in the context, not merged with
				// them.
				workContext.put(e.OUTPUT.name(), new d<Properties>().a(outputProps));
				this.sessionStarted = true;
			}

			return new DefaultWorkReport(WorkStatus.COMPLETED, workContext);

		} catch (Throwable e) {
			throw failureHandler.b(e);
		}
	}

	/**
	 * Whether the session has already been started.
	 */
	@Override
	public boolean a() {
		return this.sessionStarted;
	}

}
