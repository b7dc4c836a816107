// Stand-in for the maker's library (stubs/lib): java.util.logging logger factory.
package com.sollerex.a.a;

import java.util.logging.Logger;

public final class n {

	private n() {
	}

	public static Logger a(Class<?> cls) {
		return Logger.getLogger(cls.getName());
	}

	public static Logger a(String name) {
		return Logger.getLogger(name);
	}

	public static Logger getRootLogger() {
		return Logger.getLogger("");
	}
}
