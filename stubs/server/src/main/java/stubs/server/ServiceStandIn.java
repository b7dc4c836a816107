// Stand-in for the vendor's REST service (plain, in memory, not rebuilt): the application.
package stubs.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.WebApplicationType;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.ConfigurableApplicationContext;

/**
 * Sign-in and billing service of the vendor, as the CLI sees it over HTTP. Its settings are
 * {@code indepth-server.properties} (spring.config.name=indepth-server), so it can run in the
 * CLI's own test JVM, whose application.properties it never reads. Spring Shell, which the CLI
 * puts on that classpath, is excluded.
 */
@SpringBootApplication(excludeName = {
		"org.springframework.shell.boot.ExitCodeAutoConfiguration",
		"org.springframework.shell.boot.ShellContextAutoConfiguration",
		"org.springframework.shell.boot.SpringShellAutoConfiguration",
		"org.springframework.shell.boot.ShellRunnerAutoConfiguration",
		"org.springframework.shell.boot.ApplicationRunnerAutoConfiguration",
		"org.springframework.shell.boot.CommandCatalogAutoConfiguration",
		"org.springframework.shell.boot.LineReaderAutoConfiguration",
		"org.springframework.shell.boot.CompleterAutoConfiguration",
		"org.springframework.shell.boot.UserConfigAutoConfiguration",
		"org.springframework.shell.boot.JLineAutoConfiguration",
		"org.springframework.shell.boot.JLineShellAutoConfiguration",
		"org.springframework.shell.boot.ParameterResolverAutoConfiguration",
		"org.springframework.shell.boot.StandardAPIAutoConfiguration",
		"org.springframework.shell.boot.ThemingAutoConfiguration",
		"org.springframework.shell.boot.StandardCommandsAutoConfiguration",
		"org.springframework.shell.boot.ComponentFlowAutoConfiguration" })
public class ServiceStandIn {

	public static void main(String[] args) {
		start(args);
	}

	/** Starts the server (port 8085 unless --server.port is given); close the context to stop it. */
	public static ConfigurableApplicationContext start(String... args) {
		List<String> all = new ArrayList<>(Arrays.asList(args == null ? new String[0] : args));
		if (all.stream().noneMatch(a -> a.startsWith("--spring.config.name="))) {
			all.add(0, "--spring.config.name=indepth-server");
		}
		SpringApplication app = new SpringApplication(ServiceStandIn.class);
		app.setWebApplicationType(WebApplicationType.SERVLET);
		return app.run(all.toArray(new String[0]));
	}
}
