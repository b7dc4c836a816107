package com.sollerex.indepth.cli.process.task;

import com.sollerex.indepth.cli.config.ServerSettings;
import com.sollerex.indepth.cli.config.ServiceSettings;

import java.util.Arrays;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.client.RestTemplate;

/**
 * Base of the tasks that call the service.
 */
public abstract class BaseTask extends ConsoleTask
{
	@Autowired
	protected RestTemplate restTemplate;

	@Autowired
	protected ServiceSettings serviceSettings;

	@Autowired
	protected ServerSettings serverSettings;

	/**
	 * traceOnlyOnce goes straight to the TraceLogger that ConsoleTask builds.
	 */
	protected BaseTask(boolean traceOnlyOnce)
	{
		super(traceOnlyOnce);
	}

	/**
	 * The server's address followed by the first parameter formatted with the others, e.g.
	 * ("/api/projects/%s", "demo") gives http://localhost:8085/api/projects/demo.
	 */
	protected String resolveUrl(String... parameters)
	{
		// The first parameter and the rest are passed separately; calling with no parameter makes
		// copyOfRange throw IllegalArgumentException.
		String path = com.sollerex.a.a.b.b(Arrays.copyOfRange(parameters, 1, parameters.length), parameters[0]);
		// Nothing is put between the port and the path, so the path must bring its own leading
		// slash.
		return serverSettings.getProtocol() + "://" + serverSettings.getHostname() + ":" + serverSettings.getPort() + path;
	}
}
