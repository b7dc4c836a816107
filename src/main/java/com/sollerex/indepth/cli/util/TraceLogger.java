package com.sollerex.indepth.cli.util;

import com.sollerex.a.a.n;

import java.util.HashSet;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Log traces
 */
public class TraceLogger 
{
	protected static final Logger LOGGER = n.a("com.sollerex.cli");
	
	/**
	 * When true, an identical message is written only the first time; the check uses String
	 * equality.
	 */
	protected boolean traceOnlyOnce = false;
	
	/**
	 * Grows by one entry per distinct message and is never cleared. It is not synchronized.
	 */
	private Set<String> tracedMessages = new HashSet<>();

	public TraceLogger() {
		this(false);
	}

	public TraceLogger(boolean traceOnlyOnce) {
		this.traceOnlyOnce = traceOnlyOnce;
	}


	/**
	 * trace a message, handle if the message has to be traced only once.
	 * 
	 * @param message message to trace
	 */
	public void log(String message)
	{
		log(message, null);
	}
	
	
	/**
	 * trace a message, handle if the message has to be traced only once.
	 * 
	 * @param message message to trace
	 * @param t optional cause, logged as a warning when present
	 */
	public void log(String message, Throwable t){

		// A repeated message is skipped even if this call carries a Throwable.
		if(traceOnlyOnce && isTraced(message)) {
			return;
		}
		if(traceOnlyOnce) {
			tracedMessages.add(message);
		}

		// Messages without a cause log at INFO, messages with a cause at WARNING with the stack
		// trace.
		if(t == null) {
			LOGGER.log(Level.INFO, message);
		} else {
			LOGGER.log(Level.WARNING, message, t);
		}

	}


	private boolean isTraced(String message) {
		return tracedMessages.contains(message);
	}

}
