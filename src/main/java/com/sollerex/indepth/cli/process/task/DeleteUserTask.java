/*
 * Deletes one remote user account chosen by the request identifier in the workflow input. execute
 * reads the INPUT properties, resolves the delete-user URL from the identifier, issues a REST
 * DELETE and prints a confirmation. A missing identifier or a failing request goes through
 * failureHandler, whose result is thrown.
 */
package com.sollerex.indepth.cli.process.task;

import com.sollerex.indepth.cli.config.Preference;
import com.sollerex.indepth.cli.config.ConfigurationKey;
import com.sollerex.indepth.cli.exception.CliException;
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
public class DeleteUserTask extends BaseTask {

	@Autowired
	Preference preference;

	public DeleteUserTask() {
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
			final String key = ConfigurationKey.REQUEST_IDENTIFIER.getAlias();
			// Uses the same REQUEST_IDENTIFIER alias as the other delete tasks; the value is
			// treated here as a user identifier.
			final String userIdentifier = findProperty(datas, key).orElseThrow(() -> new CliException(
					String.format("There is no user matching your request.")));
			final String serviceUrl = resolveUrl(userIdentifier);
			com.sollerex.indepth.cli.util.RestHelper.delete(restTemplate, serviceUrl);
			// Reached only after the delete returns normally.
			print("This user is deleted.");
			return new DefaultWorkReport(WorkStatus.COMPLETED, workContext);
		} catch (Exception e) {
			throw failureHandler.handle(e);
		}
	}

	@Override
	protected String resolveUrl(final String ... parameters) {
		// The configured delete-user URL is combined with the identifier by b.b before the base
		// resolveUrl is applied.
		final String url = serviceSettings.getDeleteUserUrl();
		return super.resolveUrl(com.sollerex.a.a.b.b(parameters, url));
	}
}
