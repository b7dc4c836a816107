/*
 * Shows the help document for the selected rule. execute reads the rule identifier from the input
 * Properties, resolves the help URL with it and downloads the response body into a temporary file
 * under the temp installation directory. The file's content is read into a String with i.d, the
 * file is deleted, and the text goes to the Renderer. Both installation directories are created
 * before the download if they are missing. Exceptions go to failureHandler and are thrown.
 */
package com.sollerex.indepth.cli.process.task;

import com.sollerex.indepth.cli.config.ConfigurationKey;
import com.sollerex.indepth.cli.config.Preference;
import com.sollerex.indepth.cli.exception.CliException;
import com.sollerex.indepth.cli.process.workflow.ContextKey;
import com.sollerex.indepth.cli.process.workflow.ContextValue;
import com.sollerex.indepth.cli.renderer.Renderer;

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

@Component
public class HelpRuleTask extends BaseTask {

    /**
     * Suffix appended to the rule identifier to form finalFilename.
     */
    private static final String EXTENSION = ".md";

    @Autowired
    Preference preference;

    @Autowired
    Renderer renderer;

    /**
     * Prefix for the downloaded temp file; File.createTempFile requires at least three characters,
     * which "help" meets.
     */
    private String tempFilePrefix = "help";

    public HelpRuleTask() {
	super(true);
    }

    @Override
    public WorkReport execute(WorkContext workContext) {

	LOGGER.fine("Starting task... " + getClass()
	        .getName());

	try {
	    ContextValue<Properties> inputs = (ContextValue<Properties>) workContext.get(ContextKey.INPUT.name());
	    Properties datas = inputs.get()
	            .orElseThrow(() -> new CliException("Invalid context!"));

	    // What a cleaner way to do that ?
	    String key = ConfigurationKey.RULE_DEF.getAlias();

	    // The rule identifier is required; it becomes the only parameter for the help URL.
	    String ruleIdentifier = findProperty(datas, key).orElseThrow(() -> new CliException(
		            String.format("There is no rule selected %s", key)));
	    String serviceUrl = resolveUrl(ruleIdentifier);

	    String userInstallationDirectory = this.preference.getUserHomeInstallationDirectory();
	    String tempInstallationDirectory = this.preference.getTempInstallationDirectory();
	    String finalFilename = userInstallationDirectory + com.sollerex.a.a.i.getSystemFileSeparator() + ruleIdentifier
		    + EXTENSION;

	    File downloadedFile = download(userInstallationDirectory, tempInstallationDirectory, serviceUrl, finalFilename);

	    // The content is read into memory before the temp file is deleted, so rendering does not
	    // depend on the file.
	    String contentString = com.sollerex.a.a.i.d(downloadedFile);
	    downloadedFile.delete();
	    this.renderer.render(contentString);

	    return new DefaultWorkReport(WorkStatus.COMPLETED, workContext);
	}
	catch (Exception e) {
	    throw this.failureHandler.handle(e);
        }
    }

    /**
     * Makes sure both directories exist, then issues a GET through restTemplate.execute with no
     * request callback. The response extractor writes the body into a new temp file in the temp
     * directory and returns that File. With a null suffix, File.createTempFile uses ".tmp".
     */
    private File download(String userInstallationDirectory, String tempInstallationDirectory, String serviceUrl,
	    String finalFilename) throws java.io.IOException {
	// Files.createDirectories does not fail when the directory already exists, so repeated help
	// requests are harmless here.
	Files.createDirectories(Paths.get(userInstallationDirectory));
	Files.createDirectories(Paths.get(tempInstallationDirectory));

	return this.restTemplate.execute(serviceUrl, HttpMethod.GET, null, clientHttpResponse -> {
	    File destination = File.createTempFile(tempFilePrefix, null, new File(tempInstallationDirectory));

	    // try-with-resources closes the stream before the File is returned, so the whole body is
	    // on disk when the caller reads it.
	    try (FileOutputStream out = new FileOutputStream(destination)) {
		StreamUtils.copy(clientHttpResponse.getBody(), out);
	    }
	    return destination;
	});
    }

    /**
     * The copy runs before the delete, so the source file is kept if copyFile throws.
     */
    private void moveFile(File downloadedFile, String finalFilename) throws IOException {
	copyFile(downloadedFile, finalFilename);
	downloadedFile.delete();
    }

    private File copyFile(File file, String targetFilename) throws IOException {
	// FileUtils.openInputStream throws an IOException if the file does not exist or is a
	// directory.
	InputStream initialStream = FileUtils.openInputStream(file);
	File targetFile = new File(targetFilename);
	// The open stream and target File go to i.a; the target File is returned whatever i.a does
	// with it.
	com.sollerex.a.a.i.a(initialStream, targetFile);
	return targetFile;
    }

    @Override
    protected String resolveUrl(String... parameters) {
	String url = serviceSettings.getHelpRuleUrl();
	return super.resolveUrl(com.sollerex.a.a.b.b(parameters, url));
    }

}
