package com.sollerex.indepth.cli.process.task;

import com.sollerex.a.a.n;
import com.sollerex.indepth.cli.exception.CliException;
import com.sollerex.indepth.cli.util.TraceLogger;

import java.util.Optional;
import java.util.Properties;
import java.util.logging.Logger;

import org.jeasy.flows.work.Work;

/**
 * Base of the tasks: prints to the console and turns failures into the exceptions CommandRunner
 * handles.
 */
public abstract class ConsoleTask implements Work
{
	protected static final Logger LOGGER = n.a(ConsoleTask.class);

	protected final FailureHandler failureHandler = new FailureHandler();

	private final TraceLogger traceLogger;

	protected ConsoleTask(boolean traceOnlyOnce)
	{
		// Each task instance gets its own TraceLogger, so traceOnlyOnce applies per task.
		this.traceLogger = new TraceLogger(traceOnlyOnce);
	}

	protected void print(String message)
	{
		traceLogger.log(message);
	}

	protected Optional<String> findProperty(Properties props, String key)
	{
		// An absent key gives an empty Optional, never null.
		return Optional.ofNullable(props.getProperty(key));
	}

	/**
	 * A RuntimeException passes unchanged; any other failure becomes a CliException.
	 */
	public static class FailureHandler
	{
		public RuntimeException handle(Throwable t)
		{
			// Runtime exceptions, including CliException and FatalCliException, keep their type so
			// CommandRunner can still tell them apart.
			if (t instanceof RuntimeException)
				return (RuntimeException) t;
			// The original failure is kept as the cause, so getDetailledMessage shows it in
			// parentheses.
			return new CliException(t.getMessage(), null, t);
		}
	}
}
