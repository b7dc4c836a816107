package com.sollerex.indepth.cli.process.task;

import com.sollerex.indepth.cli.config.ConfigurationKey;
import com.sollerex.indepth.cli.exception.CliException;
import com.sollerex.indepth.cli.model.Project;
import com.sollerex.indepth.cli.process.workflow.ContextValue;
import com.sollerex.indepth.cli.process.workflow.ContextKey;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Properties;

import org.jeasy.flows.work.DefaultWorkReport;
import org.jeasy.flows.work.WorkContext;
import org.jeasy.flows.work.WorkReport;
import org.jeasy.flows.work.WorkStatus;
import org.springframework.stereotype.Component;

/**
 * Resolves whether the analysed project is open source and therefore free of charge.
 * 
 * The open source status is read from the server. A project is considered free of charge only
 * when the server recognizes it as open source and the repository analysed by this run matches
 * the repository declared by the server.
 */
@Component
public class ProjectStatusUpdaterTask extends BaseTask {
	/** The uri variable holding the enterprise name. */
	private static final String ENTERPRISE_NAME = "entrepriseName";

	/** A status for which the reason is reported to the operator. */
	private static final String REJECTED_STATUS = "REJECTED";

	/** A status for which the reason is reported to the operator. */
	private static final String PENDING_STATUS = "PENDING";

	/** The support address asked for a review. */
	private static final String SUPPORT_EMAIL = "support@vendor.example";

	/** The suffix trimmed from a repository url. */
	private static final String GIT_SUFFIX = ".git";

	/** The scheme separator of a repository url. */
	private static final String SCHEME_SEPARATOR = "://";

	public ProjectStatusUpdaterTask() {
		super(false);
	}

	@SuppressWarnings("unchecked")
	@Override
	public WorkReport execute(WorkContext workContext) {
		LOGGER.fine("Starting task... " + this.getClass().getName());

		try {
			// get operator inputs
			ContextValue<Properties> inputs = ((ContextValue<Properties>) workContext.get(ContextKey.INPUT.name()));
			Properties datas = inputs.get().orElseThrow(() -> new CliException("Invalid context!"));

			// read the open source status from the server
			Optional<Project> openSourceProject = findProject(datas);

			// free of charge requires an open source project AND the same repository that is analysed
			boolean openSourceStatus = openSourceProject.isPresent() && isFreeOfCharge(datas, openSourceProject.get());

			// The report runs only when the server answered. A project that is not recognized gets
			// a message only for the REJECTED or PENDING status.
			openSourceProject.ifPresent(project -> reportStatus(project, openSourceStatus));

			// store outputs for next operators
			storeOutputs(workContext, openSourceStatus, openSourceProject.map(Project::getRepository).orElse(""));

		} catch (Throwable e) {
			throw failureHandler.handle(e);
		}
		return new DefaultWorkReport(WorkStatus.COMPLETED, workContext);
	}

	/**
	 * Find the open source status of the project declared to the server.
	 * 
	 * Returns empty when the project name or the enterprise name is missing, or when the server
	 * cannot be read.
	 */
	private Optional<Project> findProject(Properties datas) {
		String projectName = datas.getProperty(ConfigurationKey.PROJECT_NAME.getAlias(), "");
		String entrepriseName = datas.getProperty(ConfigurationKey.ORGANISATION_NAME.getAlias(), "");
		if (projectName.isEmpty() || entrepriseName.isEmpty()) {
			// without project name and enterprise name, the service cannot be called
			return Optional.empty();
		}
		try {
			Map<String, String> uriVariables = new HashMap<>();
			uriVariables.put(ENTERPRISE_NAME, entrepriseName);
			// Any failure of the call, network or parsing, is logged at fine level and turned into
			// "not open source" rather than stopping the run.
			return Optional.of(com.sollerex.indepth.cli.util.RestHelper.get(restTemplate,
					resolveUrl(serviceSettings.getProjectInfoUrl(), projectName),
					Project.class, uriVariables));
		} catch (Exception e) {
			LOGGER.fine(String.format("The open source status of the project %s cannot be read : %s", projectName, e.getMessage()));
			return Optional.empty();
		}
	}

	/**
	 * The free of charge service is granted only when the server recognizes an open source
	 * project AND the repository analysed by this run is the one declared to the server.
	 */
	boolean isFreeOfCharge(Properties datas, Project project) {
		// not recognized by the server -> no free of charge
		if (!project.isOpenSource()) {
			return false;
		}
		String analysedRepository = datas.getProperty(ConfigurationKey.GIT_URL.getAlias(), "");
		// An empty analysed repository never matches, even when the server's repository also
		// normalizes to empty.
		if (normalizeRepository(analysedRepository).isEmpty()
				|| !normalizeRepository(analysedRepository).equals(normalizeRepository(project.getRepository()))) {
			// recognized open source but analysed repository differs -> no free of charge for this run
			print(String.format("This project is open source but this run does not analyse %s, "
					+ "so the corrections are charged on the credit of the licence.", project.getRepository()));
			return false;
		}
		return true;
	}

	/**
	 * Normalize a git repository url so scp-style, ssh, http(s) notations and casing of an
	 * equivalent repository still match.
	 */
	private String normalizeRepository(String repository) {
		String normalized = repository == null ? "" : repository.trim().toLowerCase();
		normalized = toHostAndPath(normalized);
		// Trailing slashes are removed before the ".git" suffix, so "repo.git/" loses both. A null
		// or blank value gives "", which isFreeOfCharge treats as a mismatch.
		while (normalized.endsWith("/")) {
			normalized = normalized.substring(0, normalized.length() - 1);
		}
		return normalized.endsWith(GIT_SUFFIX)
				? normalized.substring(0, normalized.length() - GIT_SUFFIX.length())
				: normalized;
	}

	private String toHostAndPath(String repository) {
		String address = repository;
		// url scheme (https://, ssh://, git://)
		int scheme = address.indexOf(SCHEME_SEPARATOR);
		if (scheme >= 0) {
			address = address.substring(scheme + SCHEME_SEPARATOR.length());
		} else {
			// scp-like notation: host:path (not a relative windows path)
			int colon = address.indexOf(':');
			int slash = address.indexOf('/');
			if (colon > 0 && (slash < 0 || colon < slash) && slash != colon + 1
					&& colon - (address.indexOf('@') + 1) > 1) {
				address = address.substring(0, colon) + "/" + address.substring(colon + 1);
			}
		}
		// trim credentials of the authority part
		int endOfHost = address.indexOf('/');
		// Searching backwards from the first slash takes only an '@' in the authority, so
		// credentials are dropped while an '@' later in the path is kept.
		int user = address.lastIndexOf('@', endOfHost < 0 ? address.length() - 1 : endOfHost);
		if (user >= 0) {
			address = address.substring(user + 1);
		}
		return stripPort(address);
	}

	/**
	 * Remove a numeric port from the host part.
	 */
	private String stripPort(String address) {
		int endOfHost = address.indexOf('/');
		String host = endOfHost < 0 ? address : address.substring(0, endOfHost);
		int port = host.indexOf(':');
		// Only an all-digit suffix counts as a port, so "host:8443/x" becomes "host/x" and any
		// other host text is left untouched.
		if (port >= 0 && host.substring(port + 1).matches("\\d+")) {
			return host.substring(0, port) + (endOfHost < 0 ? "" : address.substring(endOfHost));
		}
		return address;
	}

	/**
	 * Report the outcome to the operator.
	 */
	private void reportStatus(Project project, boolean openSourceStatus) {
		if (openSourceStatus) {
			print(String.format("This project is recognized as open source (%s), the corrections are free of charge.",
					project.getOpenSourceLicence()));
		} else if (!project.isOpenSource()) {
			if (REJECTED_STATUS.equals(project.getOpenSourceStatus())
					|| PENDING_STATUS.equals(project.getOpenSourceStatus())) {
				print(String.format("This project is not free of charge : %s", project.getOpenSourceReason()));
				print(String.format("The corrections are charged on the credit of the licence. "
						+ "Write to %s to ask for a review.", SUPPORT_EMAIL));
			}
		}
	}

	/**
	 * Store the open source status and the verified repository for next operators.
	 */
	@SuppressWarnings("unchecked")
	private void storeOutputs(WorkContext workContext, boolean openSourceStatus, String verifiedRepository) {
		ContextValue<Properties> outputs = (ContextValue<Properties>) workContext.get(ContextKey.OUTPUT.name());
		// An existing OUTPUT holder is reused, so outputs written by earlier tasks in the same
		// context are kept.
		if (outputs == null) {
			outputs = new ContextValue<Properties>().withProperties(new Properties());
			workContext.put(ContextKey.OUTPUT.name(), outputs);
		}
		outputs.get().ifPresent(props -> {
			props.setProperty(ConfigurationKey.OPEN_SOURCE_PROJECT.getAlias(), Boolean.toString(openSourceStatus));
			props.setProperty(ConfigurationKey.OPEN_SOURCE_REPOSITORY.getAlias(), verifiedRepository == null ? "" : verifiedRepository);
		});
	}
}
