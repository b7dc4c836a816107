// Stand-in for the maker's library (stubs/lib): URL template formatting.
package com.sollerex.a.a;

public final class b {

	private b() {
	}

	/** Fills the %s placeholders of url with the parameters, in order. */
	public static String b(String[] parameters, String url) {
		return String.format(url, (Object[]) parameters);
	}
}
