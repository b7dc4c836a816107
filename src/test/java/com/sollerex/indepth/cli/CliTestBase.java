package com.sollerex.indepth.cli;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.atLeast;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.sollerex.indepth.cli.config.ConfigurationHolder;
import com.sollerex.indepth.cli.process.context.ProcessContextHolder;
import com.sollerex.indepth.cli.runner.CommandRunner;
import com.sollerex.indepth.cli.security.SecurityContext;
import com.sollerex.indepth.cli.session.Session;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.mockito.ArgumentCaptor;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.mock.mockito.MockBean;

/**
 * The whole CLI context, the terminal aside: the answers are typed by the test and what the CLI
 * prints is kept.
 */
@SpringBootTest(properties = { "spring.shell.interactive.enabled=false", "spring.shell.noninteractive.enabled=false",
		"spring.shell.script.enabled=false" })
public abstract class CliTestBase {

	static {
		// user.home is target/test-home (see the pom); ~/.indepth is created in it
		try {
			// This is static, so the directory exists before any Spring context of a subclass
			// starts.
			Files.createDirectories(Paths.get(System.getProperty("user.home")));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	// Mocked so that answers come from type() and not from a terminal.
	@MockBean
	protected com.sollerex.dialog.shell.a inputReader;

	@MockBean
	protected com.sollerex.dialog.shell.c shellHelper;

	@Autowired
	protected CommandRunner commandRunner;

	@Autowired
	protected ConfigurationHolder configuration;

	/** A run puts the engine on the thread's class loader: the next context needs the first one. */
	private final ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
	private final Deque<String> answers = new ArrayDeque<>();
	private final List<String> printed = new ArrayList<>();
	private final Handler capture = new Handler() {
		@Override
		public void publish(LogRecord record) {
			printed.add(record.getMessage());
		}

		@Override
		public void flush() {
		}

		@Override
		public void close() {
		}
	};

	@BeforeEach
	void freshShell() {
		// Both overloads read from one queue, so the answers are consumed in asking order
		// whichever form the CLI uses.
		when(inputReader.a(anyString())).thenAnswer(call -> next());
		when(inputReader.a(anyString(), any())).thenAnswer(call -> next());
		// Each test starts from empty settings, so answers stored by an earlier test cannot skip a
		// question.
		configuration.getAppProperties().clear();
		// a new sign-in and agreement on the session the shell keeps
		Session session = new Session();
		session.setSessionId(ProcessContextHolder.getSessionContext().getSessionId());
		ProcessContextHolder.setSessionContext(session);
		ProcessContextHolder.setSecurityContext(new SecurityContext());
		// The handler is added for each test and removed after it, so handlers do not pile up on
		// the shared logger.
		Logger.getLogger("com.sollerex.cli").addHandler(capture);
	}

	@AfterEach
	void closeShell() {
		// Left in place, the handler would keep filling this instance's list during later tests.
		Logger.getLogger("com.sollerex.cli").removeHandler(capture);
		Thread.currentThread().setContextClassLoader(classLoader);
	}

	private String next() {
		// This throws instead of returning null, so a test that types too few answers fails at the
		// extra question.
		if (answers.isEmpty())
			throw new IllegalStateException("The CLI asks more than the test typed");
		return answers.poll();
	}

	/** The answers to the next questions, in order. */
	protected void type(String... lines) {
		answers.addAll(Arrays.asList(lines));
	}

	/** Every question asked since the test began. */
	protected List<String> prompts() {
		ArgumentCaptor<String> prompt = ArgumentCaptor.forClass(String.class);
		try {
			// atLeast(0) never fails here; it only fills the captor with every call made.
			verify(inputReader, atLeast(0)).a(prompt.capture());
			// One-argument calls come first and two-argument calls after, so the list is not in
			// asking order when both forms are used.
			verify(inputReader, atLeast(0)).a(prompt.capture(), any());
		} catch (AssertionError none) {
			// nothing asked
		}
		return prompt.getAllValues();
	}

	/** What the CLI printed on its console logger and through its shell helper. */
	protected String printed() {
		ArgumentCaptor<String> line = ArgumentCaptor.forClass(String.class);
		// Shell helper lines are appended after the logger lines, so the text is not in printing
		// order.
		verify(shellHelper, atLeast(0)).e(line.capture());
		List<String> all = new ArrayList<>(printed);
		all.addAll(line.getAllValues());
		return String.join("\n", all);
	}

	protected String setting(String key) {
		return configuration.get(key, null);
	}
}
