// Stand-in for the maker's library (stubs/lib): the context read by the skip predicates of inputs.
package com.sollerex.dialog.a;

public interface a {

	/** The value of key, or defaultValue when absent. */
	String a(String key, String defaultValue);
}
