/*
 * Decides, once per instance, whether the core library needs downloading, by comparing the version
 * found at runtime with the latest version the version service publishes. The first execute call
 * marks the task as loaded and returns COMPLETED when no installed library file exists or when the
 * versions differ, and FAILED when they match. Every later call returns FAILED. isLoaded exposes
 * that flag, and the registry uses this task as the CONDITIONAL of SETUP_EXECUTE, so the report
 * status selects the next task.
 */
package com.sollerex.indepth.cli.process.task;

import com.sollerex.a.a.b;
import com.sollerex.a.a.t;
import com.sollerex.indepth.cli.config.Preference;
import com.sollerex.indepth.cli.model.Version;
import com.sollerex.indepth.cli.util.RestHelper;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.jeasy.flows.work.DefaultWorkReport;
import org.jeasy.flows.work.WorkContext;
import org.jeasy.flows.work.WorkReport;
import org.jeasy.flows.work.WorkStatus;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CheckArtefactProductTask extends BaseTask implements
        Loadable {

    @Autowired
    Preference preference;

    /**
     * Set on the first execute call before any check, so it stays true even when that call throws.
     * Nothing here resets it.
     */
    private boolean checked;

    public CheckArtefactProductTask() {
        super(true);
        this.checked = false;
	}

    @Override
    public WorkReport execute(WorkContext workContext) {
        LOGGER.fine("Starting task... " + getClass().getName());
        try {
            if (!isLoaded()) {
                // Set before the checks, so a second run of this task takes the FAILED path at the
                // end instead of checking again.
                checked = true;

            /*
             * If there is not yet an installation, no need to check version
             * and download the core.
             */
                String prestineQubeProductName = preference
                    .getDefaultPrestineQubeProductName();
                String userInstallationDirectory = preference
                    .getUserHomeInstallationDirectory();
                String finalFilename = buildInstallationPath(
                    userInstallationDirectory,
                    preference.getDefaultLibraryFilename());

                // With no library file at the installation path, COMPLETED is returned at once and
                // the version request is never made.
                if (!fileExists(finalFilename)) {
                    return new DefaultWorkReport(WorkStatus.COMPLETED, workContext);
            }

            // Check version here
            String currentVersion = getCurrentVersionOrDefault();

            /*
				 * Compare the version of the current runtime with the latest
				 * published version
				 */
                String serviceUrl = resolveUrl(prestineQubeProductName,
                        "latest");
                Version serverVersion = RestHelper.get(
                    restTemplate,
                    serviceUrl,
                    Version.class);
                // Plain string equality: a runtime version 1.4.0 against a server version 1.4.1
                // falls through to COMPLETED, and a null server version also counts as different.
                if (currentVersion.equals(serverVersion.getVersion())) {
                    /*
					 * If the current version is equal to the requested version,
					 * the download task must be skipped.
					 */
                    return new DefaultWorkReport(WorkStatus.FAILED,
                        workContext);
                }

                /*
                 * Else, let Easy Flow continue the workflow by downloading the
                 * new version
                 */
                print(String.format("A new version of the core library is currently under installation. Please wait a few seconds."));
                return new DefaultWorkReport(WorkStatus.COMPLETED, workContext);
            }

            // Already checked once: no further download
            return new DefaultWorkReport(WorkStatus.FAILED, workContext);
        } catch (Exception e) {
            // Any failure, including the IllegalArgumentException from resolveUrl, is passed to
            // failureHandler, and its result is thrown.
            throw failureHandler.handle(e);
        }
    }

	@Override
    protected String resolveUrl(String... parameters) {
        String url = serviceSettings.getVersionUrl();
        // Needs the product name and a version or "latest". execute always passes both.
        if (parameters.length < 2) {
            throw new IllegalArgumentException(String.format(
                "This url %s must contains at least two parameter.", url));
        }
        return super.resolveUrl(b.b(
            parameters, url));
	}
	
	/**
	 * Joins with the platform separator, e.g. /home/u/app and core.jar give /home/u/app/core.jar
	 * on Unix.
	 */
	private String buildInstallationPath(String userInstallationDirectory,
			String finalFilename) {
		return userInstallationDirectory + File.separator + finalFilename;
	}

	/**
	 * A ClassNotFoundException from t.a is swallowed and leaves versionClass null. y.a is then
	 * called with that value, and the orElse fallback is serviceSettings.getDefaultVersion().
	 */
	private String getCurrentVersionOrDefault() throws ClassNotFoundException {
		// Check version here
		Class versionClass = null;
		try {
        versionClass = t
            .a("com.sollerex.prestineQube.Version");
		} catch (ClassNotFoundException e) {
			// Version class not available: the default version is used
		}
		return com.sollerex.a.a.y
            .a(versionClass)
				.orElse(serviceSettings.getDefaultVersion());
	}

	private boolean fileExists(String filename) {
		return Files.exists(Paths.get(filename));
	}

    @Override
    public boolean isLoaded() {
        return checked;
    }
}
