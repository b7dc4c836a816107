package com.sollerex.indepth.cli;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.UUID;

import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

import stubs.server.ServiceStandIn;

/**
 * The CLI against the service stand-in, which serves the engine jar and the packaged CLI jar.
 */
public abstract class ServerBackedTestBase extends CliTestBase {

	protected static final ConfigurableApplicationContext SERVER = ServiceStandIn.start("--server.port=0",
			"--artefacts.engine=stubs/engine/target/prestine.jar", "--artefacts.cli=target/indepth-cli.jar");

	@DynamicPropertySource
	static void server(DynamicPropertyRegistry registry) {
		registry.add("server.port", () -> SERVER.getEnvironment().getProperty("local.server.port"));
	}

	protected static String unique(String prefix) {
		return prefix + UUID.randomUUID().toString().substring(0, 8);
	}

	/** Registers a new user of a new organisation, signs in and accepts the licence terms. */
	protected String signedIn() {
		String email = unique("ada") + "@acme.test";
		type(unique("Acme "), "Ada", "Lovelace", email, "pw");
		commandRunner.register();
		type("", "pw");
		commandRunner.signin();
		type("y");
		commandRunner.license();
		return email;
	}

	/** A project of two Java files: Foo prints twice, Bar has a TODO comment. */
	protected Path projectOnDisk() throws IOException {
		Path root = Paths.get(System.getProperty("user.home"), unique("project"));
		Path sources = Files.createDirectories(root.resolve("src/com/acme"));
		Files.writeString(sources.resolve("Foo.java"), "package com.acme;\npublic class Foo {\n"
				+ "    void f() { System.out.println(\"hi\"); }\n    void g() { System.err.print(1); }\n}\n");
		Files.writeString(sources.resolve("Bar.java"), "package com.acme;\npublic class Bar {\n    // TODO remove\n}\n");
		return root;
	}

	/** Declares a local project (not a git one). */
	protected String project(Path root) {
		String name = unique("demo");
		type(name, "1.0", "", "JAVA_17", "n", root.toString());
		commandRunner.project();
		return name;
	}
}
