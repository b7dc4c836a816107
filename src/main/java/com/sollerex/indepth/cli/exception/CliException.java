package com.sollerex.indepth.cli.exception;

/**
 * An error of a command: CommandRunner shows its message and the shell goes on.
 */
public class CliException extends RuntimeException
{
	private final String detail;

	public CliException(String message)
	{
		this(message, null, null);
	}

	public CliException(String message, String detail, Throwable cause)
	{
		super(message, cause);
		this.detail = detail;
	}

	/**
	 * The message followed by the detail and the cause, when there are any.
	 */
	public String getDetailledMessage()
	{
		// String.valueOf turns a null message into "null" rather than failing in the StringBuilder
		// constructor.
		StringBuilder message = new StringBuilder(String.valueOf(getMessage()));
		if (detail != null)
			message.append(' ').append(detail);
		if (getCause() != null)
			message.append(" (").append(getCause()).append(')');
		return message.toString();
	}
}
