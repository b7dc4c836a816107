package com.sollerex.indepth.cli.process.workflow;

/**
 * Keys of the work context: the properties a step hands to its tasks, and those its tasks hand back.
 */
public enum ContextKey
{
	/**
	 * Tasks look these keys up by name(), so renaming a constant changes the key.
	 */
	INPUT,
	OUTPUT
}
