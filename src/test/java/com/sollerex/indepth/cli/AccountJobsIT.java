/*
 * Drives the account commands of CommandRunner with typed answers against a running server, then
 * checks what was printed and, through reflection, the server's memory. The Spring context is
 * rebuilt before the class, and the test ordered first sees the session, version check and rule
 * loading that only the first command performs. Each test queues its answers with type before the
 * command that asks them.
 */
package com.sollerex.indepth.cli;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.sollerex.indepth.cli.config.ConfigurationKey;
import com.sollerex.indepth.cli.dialog.flow.DialogFlowManager;
import com.sollerex.indepth.cli.exception.FatalCliException;
import com.sollerex.indepth.cli.process.context.ProcessContextHolder;
import com.sollerex.indepth.cli.process.task.CheckVersionOnClientVerifierTask;
import com.sollerex.indepth.cli.runner.CommandRunner.Step;

import java.util.Set;

import org.jeasy.flows.work.WorkContext;
import org.jeasy.flows.work.WorkStatus;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.annotation.DirtiesContext;
import org.springframework.test.util.ReflectionTestUtils;

import stubs.server.Memory;

/**
 * The account jobs from the shell's commands, against the service stand-in.
 */
@DirtiesContext(classMode = DirtiesContext.ClassMode.BEFORE_CLASS)
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class AccountJobsIT extends ServerBackedTestBase {

	@Autowired
	DialogFlowManager dialogFlowManager;

	@Autowired
	CheckVersionOnClientVerifierTask versionCheck;

	@Test
	@Order(1)
	@SuppressWarnings("unchecked")
	void theFirstCommandStartsASessionChecksTheCliAndLoadsTheRules() {
		// The answers are consumed in order, one per question; if the CLI asks more than were
		// typed, the answer reader throws.
		type(unique("Acme "), "Ada", "Lovelace", unique("ada") + "@acme.test", "pw");

		// Through DialogFlowManager, register runs the steps it depends on first, so this single
		// call prints the checksum and rules lines as well.
		commandRunner.register();

		assertThat(printed()).contains("Checksum of indepth-cli application (version 1.0.0) is verified.",
				"Available rules are loaded.", "You are registered.");
		// The server keeps its sessions in a field of its Memory bean; the session id the CLI
		// holds must be among them.
		Set<Object> sessions = (Set<Object>) ReflectionTestUtils.getField(SERVER.getBean(Memory.class), "sessions");
		assertThat(sessions).contains(ProcessContextHolder.getSessionContext().getSessionId());
		// The count ties this test to the three rules the server offers.
		assertThat(ProcessContextHolder.getDefaultParameterValues(ConfigurationKey.AVAILABLE_RULES)).hasSize(3);
		// the version check, done once, succeeds
		assertThat(versionCheck.execute(new WorkContext()).getStatus()).isEqualTo(WorkStatus.COMPLETED);
	}

	@Test
	void aTakenEmailIsNotRegisteredTwice() {
		String email = unique("ada") + "@acme.test";
		type("Acme", "Ada", "Lovelace", email, "pw");
		commandRunner.register();
		// Cleared between the two registrations so the second starts from the same empty
		// properties as the first.
		configuration.getAppProperties().clear();
		type("Other", "Bob", "Byron", email, "pw2");

		commandRunner.register();

		// The second registration, with the same email, must not print the success line a second
		// time.
		assertThat(printed()).containsOnlyOnce("You are registered.");
	}

	@Test
	void signinRefusesAWrongPasswordThenSendsTheTokenItGets() {
		type("Acme", "Ada", "Lovelace", unique("ada") + "@acme.test", "pw");
		commandRunner.register();
		type("", "wrong");
		commandRunner.signin();
		assertThat(printed()).contains("Invalid identifier or password! Are you registered?");

		type("", "pw");
		commandRunner.signin();
		// y accepts the licence terms; the license command then succeeds only with the sign-in
		// that was accepted.
		type("y");
		commandRunner.license();

		assertThat(printed()).contains("You are identified successfully.", "The license was issued on");
	}

	@Test
	void refusingTheLicenceTermsStopsTheProgram() {
		type("Acme", "Ada", "Lovelace", unique("ada") + "@acme.test", "pw");
		commandRunner.register();
		type("", "pw");
		commandRunner.signin();
		type("n");

		// The step is run through DialogFlowManager rather than CommandRunner, which would catch
		// the FatalCliException and exit; this way it reaches the assertion.
		assertThatThrownBy(() -> dialogFlowManager.execute(Step.LICENCE)).isInstanceOf(FatalCliException.class)
				.hasMessageContaining("unconditionally accept the license terms");
	}

	@Test
	void projectIsRegisteredForTheOrganisation() throws Exception {
		signedIn();
		String name = project(projectOnDisk());

		commandRunner.admin("projects", "list");

		// The project list prints organisation name, a dash, then project name; setting reads the
		// organisation name that registration stored.
		assertThat(printed()).contains("Project settings are registered",
				setting("organisation.name") + " - " + name);
	}

	@Test
	void rulesAcceptsOnlyARuleTheServiceLists() {
		// The first answer is not a rule the server lists, so the dialog asks again; the second is
		// accepted and stored as the rules setting.
		type("no-such-rule", "todo-comment");

		commandRunner.rules();

		// Exactly two questions: the refused answer was asked once more, and no more than that.
		assertThat(prompts()).hasSize(2);
		assertThat(setting("rules")).isEqualTo("todo-comment");
	}

	@Test
	void ruleHelpRendersTheRuleMarkdown() {
		// The five registration answers come before the rule name, so on this fresh session
		// ruleHelp's dialog goes through registration first.
		type("Acme", "Ada", "Lovelace", unique("ada") + "@acme.test", "pw", "empty-catch");

		commandRunner.ruleHelp();

		assertThat(printed()).contains("# empty-catch");
	}

	@Test
	void licenseIsUnpaid() {
		signedIn();

		commandRunner.license();

		assertThat(printed()).contains("You are using a DEMO license");
	}

	@Test
	void unregisterRemovesTheUser() {
		String email = signedIn();
		// A single empty answer for the unregistration's one question.
		type("");

		commandRunner.unregister();
		commandRunner.admin("users", "list");

		// The admin user list, printed after the unregistration, must no longer hold the removed
		// email.
		assertThat(printed()).contains("You are unregistered.").doesNotContain(email);
	}
}
