// Stand-in for the maker's library (stubs/lib): string checks.
package com.sollerex.a.a;

public final class w {

	private w() {
	}

	/** True when s is null, empty or only whitespace. */
	public static boolean b(String s) {
		return s == null || s.isBlank();
	}
}
