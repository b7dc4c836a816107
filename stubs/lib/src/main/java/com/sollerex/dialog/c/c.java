// Stand-in for the maker's library (stubs/lib): a choice offered by a dialog input.
package com.sollerex.dialog.c;

public interface c {

	/** The value recorded as the answer. */
	String a();

	/** The text shown. */
	default String b() {
		return a();
	}

	/** Whether this is the default choice. */
	default boolean c() {
		return false;
	}
}
