// Stand-in for the maker's library (stubs/lib): builds dialog contexts.
package com.sollerex.dialog.a;

import java.util.Properties;

public final class c {

	private c() {
	}

	/** A context reading the given properties (an empty one when props is null). */
	public static a a(Properties props) {
		Properties values = props == null ? new Properties() : props;
		return values::getProperty;
	}
}
