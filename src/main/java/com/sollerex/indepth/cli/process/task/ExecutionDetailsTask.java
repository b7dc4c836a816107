package com.sollerex.indepth.cli.process.task;

import com.sollerex.indepth.cli.config.Preference;
import com.sollerex.indepth.cli.config.b;
import com.sollerex.indepth.cli.exception.c;
import com.sollerex.indepth.cli.model.f;
import com.sollerex.indepth.cli.process.workflow.d;
import com.sollerex.indepth.cli.process.workflow.e;

import java.util.Collection;
import java.util.List;
import java.util.Properties;

import org.jeasy.flows.work.DefaultWorkReport;
import org.jeasy.flows.work.WorkContext;
import org.jeasy.flows.work.WorkReport;
import org.jeasy.flows.work.WorkStatus;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.stereotype.Component;

@Component
public class ExecutionDetailsTask extends a {

	private static final String LATEST = "latest";

	@Autowired
	Preference preference;

	public ExecutionDetailsTask() {
		super(false);
	}

	@Override
	public WorkReport execute(final WorkContext workContext) {
		a.fine("Starting task... " + this.getClass().getName());
		try {
			final d<Properties> inputs = (d<Properties>) workContext
					.get(e.INPUT.name());
			final Properties datas = inputs.get().orElseThrow(
					() -> new c("Invalid context!"));
			final String key = b.RUN_ID.getAlias();
			final String data = a(datas, key).orElseThrow(() -> new c(
					String.format("There is no previous execution registered. Please run a transform before running this command.", key)));
			final String serviceUrl = a(data);
			final Collection<f> results = com.sollerex.indepth.cli.util.c.a(restTemplate, serviceUrl, null,
					new ParameterizedTypeReference<List<f>>() {
			});
			if (results.isEmpty()) {
				b(String.format("There is currently no execution details for the reference %s. Maybe there simply was no "
						+ "code transformation during this execution!", data));
			} else {
				logExecutionDetails(results);
			}
			return new DefaultWorkReport(WorkStatus.COMPLETED, workContext);
		} catch (Exception e) {
			throw failureHandler.b(e);
		}
	}

	private void logExecutionDetails(final Collection<f> results) {
		for (final f result : results) {
			b(result.getClassname());
			for (final com.sollerex.indepth.cli.model.e detail : result.getDetails()) {
				b(detail.getDetail());
			}
		}
	}

	@Override
	protected String a(String ... parameters) {
		final String url = serviceSettings.getExecutionResultDetailsUrl();
		if (parameters.length == 0) {
			parameters = new String[] {LATEST};
		}
		return super.a(com.sollerex.a.a.b.b(parameters, url));
	}
}
