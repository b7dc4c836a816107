// Stand-in for the maker's library (stubs/lib): the input made by d.a(label, alias).
package com.sollerex.dialog;

public class j extends h {

	public j(String label, String alias) {
		super(label, alias);
	}
}
