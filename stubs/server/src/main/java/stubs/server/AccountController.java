// Stand-in for the vendor's REST service (plain, in memory, not rebuilt): sessions, users, licence.
package stubs.server;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Map;
import java.util.UUID;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.server.ResponseStatusException;

import stubs.server.Memory.Entreprise;
import stubs.server.Memory.User;

/**
 * Sessions, sign-up and sign-in, the licence agreement and the licence. The licence is always the
 * unpaid one (DEMO, no credit): nothing the CLI sends changes it.
 */
@RestController
public class AccountController {

	public record Named(String name) {
	}

	public record Subscribe(String username, String firstName, String lastName, String email, String password,
			Named entreprise) {
	}

	public record Credentials(String email, String password) {
	}

	public record Email(String email) {
	}

	/** A user as answered: never its password. */
	public record UserView(String username, String firstName, String lastName, String email, Named entreprise,
			LocalDateTime dcreation) {
		static UserView of(User u) {
			return new UserView(u.username(), u.firstName(), u.lastName(), u.email(), new Named(u.entrepriseName()),
					u.registered());
		}
	}

	public record AgreementView(LocalDate agreementDate, boolean validated) {
	}

	public record LicenceView(String mode, double credit, String period, LocalDateTime dcreation,
			LocalDateTime dupdate, LocalDate dstart, LocalDate dend) {
	}

	private final Memory memory;

	public AccountController(Memory memory) {
		this.memory = memory;
	}

	/** The body is the previous session id, maybe empty: kept when known, else a new one. */
	@PutMapping("/api/sessions")
	public ResponseEntity<Map<String, String>> session(@RequestBody(required = false) String previous) {
		String id = previous == null ? "" : previous.trim();
		if (id.length() >= 2 && id.startsWith("\"") && id.endsWith("\"")) {
			id = id.substring(1, id.length() - 1);
		}
		if (!memory.sessions.contains(id)) {
			id = UUID.randomUUID().toString();
			memory.sessions.add(id);
		}
		return ResponseEntity.ok().header(Memory.SESSION, id).body(Map.of("uuid", id));
	}

	@PostMapping("/api/users/subscribe")
	public UserView subscribe(@RequestBody Subscribe s) {
		if (s.email() == null || s.email().isBlank()) {
			throw new ResponseStatusException(HttpStatus.BAD_REQUEST, "An email is needed");
		}
		String entreprise = s.entreprise() == null || s.entreprise().name() == null ? "" : s.entreprise().name();
		LocalDateTime now = Memory.now();
		User user = new User(s.username(), s.firstName(), s.lastName(), s.email(), s.password(), entreprise, now);
		if (memory.users.putIfAbsent(s.email(), user) != null) {
			throw new ResponseStatusException(HttpStatus.CONFLICT, "This email is already registered");
		}
		memory.entreprises.putIfAbsent(entreprise, new Entreprise(entreprise, now));
		return UserView.of(user);
	}

	@PostMapping("/api/users/signin")
	public ResponseEntity<UserView> signin(@RequestBody Credentials c) {
		User user = c.email() == null ? null : memory.users.get(c.email());
		if (user == null || user.password() == null || !user.password().equals(c.password())) {
			throw new ResponseStatusException(HttpStatus.UNAUTHORIZED, "Unknown email or wrong password");
		}
		String token = UUID.randomUUID().toString().replace("-", "") + UUID.randomUUID().toString().replace("-", "");
		memory.tokens.put(token, user.email());
		return ResponseEntity.ok().header(Memory.TOKEN, token).body(UserView.of(user));
	}

	@PostMapping("/api/users/unsubscribe")
	public Email unsubscribe(@RequestBody Email e) {
		if (e.email() == null || !memory.users.containsKey(e.email())) {
			throw Memory.notFound("Unknown user");
		}
		memory.removeUser(e.email());
		return e;
	}

	@GetMapping("/api/licence/agreement")
	public AgreementView agreement(@RequestHeader(name = Memory.TOKEN, required = false) String token) {
		LocalDate date = memory.agreements.get(memory.user(token).email());
		return new AgreementView(date, date != null);
	}

	/** Whatever the body, the signed-in user has accepted the agreement today. */
	@PostMapping("/api/licence/agreement")
	public ResponseEntity<Void> accept(@RequestHeader(name = Memory.TOKEN, required = false) String token) {
		memory.agreements.put(memory.user(token).email(), LocalDate.now());
		return ResponseEntity.ok().build();
	}

	@GetMapping("/api/licence")
	public LicenceView licence(@RequestHeader(name = Memory.TOKEN, required = false) String token) {
		User user = memory.user(token);
		return new LicenceView("DEMO", 0.0, null, user.registered(), null, user.registered().toLocalDate(), null);
	}
}
