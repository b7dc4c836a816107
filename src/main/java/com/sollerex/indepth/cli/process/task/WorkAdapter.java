package com.sollerex.indepth.cli.process.task;

/**
 * The place of a task in the flow of its step.
 */
public final class WorkAdapter
{
	/**
	 * CONDITIONAL decides, THEN runs when it completed, ELSE when it failed; FINALLY runs after the
	 * rest of the step whatever its end.
	 */
	public enum Role
	{
		CONDITIONAL,
		THEN,
		ELSE,
		FINALLY
	}

	/**
	 * There are no instances; the class only holds the Role enum.
	 */
	private WorkAdapter()
	{
	}
}
