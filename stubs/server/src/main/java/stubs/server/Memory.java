// Stand-in for the vendor's REST service (plain, in memory, not rebuilt): what it remembers.
package stubs.server;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Component;
import org.springframework.web.server.ResponseStatusException;

/** Everything the stand-in knows, in memory only, lost when it stops. */
@Component
public class Memory {

	public static final String TOKEN = "X-AUTH-TOKEN";
	public static final String SESSION = "X-Indepth-Session";

	public record User(String username, String firstName, String lastName, String email, String password,
			String entrepriseName, LocalDateTime registered) {
	}

	public record Entreprise(String name, LocalDateTime created) {
	}

	public record Project(String entrepriseName, String name, String version, String javaVersion, String sourceDir,
			String repository, String remoteBranchName, LocalDateTime dcreation) {
	}

	public record Execution(long seq, String reference, String projectName, String configuration,
			String entrepriseName, String userFirstname, String userLastname, String userEmail,
			LocalDateTime started, LocalDateTime stopped) {
	}

	public record ClassResult(String classname, int counter, List<String> details) {
	}

	/** One result file of the engine, as uploaded. */
	public record Upload(String reference, String rule, String group, boolean demo, List<ClassResult> classes,
			LocalDateTime uploaded) {
	}

	final Set<String> sessions = ConcurrentHashMap.newKeySet();
	/** by email */
	final Map<String, User> users = new ConcurrentHashMap<>();
	/** token → email */
	final Map<String, String> tokens = new ConcurrentHashMap<>();
	/** email → day the licence agreement was accepted */
	final Map<String, LocalDate> agreements = new ConcurrentHashMap<>();
	final Map<String, Entreprise> entreprises = new ConcurrentHashMap<>();
	/** by key(entreprise, project name) */
	final Map<String, Project> projects = new ConcurrentHashMap<>();
	/** by reference */
	final Map<String, Execution> executions = new ConcurrentHashMap<>();
	/** by reference, then rule: an upload of the same rule replaces the previous one */
	final Map<String, Map<String, Upload>> uploads = new ConcurrentHashMap<>();

	static String key(String entreprise, String project) {
		return entreprise + "\u0000" + project;
	}

	static LocalDateTime now() {
		return LocalDateTime.now().truncatedTo(ChronoUnit.MILLIS);
	}

	/** The signed-in user of the request's token; 401 without one. */
	User user(String token) {
		String email = token == null ? null : tokens.get(token);
		User user = email == null ? null : users.get(email);
		if (user == null) {
			throw new ResponseStatusException(HttpStatus.UNAUTHORIZED, "Not signed in");
		}
		return user;
	}

	void removeUser(String email) {
		users.remove(email);
		agreements.remove(email);
		tokens.values().removeIf(email::equals);
	}

	static ResponseStatusException notFound(String what) {
		return new ResponseStatusException(HttpStatus.NOT_FOUND, what);
	}
}
