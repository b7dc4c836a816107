/*
 * Shows the per-class details recorded for one execution run. execute reads the run identifier
 * under the RUN_ID alias from the INPUT properties, fetches a list of ExecutionResultDetails from
 * the execution-details URL, and prints either a notice when the list is empty or each class name
 * followed by its detail lines. Errors, a missing identifier included, are passed to
 * failureHandler and rethrown.
 */
package com.sollerex.indepth.cli.process.task;

import com.sollerex.indepth.cli.config.Preference;
import com.sollerex.indepth.cli.config.ConfigurationKey;
import com.sollerex.indepth.cli.exception.CliException;
import com.sollerex.indepth.cli.model.ExecutionResultDetails;
import com.sollerex.indepth.cli.process.workflow.ContextValue;
import com.sollerex.indepth.cli.process.workflow.ContextKey;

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
public class ExecutionDetailsTask extends BaseTask {

	/**
	 * Path segment resolveUrl falls back to when called with no arguments.
	 */
	private static final String LATEST = "latest";

	@Autowired
	Preference preference;

	public ExecutionDetailsTask() {
		super(false);
	}

	@Override
	public WorkReport execute(final WorkContext workContext) {
		LOGGER.fine("Starting task... " + this.getClass().getName());
		try {
			final ContextValue<Properties> inputs = (ContextValue<Properties>) workContext
					.get(ContextKey.INPUT.name());
			final Properties datas = inputs.get().orElseThrow(
					() -> new CliException("Invalid context!"));
			final String key = ConfigurationKey.RUN_ID.getAlias();
			// The identifier comes from the previous run; without it the user is told to run a
			// transform first.
			final String runIdentifier = findProperty(datas, key).orElseThrow(() -> new CliException(
					String.format("There is no previous execution registered. Please run a transform before running this command.", key)));
			final String serviceUrl = resolveUrl(runIdentifier);
			final Collection<ExecutionResultDetails> results = com.sollerex.indepth.cli.util.RestHelper.getList(restTemplate, serviceUrl, null,
					new ParameterizedTypeReference<List<ExecutionResultDetails>>() {
			});
			// An empty list is not an error: it prints a notice and the task still completes.
			if (results.isEmpty()) {
				print(String.format("There is currently no execution details for the reference %s. Maybe there simply was no "
						+ "code transformation during this execution!", runIdentifier));
			} else {
				logExecutionDetails(results);
			}
			return new DefaultWorkReport(WorkStatus.COMPLETED, workContext);
		} catch (Exception e) {
			throw failureHandler.handle(e);
		}
	}

	/**
	 * Output follows the collection's order: two results holding 2 and 1 details print 2 + 1 + 2 =
	 * 5 lines.
	 */
	private void logExecutionDetails(final Collection<ExecutionResultDetails> results) {
		for (final ExecutionResultDetails result : results) {
			print(result.getClassname());
			for (final com.sollerex.indepth.cli.model.ExecutionResultDetail detail : result.getDetails()) {
				print(detail.getDetail());
			}
		}
	}

	@Override
	protected String resolveUrl(String ... parameters) {
		final String url = serviceSettings.getExecutionResultDetailsUrl();
		// execute passes the run identifier, so this fallback applies only to calls with no
		// arguments.
		if (parameters.length == 0) {
			parameters = new String[] {LATEST};
		}
		return super.resolveUrl(com.sollerex.a.a.b.b(parameters, url));
	}
}
