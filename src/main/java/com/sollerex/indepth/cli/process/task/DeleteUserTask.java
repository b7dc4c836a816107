package com.sollerex.indepth.cli.process.task;

import com.sollerex.indepth.cli.config.Preference;
import com.sollerex.indepth.cli.config.b;
import com.sollerex.indepth.cli.exception.c;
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
public class DeleteUserTask extends a {

	@Autowired
	Preference preference;

	public DeleteUserTask() {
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
			final String key = b.REQUEST_IDENTIFIER.getAlias();
			final String data = a(datas, key).orElseThrow(() -> new c(
					String.format("There is no user matching your request.")));
			final String serviceUrl = a(data);
			com.sollerex.indepth.cli.util.c.a(restTemplate, serviceUrl);
			b("This user is deleted.");
			return new DefaultWorkReport(WorkStatus.COMPLETED, workContext);
		} catch (Exception e) {
			throw failureHandler.b(e);
		}
	}

	@Override
	protected String a(final String ... parameters) {
		final String url = serviceSettings.getDeleteUserUrl();
		return super.a(com.sollerex.a.a.b.b(parameters, url));
	}
}
