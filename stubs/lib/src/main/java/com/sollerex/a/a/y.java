// Stand-in for the maker's library (stubs/lib): implementation version of a class's package.
package com.sollerex.a.a;

import java.util.Optional;

public final class y {

	private y() {
	}

	/** The Implementation-Version of cls's package; empty when cls is null or none is declared. */
	public static Optional<String> a(Class<?> cls) {
		if (cls == null || cls.getPackage() == null) {
			return Optional.empty();
		}
		String version = cls.getPackage().getImplementationVersion();
		return w.b(version) ? Optional.empty() : Optional.of(version);
	}
}
