// Stand-in for the maker's library (stubs/lib): an answer of a dialog.
package com.sollerex.dialog;

public class k {

	private final String input;

	public k(String input) {
		this.input = input;
	}

	public String getInput() {
		return input;
	}

	@Override
	public String toString() {
		return input;
	}
}
