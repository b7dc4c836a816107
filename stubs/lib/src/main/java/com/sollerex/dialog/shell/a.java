// Stand-in for the maker's library (stubs/lib): input reader over a JLine LineReader.
package com.sollerex.dialog.shell;

import org.jline.reader.LineReader;

public class a {

	private final LineReader lineReader;
	@SuppressWarnings("unused")
	private final c helper;

	public a(LineReader lineReader, c helper) {
		this.lineReader = lineReader;
		this.helper = helper;
	}

	/** Reads a line after the prompt; "" when nothing was read. */
	public String a(String prompt) {
		return a(prompt, null);
	}

	/** Reads a line after the prompt, echoing mask instead of the typed characters when mask is not null. */
	public String a(String prompt, Character mask) {
		String line = lineReader.readLine(prompt, mask);
		return line == null ? "" : line;
	}
}
