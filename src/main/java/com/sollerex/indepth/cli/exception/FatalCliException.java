package com.sollerex.indepth.cli.exception;

/**
 * An error after which the CLI cannot go on: CommandRunner shows its message and exits.
 */
public class FatalCliException extends RuntimeException
{
	public FatalCliException(String message)
	{
		super(message);
	}

	/**
	 * This has the same method name as CliException, but there is no detail or cause, only the
	 * message.
	 */
	public String getDetailledMessage()
	{
		return getMessage();
	}
}
