package com.sollerex.indepth.cli.dialog.value;

import com.sollerex.indepth.cli.config.JavaVersion;

/**
 * A Java version offered by the project dialog.
 */
public class JavaVersionValue implements com.sollerex.dialog.c.c {

	private final JavaVersion version;

	public JavaVersionValue(JavaVersion version) {
		this.version = version;
	}

	@Override
	public String a() {
		// Renaming a JavaVersion constant changes the answer this value gives.
		return version.name();
	}
}
