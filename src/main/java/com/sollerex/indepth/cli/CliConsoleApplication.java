package com.sollerex.indepth.cli;

import com.sollerex.indepth.cli.log.LoggingInitializer;

import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.builder.SpringApplicationBuilder;

/**
 * The main class of the CLI application
 */
@SpringBootApplication
public class CliConsoleApplication {

	/**
	 * @param args
	 *            are directly forwarded to SpringApplicationBuilder.run method.
	 */
	public static void main(String[] args) {
		// Registers the initializer before run so it applies before any bean is created.
		new SpringApplicationBuilder(CliConsoleApplication.class).initializers(new LoggingInitializer()).run(args);
	}
}
