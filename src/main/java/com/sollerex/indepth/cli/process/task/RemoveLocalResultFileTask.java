/*
 * Hands the directory named by preference.getPrestineQubeUploadDirectoryname(), wrapped in a File,
 * to com.sollerex.a.a.i.b and then reports the work as COMPLETED. Any exception from reading the
 * preference or from that call goes to the failure handler, whose result is thrown.
 */
package com.sollerex.indepth.cli.process.task;

import com.sollerex.a.a.n;
import com.sollerex.indepth.cli.config.FileStorageSettings;
import com.sollerex.indepth.cli.config.Preference;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Optional;
import java.util.logging.Logger;
import java.util.stream.Stream;

import org.jeasy.flows.work.DefaultWorkReport;
import org.jeasy.flows.work.WorkContext;
import org.jeasy.flows.work.WorkReport;
import org.jeasy.flows.work.WorkStatus;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Task that removes local result files.
 */
@Component
public class RemoveLocalResultFileTask extends ConsoleTask {

	/** The constant LOGGER. */
	private final static Logger LOGGER = n.a(RemoveLocalResultFileTask.class);

	/** The Constant APP_LOGGER. */
	private final static Logger APP_LOGGER = n.a("com.sollerex.cli");

	/** File storage settings. */
	@Autowired
	FileStorageSettings fileStorageSettings;

	/**
	 * UploadResultTask reads the same preference to find the files it posts, so both tasks work on
	 * one directory name.
	 */
	@Autowired
	Preference preference;

	public RemoveLocalResultFileTask() {
		super(false);
	}

	@Override
	public WorkReport execute(WorkContext workContext) {
		LOGGER.fine("Starting task... " + this.getClass().getName());
		try {
			// The name is read again on every execution rather than kept in a field.
			String resultDirname = preference.getPrestineQubeUploadDirectoryname();

			// The File is built from the name exactly as given, so a relative name resolves
			// against the working directory of the process.
			com.sollerex.a.a.i.b(new File(resultDirname));

			return new DefaultWorkReport(WorkStatus.COMPLETED, workContext);
		} catch (Exception e) {
			throw failureHandler.handle(e);
		}
	}

	/**
	 * Find first file.
	 *
	 * @param dir the dir
	 * @return the optional
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	private Optional<String> findFirstFile(String dir) throws IOException {
		try (Stream<Path> stream = Files.walk(Paths.get(dir), 1)) {
			return stream
					.filter(file -> !Files.isDirectory(file))
					.map(path -> path.toAbsolutePath().toString())
					.findFirst();
		}
	}

}
