// Stand-in for the maker's library (stubs/lib): factory of dialog inputs.
package com.sollerex.dialog;

import com.sollerex.dialog.b.b;

public final class d {

	private d() {
	}

	/** A new input; a null alias means the answer is asked but not recorded. */
	public static j a(String label, String alias) {
		return new j(label, alias);
	}

	/** Adds the validator to the input and returns the input. */
	public static h a(h input, b validator) {
		input.addValidator(validator);
		return input;
	}
}
