/*
 * Downloads a library from the download service, installs it at a path given in the workflow input
 * and records that path in the session. execute builds the URL from the configured product name
 * and default version, reads coreEngineLibraryName from the INPUT properties, streams the HTTP
 * body into a temp file, copies it to the target path and deletes the temp file. The target name
 * is then stored on the session taken from ProcessContextHolder. Failures during download or
 * install go through failureHandler; the input checks above the try throw CliException directly.
 */
package com.sollerex.indepth.cli.process.task;

import com.sollerex.indepth.cli.config.Preference;
import com.sollerex.indepth.cli.exception.CliException;
import com.sollerex.indepth.cli.process.context.ProcessContextHolder;
import com.sollerex.indepth.cli.process.workflow.ContextValue;
import com.sollerex.indepth.cli.process.workflow.ContextKey;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;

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
 * Download and install the core engine library.
 *
 */
@Component
public class DownloadArtefactTask extends BaseTask {

	/**
	 * Prefix for temp files in the temp installation directory; with a null suffix
	 * File.createTempFile appends ".tmp".
	 */
	private String tempFilePrefix = "download";

	@Autowired
	Preference preference;

	public DownloadArtefactTask() {
		super(true);
	}

	@Override
	public WorkReport execute(final WorkContext workContext) {
		LOGGER.fine("Starting task... " + this.getClass().getName());
		final String prestineQubeProductName = preference.getDefaultPrestineQubeProductName();
		final String serviceUrl = resolveUrl(prestineQubeProductName, serviceSettings.getDefaultVersion());
		final String userInstallationDirectory = preference.getUserHomeInstallationDirectory();
		final String tempInstallationDirectory = preference.getTempInstallationDirectory();
		final ContextValue<Properties> inputs = (ContextValue<Properties>) workContext
				.get(ContextKey.INPUT.name());
		final Properties datas = inputs.get().orElseThrow(
				() -> new CliException("Invalid context!"));
		final String key = "coreEngineLibraryName";
		// The value is used as the install target path; a missing key stops the task before
		// anything is downloaded.
		final String finalFilename = findProperty(datas, key).orElseThrow(
				() -> new CliException(String.format("The library fullname is unknown.", key)));
		try {
			final File downloadedFile = download(userInstallationDirectory, tempInstallationDirectory, serviceUrl,
					finalFilename);
			installArtefact(downloadedFile, finalFilename);
			// Stored only after a successful install, so the session never names a library whose
			// copy failed.
			final com.sollerex.indepth.cli.session.Session session = ProcessContextHolder.getSessionContext();
			session.setCoreEngineLibraryName(finalFilename);
			print(String.format("The %s version of the library %s is installed in the directory %s", serviceSettings.getDefaultVersion(),
					preference.getDefaultLibraryFilename(), userInstallationDirectory));
			return new DefaultWorkReport(WorkStatus.COMPLETED, workContext);
		} catch (Exception e) {
			throw failureHandler.handle(e);
		}
	}

	private File download(final String userInstallationDirectory, final String tempInstallationDirectory, final String serviceUrl,
			final String finalFilename) throws IOException {
		// setup user library location and a temp location to download the file
		Files.createDirectories(Paths.get(userInstallationDirectory));
		// Both directories are created with parents, and existing ones are accepted; the temp one
		// must exist before createTempFile runs in the response callback.
		Files.createDirectories(Paths.get(tempInstallationDirectory));
		// download and install the library
		return restTemplate.execute(serviceUrl, HttpMethod.GET, null,
				clientHttpResponse -> {
					// Each download gets a fresh unique name, so repeated runs do not collide in
					// the temp directory.
					File destination = File.createTempFile(tempFilePrefix, null, new File(tempInstallationDirectory));
					try (FileOutputStream out = new FileOutputStream(destination)) {
						// The body is copied inside the callback because RestTemplate closes the
						// response once the extractor returns.
						StreamUtils.copy(clientHttpResponse.getBody(), out);
					}
					return destination;
				});
	}

	private void installArtefact(final File downloadedFile, final String finalFilename) throws IOException {
		try {
			copyToTarget(downloadedFile, finalFilename);
		} finally {
			// The temp file is removed in finally, whether the copy succeeds or throws.
			downloadedFile.delete();
		}
	}

	private File copyToTarget(final File file, final String targetFilename) throws IOException {
		final InputStream initialStream = FileUtils.openInputStream(file);
		// A relative name resolves against the process working directory.
		final File targetFile = new File(targetFilename);
		com.sollerex.a.a.i.a(initialStream, targetFile);
		return targetFile;
	}

	@Override
	protected String resolveUrl(final String ... parameters) {
		// The configured download URL is combined with product name and version by b.b, then
		// passed to the base resolveUrl.
		final String url = serviceSettings.getDownloadUrl();
		return super.resolveUrl(com.sollerex.a.a.b.b(parameters, url));
	}
}
