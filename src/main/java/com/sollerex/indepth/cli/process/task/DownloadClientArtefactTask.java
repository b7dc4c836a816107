/*
 * Downloads the client application library and writes it over the copy in the execution directory.
 * execute builds the URL from the client product name and default version, picks the target path,
 * downloads to a temp file, copies that file onto the target and deletes the temp file. The target
 * is the existing library file in the execution directory when one is found, otherwise a path
 * built from the same directory and name. The user is then told to restart; any failure goes
 * through failureHandler.
 */
package com.sollerex.indepth.cli.process.task;

import com.sollerex.a.a.b;
import com.sollerex.indepth.cli.config.Preference;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Optional;

import org.apache.commons.io.FileUtils;
import org.jeasy.flows.work.DefaultWorkReport;
import org.jeasy.flows.work.WorkContext;
import org.jeasy.flows.work.WorkReport;
import org.jeasy.flows.work.WorkStatus;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpMethod;
import org.springframework.stereotype.Component;
import org.springframework.util.StreamUtils;

/**
 * Download and install the client library.
 *
 */
@Component
public class DownloadClientArtefactTask extends BaseTask {
	private static final String CLI_VERSION_MANIFEST_KEY = "indepth-cli-version";

	/**
	 * Prefix for temp files in the temp installation directory; a null suffix makes
	 * File.createTempFile use ".tmp".
	 */
	private String tempFilePrefix = "download";

	@Autowired
	Preference preference;

	public DownloadClientArtefactTask() {
		super(true);
	}

	@Override
	public WorkReport execute(final WorkContext workContext) {
		LOGGER.fine("Starting task... " + this.getClass().getName());
		try {
			// need to ensure the downloaded file will remain in the same directory and have the same filename
			final String productName = preference.getDefaultIndepthCliProductName();
			final String serviceUrl = resolveUrl(productName, serviceSettings.getDefaultVersion());
			final File executionDirectory = preference.getExecutionLocation();
			final String tempInstallationDirectory = preference.getTempInstallationDirectory();
			// Check for existing library file, so that we override it
			final String finalFilename = findExistingFile(executionDirectory,
					preference.getDefaultIndepthCliLibraryFilename()).orElse(buildFilePath(executionDirectory,
							preference.getDefaultIndepthCliLibraryFilename()));
			// proceed to installation
			final File downloadedFile = download(executionDirectory.getAbsolutePath(), tempInstallationDirectory, serviceUrl,
					finalFilename);
			installArtefact(downloadedFile, finalFilename);
			print(String.format("Installing new version of the %s application in the directory %s. Please restart the application"+
					" to take advantage of these changes.",
					productName, executionDirectory));
		} catch (Exception e) {
			throw failureHandler.handle(e);
		}
		// Returned only when the try block completed, since the catch always throws.
		return new DefaultWorkReport(WorkStatus.COMPLETED, workContext);
	}

	private File download(final String userInstallationDirectory, final String tempInstallationDirectory, final String serviceUrl,
			final String finalFilename) throws IOException {
		// setup user library location and a temp location to download the file
		Files.createDirectories(Paths.get(userInstallationDirectory));
		// The temp directory must exist before createTempFile runs inside the callback.
		Files.createDirectories(Paths.get(tempInstallationDirectory));
		// download and install the library
		return restTemplate.execute(serviceUrl, HttpMethod.GET, null,
				clientHttpResponse -> {
					File destination = File.createTempFile(tempFilePrefix, null, new File(tempInstallationDirectory));
					try (FileOutputStream out = new FileOutputStream(destination)) {
						// Copied inside the callback because RestTemplate closes the response
						// after the extractor returns.
						StreamUtils.copy(clientHttpResponse.getBody(), out);
					}
					return destination;
				});
	}

	private void installArtefact(final File downloadedFile, final String finalFilename) throws IOException {
		try {
			copyToTarget(downloadedFile, finalFilename);
		} finally {
			// Deleted in finally, so the temp copy is removed even when writing the target fails.
			downloadedFile.delete();
		}
	}

	private File copyToTarget(final File file, final String targetFilename) throws IOException {
		final InputStream initialStream = FileUtils.openInputStream(file);
		final File targetFile = new File(targetFilename);
		com.sollerex.a.a.i.a(initialStream, targetFile);
		return targetFile;
	}

	@Override
	protected String resolveUrl(final String ... parameters) {
		final String url = serviceSettings.getDownloadUrl();
		return super.resolveUrl(b.b(parameters, url));
	}

	/**
	 * Checks names in argument order and returns the absolute path of the first one present in the
	 * directory; empty when none match or no names are given.
	 */
	private Optional<String> findExistingFile(final File directory, final String ... finalFilenames) {
		return Arrays.stream(finalFilenames).filter(fn -> directoryContainsFile(directory, fn)).
				map(fn -> FileUtils.getFile(directory, fn).getAbsolutePath()).findFirst();
	}

	private String buildFilePath(final File directory, final String finalFilename) {
		// Plain concatenation, e.g. directory "app" and name "x.jar" give "app" + separator +
		// "x.jar".
		return directory + File.separator + finalFilename;
	}

	private boolean directoryContainsFile(final File directory, final String filename) {
		try {
			return FileUtils.directoryContains(directory, new File(directory, filename));
		} catch (final IOException e) {
			// An IOException from the check counts as not present, so the caller falls back to the
			// built path.
			return false;
		}
	}
}
