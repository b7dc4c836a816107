// Stand-in for the vendor's REST service (plain, in memory, not rebuilt): administration.
package stubs.server;

import java.util.Comparator;
import java.util.List;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RestController;

import stubs.server.Memory.User;
import stubs.server.ProjectController.ProjectView;

/** Lists and deletions of the administrator. The stand-in asks for no admin right. */
@RestController
public class AdminController {

	public record UserRow(String entrepriseName, String lastName, String firstName, String email) {
	}

	public record EntrepriseRow(String name, String licenceMode, double credit) {
	}

	private final Memory memory;

	public AdminController(Memory memory) {
		this.memory = memory;
	}

	@GetMapping("/api/admin/users")
	public List<UserRow> users() {
		return memory.users.values().stream().sorted(Comparator.comparing(User::registered))
				.map(u -> new UserRow(u.entrepriseName(), u.lastName(), u.firstName(), u.email())).toList();
	}

	@GetMapping("/api/admin/projects")
	public List<ProjectView> projects() {
		return memory.projects.values().stream().sorted(Comparator.comparing(Memory.Project::dcreation))
				.map(ProjectView::of).toList();
	}

	@GetMapping("/api/admin/entreprises")
	public List<EntrepriseRow> entreprises() {
		return memory.entreprises.values().stream().sorted(Comparator.comparing(Memory.Entreprise::created))
				.map(e -> new EntrepriseRow(e.name(), "DEMO", 0.0)).toList();
	}

	@DeleteMapping("/api/admin/executions/{reference}")
	public ResponseEntity<Void> deleteExecution(@PathVariable String reference) {
		boolean known = memory.executions.remove(reference) != null;
		known |= memory.uploads.remove(reference) != null;
		if (!known) {
			throw Memory.notFound("Unknown execution: " + reference);
		}
		return ResponseEntity.ok().build();
	}

	@DeleteMapping("/api/admin/users/{email}")
	public ResponseEntity<Void> deleteUser(@PathVariable String email) {
		if (!memory.users.containsKey(email)) {
			throw Memory.notFound("Unknown user: " + email);
		}
		memory.removeUser(email);
		return ResponseEntity.ok().build();
	}

	/** The entreprise, its users and its projects. */
	@DeleteMapping("/api/admin/entreprises/{name}")
	public ResponseEntity<Void> deleteEntreprise(@PathVariable String name) {
		if (memory.entreprises.remove(name) == null) {
			throw Memory.notFound("Unknown entreprise: " + name);
		}
		memory.users.values().stream().filter(u -> name.equals(u.entrepriseName())).map(User::email).toList()
				.forEach(memory::removeUser);
		memory.projects.values().removeIf(p -> name.equals(p.entrepriseName()));
		return ResponseEntity.ok().build();
	}
}
