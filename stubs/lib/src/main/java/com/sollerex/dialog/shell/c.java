// Stand-in for the maker's library (stubs/lib): shell helper printing lines on the terminal.
package com.sollerex.dialog.shell;

import org.jline.terminal.Terminal;

public class c {

	private final Terminal terminal;

	/** The terminal may be a lazy proxy: it is only used when something is printed. */
	public c(Terminal terminal) {
		this.terminal = terminal;
	}

	/** Prints the line on the terminal and flushes. */
	public void e(String line) {
		terminal.writer().println(line == null ? "" : line);
		terminal.flush();
	}
}
