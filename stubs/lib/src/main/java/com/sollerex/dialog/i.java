// Stand-in for the maker's library (stubs/lib): a group of dialog inputs, possibly an "if" group.
package com.sollerex.dialog;

import java.util.ArrayList;
import java.util.List;

public class i {

	final String name;
	final List<h> inputs = new ArrayList<>();
	/** Branches of an "if" group (run on a "y" answer / on any other answer); null for a plain group. */
	final i whenYes;
	final i otherwise;

	i(String name, i whenYes, i otherwise) {
		this.name = name;
		this.whenYes = whenYes;
		this.otherwise = otherwise;
	}

	boolean isIf() {
		return whenYes != null || otherwise != null;
	}

	/** Adds the input to the group. */
	public i a(h input) {
		inputs.add(input);
		return this;
	}
}
