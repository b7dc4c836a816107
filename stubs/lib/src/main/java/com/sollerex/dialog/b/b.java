// Stand-in for the maker's library (stubs/lib): validator refusing blank answers.
package com.sollerex.dialog.b;

public class b {

	public b() {
	}

	/** True when value is valid, here when it is not blank. */
	public boolean a(String value) {
		return value != null && !value.isBlank();
	}

	/** The message shown when an answer is refused. */
	public String b() {
		return "A value is required.";
	}
}
