package com.sollerex.indepth.cli.process;

import static org.assertj.core.api.Assertions.assertThat;

import com.sollerex.indepth.cli.CliTestBase;
import com.sollerex.indepth.cli.process.context.ProcessContextHolder;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * The answers of a dialog, and what AbstractWorkflowProcess.runDialog saves and removes of them.
 */
class DialogAnswersTest extends CliTestBase {

	@Autowired
	RegisterProcess registerProcess;

	@Autowired
	ProjectProcess projectProcess;

	@Test
	void registrationSavesConvertedAnswersKeepsPasswordInSessionAndAsksAgainForAnEmptyName() {
		configuration.set("user.password", "stale");
		type("", "Acme Corp", "Ada", "Lovelace", "ada@acme.test", "s3cret");

		registerProcess.runDialog(registerProcess.getDialogRunner());

		assertThat(prompts()).hasSize(6);
		assertThat(setting("organisation.name")).isEqualTo("Acme_Corp");
		assertThat(setting("user.email")).isEqualTo("ada@acme.test");
		assertThat(setting("user.password")).isNull();
		assertThat(ProcessContextHolder.getSessionContext().getPassword()).isEqualTo("s3cret");
	}

	@Test
	void theBranchNotTakenIsRemovedFromTheConfiguration() {
		configuration.set("project.local.directory", "/old/place");
		type("demo", "1.0", "", "java_11", "y", "https://example.test/demo.git", "");

		projectProcess.runDialog(projectProcess.getDialogRunner());

		assertThat(setting("source.directory")).isEqualTo("src");
		assertThat(setting("java.version")).isEqualTo("JAVA_11");
		assertThat(setting("git.url")).isEqualTo("https://example.test/demo.git");
		assertThat(setting("git.remote.branch.name")).isEqualTo("refs/heads/master");
		assertThat(setting("project.local.directory")).isNull();
	}
}
