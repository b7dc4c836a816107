// Stand-in for the vendor's REST service (plain, in memory, not rebuilt): products and rules.
package stubs.server;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.io.FileSystemResource;
import org.springframework.core.io.Resource;
import org.springframework.http.ContentDisposition;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RestController;

/**
 * The two downloadable products (the engine and the CLI, files given at start) and the rules the
 * engine stand-in knows.
 */
@RestController
public class CatalogueController {

	public record VersionView(String version, String hash, boolean mandatory) {
	}

	public record Rule(String identifier, String group, String description) {
	}

	static final List<Rule> RULES = List.of(
			new Rule("system-out", "logging", "Prints to System.out or System.err"),
			new Rule("todo-comment", "maintainability", "TODO and FIXME comments"),
			new Rule("empty-catch", "error-handling", "Empty catch blocks"));

	static final Map<String, String> HELP = Map.of(
			"system-out", """
					# system-out: Prints to System.out or System.err

					Group: logging

					Detects calls to `System.out` and `System.err`: output that bypasses the logger.

					Example:

					    System.out.println("done");   // reported
					    logger.info("done");          // fine
					""",
			"todo-comment", """
					# todo-comment: TODO and FIXME comments

					Group: maintainability

					Detects comments holding `TODO` or `FIXME`: work left unfinished in the code.

					Example:

					    // TODO handle the empty list   <- reported
					""",
			"empty-catch", """
					# empty-catch: Empty catch blocks

					Group: error-handling

					Detects `catch` blocks with nothing inside: the exception is silently swallowed.

					Example:

					    try { close(); } catch (IOException e) { }   // reported
					""");

	private final Map<String, String> files = new LinkedHashMap<>();
	private final String version;

	public CatalogueController(@Value("${artefacts.engine:}") String engine, @Value("${artefacts.cli:}") String cli,
			@Value("${artefacts.version:1.0.0}") String version) {
		files.put("prestineqube", engine);
		files.put("indepth-cli", cli);
		this.version = version;
	}

	/** The file of that product and version; 404 when either is unknown or the file is missing. */
	private File artefact(String product, String wanted) {
		String path = files.get(product);
		if (path == null || !("latest".equals(wanted) || version.equals(wanted))) {
			throw Memory.notFound("Unknown product or version: " + product + " " + wanted);
		}
		File file = new File(path);
		if (path.isBlank() || !file.isFile()) {
			throw Memory.notFound("No artefact file for " + product + " (artefacts setting: [" + path + "])");
		}
		return file;
	}

	@GetMapping("/api/products/{product}/versions/{version}")
	public VersionView version(@PathVariable String product, @PathVariable String version) throws IOException {
		return new VersionView(this.version, com.sollerex.a.a.g.a(artefact(product, version)), false);
	}

	@GetMapping("/api/products/{product}/versions/{version}/download")
	public ResponseEntity<Resource> download(@PathVariable String product, @PathVariable String version) {
		File file = artefact(product, version);
		return ResponseEntity.ok()
				.contentType(MediaType.APPLICATION_OCTET_STREAM)
				.header(HttpHeaders.CONTENT_DISPOSITION,
						ContentDisposition.attachment().filename(file.getName()).build().toString())
				.body(new FileSystemResource(file));
	}

	@GetMapping("/api/rules")
	public List<Rule> rules() {
		return RULES;
	}

	@GetMapping(path = "/api/rules/{id}/help", produces = "text/markdown;charset=UTF-8")
	public String help(@PathVariable String id) {
		String text = HELP.get(id);
		if (text == null) {
			throw Memory.notFound("Unknown rule: " + id);
		}
		return text;
	}
}
