/*
 * Checks, at most once per bean instance, whether the running client matches the version the
 * version service reports as latest, and stops the CLI when a mandatory different version exists.
 * execute reads the local version from the jar manifest, builds the version URL through
 * resolveUrl, fetches a Version object over REST and compares the two strings. The updateChecked
 * flag, exposed through isLoaded, gates the whole check. Any exception, the fatal one included, is
 * handed to failureHandler and its result is thrown.
 */
package com.sollerex.indepth.cli.process.task;

import com.jcabi.manifests.Manifests;
import com.sollerex.a.a.b;
import com.sollerex.indepth.cli.config.Preference;
import com.sollerex.indepth.cli.model.Version;
import com.sollerex.indepth.cli.util.RestHelper;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Optional;

import org.jeasy.flows.work.DefaultWorkReport;
import org.jeasy.flows.work.WorkContext;
import org.jeasy.flows.work.WorkReport;
import org.jeasy.flows.work.WorkStatus;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Cross checking task that validate the local copy of the library is up to date.
 *
 */
@Component
public class CheckVersionOnClientVerifierTask extends BaseTask implements Loadable {
	private static final String CLI_VERSION_MANIFEST_KEY = "indepth-cli-version";

	@Autowired
	Preference preference;

	private boolean updateChecked = false;

	public CheckVersionOnClientVerifierTask() {
		super(true);
	}

	@Override
	public WorkReport execute(final WorkContext workContext) {
		LOGGER.fine("Starting task... " + this.getClass().getName());
		try {
			if (!isLoaded()) {
				print("Checking for updates.");
				// Set before the network call, so later executions on this bean skip the check
				// even when this one fails.
				updateChecked = true;
				final String cliProductName = preference.getDefaultIndepthCliProductName();
				final String executionDirectory = preference.getExecutionLocation().getAbsolutePath();
				// Without the manifest key the empty string is compared, which differs from any
				// non-empty server version, so a mandatory release still triggers the fatal error.
				final String currentVersion = getCurrentVersion().orElse("");
				final String serviceUrl = resolveUrl(cliProductName, "latest");
				final Version serverVersion = RestHelper.get(restTemplate, serviceUrl,
						Version.class);
				// Both conditions must hold: local "1.2" against a mandatory "1.3" throws, while a
				// non-mandatory "1.3" falls through to the info log below.
				if (!currentVersion.equals(serverVersion.getVersion()) && serverVersion.isMandatory()) {
					throw new com.sollerex.indepth.cli.exception.FatalCliException(String.format(
							"This version of the %s application (%s) is no longer supported, version %s is required."+
									"%nDownload %s from %s and replace the one in %s, then start it again.",
							cliProductName, currentVersion, serverVersion.getVersion(),
							preference.getDefaultIndepthCliLibraryFilename(), serviceSettings.getDownloadCliUrl(),
							executionDirectory));
				}
				LOGGER.info(String.format("The latest version of the %s application is already installed.", cliProductName));
			}
			return new DefaultWorkReport(WorkStatus.COMPLETED, workContext);
		} catch (Exception e) {
			throw failureHandler.handle(e);
		}
	}

	private Optional<String> getCurrentVersion()
			throws ClassNotFoundException, FileNotFoundException, IOException {
		// Empty both when the key is absent from the loaded manifests and when it is present but
		// reading it yields null.
		return Manifests.exists(CLI_VERSION_MANIFEST_KEY) ? Optional.ofNullable(Manifests.read(CLI_VERSION_MANIFEST_KEY)) : Optional.empty();
	}

	@Override
	protected String resolveUrl(String ... parameters) {
		final String url = serviceSettings.getVersionUrl();
		// With no arguments the "latest" segment is used, so resolveUrl() and resolveUrl("latest")
		// hand b.b the same parameters.
		if (parameters.length == 0) {
			parameters = new String[] {"latest"};
		}
		return super.resolveUrl(b.b(parameters, url));
	}

	@Override
	public boolean isLoaded() {
		return updateChecked;
	}
}
