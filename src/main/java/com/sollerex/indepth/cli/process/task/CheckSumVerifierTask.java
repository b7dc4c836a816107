/*
 * Checks the installed core library against the hash the version service publishes for the runtime
 * version, and fails the step on any difference. The version comes from t.a and y.a, with a
 * fallback to the default version. The library is looked up at a fixed path under the user
 * installation directory, and its g.a result is compared with serverVersion.getHash(). The
 * registry uses this task as the ELSE branch of SETUP_EXECUTE.
 */
package com.sollerex.indepth.cli.process.task;

import com.sollerex.a.a.b;
import com.sollerex.a.a.t;
import com.sollerex.indepth.cli.config.Preference;
import com.sollerex.indepth.cli.exception.CliException;
import com.sollerex.indepth.cli.model.Version;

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
public class CheckSumVerifierTask extends BaseTask {

    @Autowired Preference preference;

    public CheckSumVerifierTask() {
        super(true);
    }

    @Override
    public WorkReport execute(WorkContext workContext) {
        LOGGER.fine("Starting task... " + getClass().getName());
        try {
            String prestineQubeProductName = preference
                    .getDefaultPrestineQubeProductName();
            String currentVersion = getCurrentVersionOrDefault();
            // Product and current version are both passed, so the service is asked about the
            // installed version, not "latest".
            String serviceUrl = resolveUrl(
                    prestineQubeProductName, currentVersion);

            String userInstallationDirectory = preference
                    .getUserHomeInstallationDirectory();
            String finalFilename = buildInstallationPath(
                    userInstallationDirectory,
                    preference.getDefaultLibraryFilename());

            // The library must already sit at this exact path. Unlike the client-side check, no
            // other file name is tried.
            if (!fileExists(finalFilename)) {
                throw failureHandler.handle(new CliException(String.format(
                        "The %s library is not downloaded. Please open an issue.",
                        prestineQubeProductName)));
            }
            // The file goes to g.a before the server is contacted, so the request is only made
            // after g.a has returned.
            String currentChecksum = com.sollerex.a.a.g
                    .a(Paths.get(finalFilename).toFile());
            Version serverVersion = com.sollerex.indepth.cli.util.RestHelper
                    .get(restTemplate, serviceUrl, Version.class);
            // Any difference, including a null hash from the server, ends the step with a
            // CliException rather than a printed warning.
            if (!currentChecksum.equals(serverVersion.getHash())) {
                throw failureHandler.handle(new CliException(String.format(
                        "The checksum of %s library (version %s) is not correct.\nThere may have been an update requiring the application to be restarted. Restart there and if the problem persists, please open an issue.",
                        prestineQubeProductName, currentVersion)));
            }
            print(String.format(
                    "Checksum of %s library (version %s) is verified.",
                    prestineQubeProductName, currentVersion));
            return new DefaultWorkReport(WorkStatus.COMPLETED, workContext);
        } catch (Exception e) {
            throw failureHandler.handle(e);
        }
    }

    private String getCurrentVersionOrDefault() throws ClassNotFoundException {
        Class versionClass = null;
        try {
        versionClass = t
            .a("com.sollerex.prestineQube.Version");
        } catch (ClassNotFoundException e) {
            // Version class not available: the default version is used
        }
        // Same lookup as in CheckArtefactProductTask, but the default is supplied through
        // orElseGet instead of orElse.
        return com.sollerex.a.a.y
            .a(versionClass)
            .orElseGet(() -> serviceSettings.getDefaultVersion());
    }

    @Override
    protected String resolveUrl(String... parameters) {
        String url = serviceSettings.getVersionUrl();
        if (parameters.length == 0) {
            parameters = new String[] { "latest" };
        }
        return super.resolveUrl(b.b(
            parameters, url));
    }

    /**
     * e.g. /home/u/app and core.jar give /home/u/app/core.jar on Unix.
     */
    private String buildInstallationPath(String userInstallationDirectory,
            String finalFilename) {
        return userInstallationDirectory + File.separator + finalFilename;
    }

    private boolean fileExists(String filename) {
        return Files.exists(Paths.get(filename));
    }
}
