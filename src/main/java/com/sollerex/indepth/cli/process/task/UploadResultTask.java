package com.sollerex.indepth.cli.process.task;

import com.sollerex.indepth.cli.config.FileStorageSettings;
import com.sollerex.indepth.cli.config.Preference;
import com.sollerex.indepth.cli.exception.CliException;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.GZIPOutputStream;

import org.jeasy.flows.work.DefaultWorkReport;
import org.jeasy.flows.work.WorkContext;
import org.jeasy.flows.work.WorkReport;
import org.jeasy.flows.work.WorkStatus;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.FileSystemResource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Component;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * Task that uploads files from a directory.
 */
@Component
public class UploadResultTask extends BaseTask {

	/** File storage settings. */
	@Autowired
	FileStorageSettings fileStorageSettings;

	@Autowired
	Preference preference;
	
	public UploadResultTask() {
		super(false);
	}

	@Override
	public WorkReport execute(WorkContext workContext) {
		LOGGER.fine("Starting task... " + this.getClass().getName());

		String serviceUrl = resolveUrl(serviceSettings.getUploadUrl());

		try {
			String resultDirname = preference.getPrestineQubeUploadDirectoryname();

			// Files are taken from the top level only. Each one is gzipped into a temporary file
			// before sending.
			listFiles(resultDirname).stream().forEach(filename -> {
				HttpHeaders headers = new HttpHeaders();
				headers.setContentType(MediaType.MULTIPART_FORM_DATA);
				Path filePath = Paths.get(filename);
				MultiValueMap<String, Object> body = new LinkedMultiValueMap<>();

				try {
					Path temporaryFilePath = writeTempFile(gzip(Files.readAllBytes(filePath)));
					try {
						body.add("file", new FileSystemResource(temporaryFilePath));
						HttpEntity<MultiValueMap<String, Object>> requestEntity = new HttpEntity<>(body, headers);
						restTemplate.postForEntity(serviceUrl, requestEntity, String.class);
						// The source file is deleted only after the post returns. An IOException skips
						// that file and goes on with the next one; the temporary file is deleted
						// whatever the end.
						Files.delete(filePath);
					} finally {
						Files.delete(temporaryFilePath);
					}
				} catch (IOException e) {
					LOGGER.warning(String.format("Cannot send or delete file %s", filename));
				}
				// This message is logged for every file, including those that failed.
				LOGGER.fine(String.format("Results are uploaded to %s ", serviceUrl));
			});
		} catch (Exception e) {
			// Failures from listing the files or from the post itself are rewrapped as a
			// server-unavailable error.
			throw failureHandler.handle(
					new CliException(
							"Cannot register results. The server is probably unavailable or under maintenance.",
							"Please try again in a few moments or report your issue to us. ",
							e));
		}
		return new DefaultWorkReport(WorkStatus.COMPLETED, workContext);
	}

	/**
	 * Gzip.
	 *
	 * @param body the body
	 * @return the byte[]
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	private byte[] gzip(byte[] body) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// The stream must be closed before the bytes are read, so the gzip trailer gets written.
		try (GZIPOutputStream gzipOutputStream = new GZIPOutputStream(baos)) {
			gzipOutputStream.write(body);
		}

		return baos.toByteArray();
	}

	/**
	 * Write temp file.
	 *
	 * @param body the body
	 * @return the path
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	private Path writeTempFile(byte[] body) throws IOException {
		final Path targetFile = Files.createTempFile("indepth_result_", ".tmp");

		try (OutputStream outStream = new FileOutputStream(targetFile.toFile())) {
			outStream.write(body);
		}
		return targetFile;
	}

	/**
	 * List files.
	 *
	 * @param dir the dir
	 * @return the list
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	private List<String> listFiles(String dir) throws IOException {
		try (Stream<Path> stream = Files.walk(Paths.get(dir), 1)) {
			return stream
					.filter(file -> !Files.isDirectory(file))
					.map(path -> path.toAbsolutePath().toString())
					.collect(Collectors.toList());
		}
	}

}
