package com.sollerex.indepth.cli.process.task;

import com.jcabi.manifests.Manifests;
import com.sollerex.a.a.b;
import com.sollerex.indepth.cli.config.Preference;
import com.sollerex.indepth.cli.model.y;
import com.sollerex.indepth.cli.util.c;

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
public class CheckVersionOnClientVerifierTask extends a implements g {
	private static final String CLI_VERSION_MANIFEST_KEY = "indepth-cli-version";

	@Autowired
	Preference preference;

	private boolean updateChecked = false;

	public CheckVersionOnClientVerifierTask() {
		super(true);
	}

	@Override
	public WorkReport execute(final WorkContext workContext) {
		a.fine("Starting task... " + this.getClass().getName());
		try {
			if (!a()) {
				b("Checking for updates.");
				updateChecked = true;
				final String cliProductName = preference.getDefaultIndepthCliProductName();
				final String userInstallationDirectory = preference.getExecutionLocation().getAbsolutePath();
				final String currentVersion = getCurrentVersionOrDefault().orElse("");
				final String serviceUrl = a(cliProductName, "latest");
				final y serverVersion = c.a(restTemplate, serviceUrl,
						y.class);
				if (!currentVersion.equals(serverVersion.getVersion()) && serverVersion.a()) {
					throw new com.sollerex.indepth.cli.exception.a(String.format(
							"This version of the %s application (%s) is no longer supported, version %s is required."+
									"%nDownload %s from %s and replace the one in %s, then start it again.",
							cliProductName, currentVersion, serverVersion.getVersion(),
							preference.getDefaultIndepthCliLibraryFilename(), serviceSettings.getDownloadCliUrl(),
							userInstallationDirectory));
				}
				a.info(String.format("The latest version of the %s application is already installed.", cliProductName));
			}
			return new DefaultWorkReport(WorkStatus.FAILED, workContext);
		} catch (Exception e) {
			throw failureHandler.b(e);
		}
	}

	private Optional<String> getCurrentVersionOrDefault()
			throws ClassNotFoundException, FileNotFoundException, IOException {
		return Manifests.exists(CLI_VERSION_MANIFEST_KEY) ? Optional.ofNullable(Manifests.read(CLI_VERSION_MANIFEST_KEY)) : Optional.empty();
	}

	@Override
	protected String a(String ... parameters) {
		final String url = serviceSettings.getVersionUrl();
		if (parameters.length == 0) {
			parameters = new String[] {"latest"};
		}
		return super.a(b.b(parameters, url));
	}

	@Override
	public boolean a() {
		return updateChecked;
	}
}
