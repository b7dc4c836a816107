// Stand-in for the vendor's REST service (plain, in memory, not rebuilt): projects and executions.
package stubs.server;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.GZIPInputStream;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RequestPart;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.server.ResponseStatusException;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import stubs.server.Memory.ClassResult;
import stubs.server.Memory.Execution;
import stubs.server.Memory.Project;
import stubs.server.Memory.Upload;
import stubs.server.Memory.User;

/**
 * Projects (per entreprise and name), executions (per reference) and the engine's result files
 * uploaded for them. No project is ever recognised as open source.
 */
@RestController
public class ProjectController {

	public record ProjectIn(String name, String version, String javaVersion, String sourceDir, String repository,
			String remoteBranchName) {
	}

	public record ProjectView(String name, String version, LocalDateTime dcreation, String javaVersion,
			String sourceDir, String repository, String remoteBranchName, boolean openSource, String openSourceStatus,
			String openSourceLicence, String openSourceReason, LocalDateTime openSourceCheckedAt,
			String entrepriseName) {
		static ProjectView of(Project p) {
			return new ProjectView(p.name(), p.version(), p.dcreation(), p.javaVersion(), p.sourceDir(),
					p.repository(), p.remoteBranchName(), false, null, null, null, null, p.entrepriseName());
		}
	}

	public record ExecutionView(String reference, LocalDateTime dcreation, String projectName, String userFirstname,
			String userLastname, String userEmail) {
	}

	public record ExecutionIn(String reference, String projectName, String configuration) {
	}

	public record ResultView(LocalDateTime dexecution, String classname, String group, int counter) {
	}

	public record Detail(String detail) {
	}

	public record DetailsView(String classname, List<Detail> details) {
	}

	private final Memory memory;
	private final ObjectMapper json;
	private final AtomicLong sequence = new AtomicLong();

	public ProjectController(Memory memory, ObjectMapper json) {
		this.memory = memory;
		this.json = json;
	}

	@PostMapping("/api/projects")
	public ProjectView register(@RequestHeader(name = Memory.TOKEN, required = false) String token,
			@RequestBody ProjectIn in) {
		User user = memory.user(token);
		if (in.name() == null || in.name().isBlank()) {
			throw new ResponseStatusException(HttpStatus.BAD_REQUEST, "A project name is needed");
		}
		String key = Memory.key(user.entrepriseName(), in.name());
		Project project = memory.projects.compute(key, (k, old) -> new Project(user.entrepriseName(), in.name(),
				in.version(), in.javaVersion(), in.sourceDir(), in.repository(), in.remoteBranchName(),
				old == null ? Memory.now() : old.dcreation()));
		return ProjectView.of(project);
	}

	/** A project of entreprise X (the signed-in user's one when X is not given). */
	@GetMapping("/api/projects/{name}")
	public ProjectView project(@PathVariable String name,
			@RequestParam(name = "entrepriseName", required = false) String entrepriseName,
			@RequestHeader(name = Memory.TOKEN, required = false) String token) {
		String entreprise = entrepriseName != null ? entrepriseName
				: token != null && memory.tokens.containsKey(token) ? memory.user(token).entrepriseName() : null;
		Project project = entreprise == null ? null : memory.projects.get(Memory.key(entreprise, name));
		if (project == null) {
			throw Memory.notFound("Unknown project: " + name);
		}
		return ProjectView.of(project);
	}

	@GetMapping("/api/projects/{name}/executions")
	public List<ExecutionView> history(@PathVariable String name,
			@RequestHeader(name = Memory.TOKEN, required = false) String token) {
		User user = memory.user(token);
		return memory.executions.values().stream()
				.filter(e -> name.equals(e.projectName()) && user.entrepriseName().equals(e.entrepriseName()))
				.sorted(Comparator.comparing(Execution::started).thenComparingLong(Execution::seq))
				.map(e -> new ExecutionView(e.reference(), e.started(), e.projectName(), e.userFirstname(),
						e.userLastname(), e.userEmail()))
				.toList();
	}

	@PostMapping("/api/executions/start")
	public ResponseEntity<Void> start(@RequestHeader(name = Memory.TOKEN, required = false) String token,
			@RequestBody ExecutionIn in) {
		User user = memory.user(token);
		if (in.reference() == null || in.reference().isBlank()) {
			throw new ResponseStatusException(HttpStatus.BAD_REQUEST, "A reference is needed");
		}
		memory.executions.put(in.reference(), new Execution(sequence.incrementAndGet(), in.reference(),
				in.projectName(), in.configuration(), user.entrepriseName(), user.firstName(), user.lastName(),
				user.email(), Memory.now(), null));
		return ResponseEntity.ok().build();
	}

	@PostMapping("/api/executions/stop")
	public ResponseEntity<Void> stop(@RequestBody ExecutionIn in) {
		Execution stopped = in.reference() == null ? null
				: memory.executions.computeIfPresent(in.reference(), (k, e) -> new Execution(e.seq(), e.reference(),
						e.projectName(), e.configuration(), e.entrepriseName(), e.userFirstname(), e.userLastname(),
						e.userEmail(), e.started(), Memory.now()));
		if (stopped == null) {
			throw Memory.notFound("Unknown execution: " + in.reference());
		}
		return ResponseEntity.ok().build();
	}

	/** Part {@code file}: a gzipped result file of the engine (plain JSON is taken as well). */
	@PostMapping("/api/executions/upload")
	public ResponseEntity<Void> upload(@RequestPart("file") MultipartFile file) throws IOException {
		byte[] bytes = file.getBytes();
		if (bytes.length >= 2 && (bytes[0] & 0xff) == 0x1f && (bytes[1] & 0xff) == 0x8b) {
			try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(bytes))) {
				bytes = in.readAllBytes();
			}
		}
		JsonNode root;
		try {
			root = json.readTree(bytes);
		} catch (IOException e) {
			throw new ResponseStatusException(HttpStatus.BAD_REQUEST, "Not a result file: " + e.getMessage());
		}
		String reference = root.path("reference").asText("");
		if (reference.isBlank()) {
			throw new ResponseStatusException(HttpStatus.BAD_REQUEST, "The result file has no reference");
		}
		List<ClassResult> classes = new ArrayList<>();
		for (JsonNode c : root.path("classes")) {
			List<String> details = new ArrayList<>();
			for (JsonNode d : c.path("details")) {
				details.add(d.isTextual() ? d.asText() : d.path("detail").asText(d.toString()));
			}
			classes.add(new ClassResult(c.path("classname").asText(""), c.path("counter").asInt(0), details));
		}
		String rule = root.path("rule").asText("");
		Upload upload = new Upload(reference, rule, root.path("group").isNull() ? null : root.path("group").asText(null),
				root.path("demo").asBoolean(false), classes, Memory.now());
		memory.uploads.computeIfAbsent(reference, r -> new ConcurrentHashMap<>()).put(rule, upload);
		return ResponseEntity.ok().build();
	}

	private List<Upload> uploads(String reference) {
		return memory.uploads.getOrDefault(reference, Map.of()).values().stream()
				.sorted(Comparator.comparing(Upload::uploaded)).toList();
	}

	@GetMapping("/api/executions/{reference}/results")
	public List<ResultView> results(@PathVariable String reference) {
		List<ResultView> results = new ArrayList<>();
		for (Upload u : uploads(reference)) {
			u.classes().stream().filter(c -> c.counter() > 0)
					.forEach(c -> results.add(new ResultView(u.uploaded(), c.classname(), u.group(), c.counter())));
		}
		return results;
	}

	@GetMapping("/api/executions/{reference}/details")
	public List<DetailsView> details(@PathVariable String reference) {
		Map<String, List<Detail>> byClass = new LinkedHashMap<>();
		for (Upload u : uploads(reference)) {
			u.classes().stream().filter(c -> c.counter() > 0).forEach(c -> byClass
					.computeIfAbsent(c.classname(), k -> new ArrayList<>())
					.addAll(c.details().stream().map(Detail::new).toList()));
		}
		return byClass.entrySet().stream().map(e -> new DetailsView(e.getKey(), e.getValue())).toList();
	}
}
