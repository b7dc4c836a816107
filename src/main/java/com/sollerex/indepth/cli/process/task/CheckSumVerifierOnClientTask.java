/*
 * Checks the running CLI's own library file against the hash the version service publishes for the
 * CLI version read from the jar manifest. execute fetches the server Version, locates the library
 * in the execution directory under its plain or its versioned file name, passes the file to g.a
 * and compares the result with serverVersion.getHash(). A missing library stops the task with an
 * error, while a hash mismatch only prints a warning and the task still completes.
 */
package com.sollerex.indepth.cli.process.task;

import com.jcabi.manifests.Manifests;
import com.sollerex.a.a.b;
import com.sollerex.indepth.cli.config.Preference;
import com.sollerex.indepth.cli.model.Version;
import com.sollerex.indepth.cli.util.RestHelper;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Optional;

import org.apache.commons.io.FileUtils;
import org.jeasy.flows.work.DefaultWorkReport;
import org.jeasy.flows.work.WorkContext;
import org.jeasy.flows.work.WorkReport;
import org.jeasy.flows.work.WorkStatus;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CheckSumVerifierOnClientTask extends BaseTask {

    /**
     * Manifest attribute holding the CLI version. When it is absent, the default version from
     * serviceSettings is used.
     */
    private static final String CLI_VERSION_MANIFEST_KEY = "indepth-cli-version";

    @Autowired
    Preference preference;

    public CheckSumVerifierOnClientTask() {
        super(true);
    }

    @Override
    public WorkReport execute(WorkContext workContext) {
        LOGGER.fine("Starting task... " + getClass().getName());
        try {
                String productName = preference
                    .getDefaultIndepthCliProductName();
                String currentVersion = getCurrentVersionOrDefault();
                // Two parameters are always passed, so the "latest" default in resolveUrl is not
                // reached from here.
                String serviceUrl = resolveUrl(
                    productName, currentVersion);

                Version serverVersion = RestHelper
                    .get(restTemplate, serviceUrl, Version.class);

                File executionLocation = preference.getExecutionLocation();
            // The plain file name is tried before the versioned one built from the server's
            // version, e.g. cli.jar, then cli-2.1.0.jar for server version 2.1.0. The first name
            // present in the directory wins.
            Optional<File> libraryFile = findExistingLibrary(
                    executionLocation,
                    preference.getDefaultIndepthCliLibraryFilename(),
                    versionedLibraryName(
                            preference.getDefaultIndepthCliLibraryFilename(),
                            serverVersion.getVersion()));

                // When neither candidate is found, the task stops with a CliException that names
                // both file names, the directory and the download URL.
                if (!libraryFile.isPresent()) {
                    throw failureHandler
                            .handle(new com.sollerex.indepth.cli.exception.CliException(String.format(
                            "Neither %s nor %s was found in %s. Download the %s application from %s, put it in a directory of its own under that name, and run it from there.",
                                    preference
                                .getDefaultIndepthCliLibraryFilename(),
                                versionedLibraryName(
                                    preference
                                        .getDefaultIndepthCliLibraryFilename(),
                                    serverVersion.getVersion()),
                                executionLocation, productName,
                                serviceSettings.getDownloadCliUrl())));
            }

            String currentChecksum = com.sollerex.a.a.g
                .a(libraryFile.get());
			// A mismatch does not stop the workflow: the message is printed and COMPLETED is still
			// returned below.
			if (!currentChecksum.equals(serverVersion.getHash())) {
                print(String.format(
                    "%s is not the file published for version %s of the %s application. Download it again from %s and check its checksum before running it.",
                    libraryFile.get(), currentVersion, productName,
                    serviceSettings.getDownloadCliUrl()));
			} else {
                print(String.format(
                    "Checksum of %s application (version %s) is verified.",
                    productName, currentVersion));
			}
			return new DefaultWorkReport(WorkStatus.COMPLETED, workContext);
		} catch (Exception e) {
			throw failureHandler.handle(e);
		}
	}

	private String getCurrentVersionOrDefault() throws ClassNotFoundException {
		// Currently, the version is read from the manifest file
		return Manifests.exists(CLI_VERSION_MANIFEST_KEY)
                ? Manifests.read(CLI_VERSION_MANIFEST_KEY)
                : serviceSettings.getDefaultVersion();
	}

	/**
	 * Inserts "-version" before the extension: cli.jar with 2.1.0 gives cli-2.1.0.jar. Only the
	 * first two dot-separated parts are used, and a name with no dot makes parts[1] throw
	 * ArrayIndexOutOfBoundsException.
	 */
	private String versionedLibraryName(
            String name,
            String version)
            throws ClassNotFoundException {
        String[] parts = name.split("\\.");
		return parts[0] + "-" + version + "." + parts[1];
	}
	
    @Override
	protected String resolveUrl(String... parameters) {
        String url = serviceSettings.getVersionUrl();
    	// A call with no parameters resolves the "latest" version. Otherwise the given product and
    	// version are used as passed.
    	if (parameters.length == 0) {
        	parameters = new String[] {"latest"};
        }
		return super.resolveUrl(b.b(parameters, url));
	}

    private Optional<File> findExistingLibrary(File directory,
            String... candidateFilenames) {
        return Arrays.stream(candidateFilenames)
                .filter(filename -> isInDirectory(directory, filename))
                .map(filename -> FileUtils.getFile(directory, filename))
                .findFirst();
        }

    /**
     * A candidate that does not exist makes directoryContains return false, and an IOException is
     * also treated as not found, so findExistingLibrary moves on to the next name.
     */
    private boolean isInDirectory(File directory,
            String filename) {
        try {
            return FileUtils.directoryContains(directory,
                    new File(directory, filename));
        } catch (IOException ioe) {
            return false;
        }
    }
}
