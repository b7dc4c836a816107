/*
 * Runs the transformation through CommandRunner against a running server, then checks the engine
 * jar it keeps in the test home, the run history, summary and details, the record of a failed run
 * and the admin commands. The Spring context is rebuilt before the class, and the test ordered
 * first deletes the jar so the download is taken. Later tests find the jar in place and take the
 * checksum check instead. The run helper sets the rule directly and returns the session's last run
 * id.
 */
package com.sollerex.indepth.cli;

import static org.assertj.core.api.Assertions.assertThat;

import com.sollerex.indepth.cli.process.context.ProcessContextHolder;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.springframework.test.annotation.DirtiesContext;
import org.springframework.test.util.ReflectionTestUtils;

import stubs.server.Memory;

/**
 * The run and what it leaves, from the shell's commands, against the service stand-in and the
 * engine jar it serves.
 */
@DirtiesContext(classMode = DirtiesContext.ClassMode.BEFORE_CLASS)
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class RunJobsIT extends ServerBackedTestBase {

	/**
	 * Tests delete or overwrite this jar to steer the download and checksum paths of a run.
	 */
	private static final Path ENGINE = Paths.get(System.getProperty("user.home"), ".indepth", "prestine.jar");

	/** Runs with the given rule, answering no to the package filter; the run id. */
	private String run(String rule) {
		// The rule goes straight into the configuration, so the rules dialog is skipped and the
		// only answer typed is the one for the filter.
		configuration.set("rules", rule);
		type("n");
		commandRunner.run();
		// Null when the session holds no last execution identifier.
		return ProcessContextHolder.getSessionContext().getLastExecutionIdentifier().orElse(null);
	}

	@Test
	@Order(1)
	void runDownloadsTheEngineThenChecksItsChecksumAndBothRunsAreInTheHistory() throws Exception {
		// With the jar gone, the first run downloads it; the second finds it and verifies its
		// checksum.
		Files.deleteIfExists(ENGINE);
		signedIn();
		project(projectOnDisk());

		run("system-out");
		assertThat(ENGINE).exists();
		run("system-out");
		commandRunner.exec("history");

		assertThat(printed()).contains("The 1.0.0 version of the library prestine.jar is installed",
				"Checksum of prestineqube library (version 1.0.0) is verified.",
				"Transformation is finished.");
		// Two occurrences of the text split it into three parts, one occurrence for each of the
		// two runs in the history.
		assertThat(printed().split("The execution ")).hasSize(3);
		// no credit: demo is forced, so the demo and override questions are not asked
		assertThat(prompts()).noneMatch(prompt -> prompt.contains("dry run")).anyMatch(prompt -> prompt.contains("filter"));
	}

	@Test
	void aRunNeedsARule() throws Exception {
		signedIn();
		project(projectOnDisk());
		type("n");

		// No rules setting was made, so the run stops and names the missing parameter.
		commandRunner.run();

		assertThat(printed()).contains("Missing parameter 'rules'");
	}

	@Test
	void summaryAndDetailsShowTheLastRunOrTheOneTyped() throws Exception {
		signedIn();
		project(projectOnDisk());
		String first = run("system-out");
		run("todo-comment");

		type("");
		commandRunner.exec("summary");
		type("");
		commandRunner.exec("details");
		assertThat(printed()).contains("on class com.acme.Bar with rule maintainability detected 1 defect(s)",
				"line 3: // TODO remove").doesNotContain("com.acme.Foo");

		// Typing the first run's reference shows that run instead of the last.
		type(first);
		commandRunner.exec("summary");
		assertThat(printed()).contains("on class com.acme.Foo with rule logging detected 2 defect(s)");
	}

	@Test
	@SuppressWarnings("unchecked")
	void theStopIsRegisteredWhenTheEngineFails() {
		signedIn();
		// A project path that does not exist makes the engine fail after the start of the run was
		// registered.
		project(Paths.get(System.getProperty("user.home"), "no-such-project"));

		String reference = run("system-out");

		assertThat(printed()).contains("Source directory does not exist");
		Map<String, Memory.Execution> executions = (Map<String, Memory.Execution>) ReflectionTestUtils
				.getField(SERVER.getBean(Memory.class), "executions");
		// The server's record for this reference must hold a stop, even though the engine failed.
		assertThat(executions.get(reference).stopped()).isNotNull();
	}

	@Test
	void aChangedEngineIsRefused() throws Exception {
		signedIn();
		project(projectOnDisk());
		run("system-out");
		byte[] engine = Files.readAllBytes(ENGINE);
		// Three bytes replace the jar so its checksum no longer matches; the finally writes the
		// saved bytes back so later tests find a valid engine.
		Files.write(ENGINE, new byte[] { 1, 2, 3 });
		try {
			run("system-out");
		} finally {
			Files.write(ENGINE, engine);
		}

		assertThat(printed()).contains("The checksum of prestineqube library (version 1.0.0) is not correct.");
	}

	@Test
	void adminListsAndDeletes() throws Exception {
		String email = signedIn();
		String organisation = setting("organisation.name");
		String name = project(projectOnDisk());
		String reference = run("system-out");

		commandRunner.admin("users", "list");
		commandRunner.admin("projects", "list");
		commandRunner.admin("entreprises", "list");
		// foo is not a known admin target: it must only print the unknown-command line and leave
		// the following commands to run.
		commandRunner.admin("foo", "list");
		// Each delete asks one question, answered in turn with the run reference, the email, then
		// the organisation name.
		type(reference);
		commandRunner.admin("exec", "delete");
		type(email);
		commandRunner.admin("users", "delete");
		type(organisation);
		commandRunner.admin("entreprises", "delete");

		// The expected lines follow the list formats: organisation, dash, last and first name and
		// email; organisation, dash, project; organisation and its licence type.
		assertThat(printed()).contains(organisation + " - Lovelace Ada " + email, organisation + " - " + name,
				organisation + " DEMO", "The command foo is unknown", "This execution is deleted.",
				"This user is deleted.", "This entreprise is deleted.");
	}
}
