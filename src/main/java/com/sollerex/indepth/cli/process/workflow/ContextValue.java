package com.sollerex.indepth.cli.process.workflow;

import java.util.Optional;

/**
 * A value of the work context, empty until set.
 */
public class ContextValue<T>
{
	private T value;

	public Optional<T> get()
	{
		return Optional.ofNullable(value);
	}

	/**
	 * This returns itself so a value can be created and filled in one expression; setting null
	 * empties it.
	 */
	public ContextValue<T> withProperties(T value)
	{
		this.value = value;
		return this;
	}
}
