package com.sollerex.indepth.cli.process.task;

/**
 * A task that does its work once and is skipped afterwards.
 */
public interface Loadable
{
	/**
	 * Implementors decide when this turns true; nothing here resets it.
	 */
	boolean isLoaded();
}
