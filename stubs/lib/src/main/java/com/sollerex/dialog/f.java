// Stand-in for the maker's library (stubs/lib): builder of a console dialog made of groups.
package com.sollerex.dialog;

import java.util.ArrayList;
import java.util.List;

public class f {

	private final com.sollerex.dialog.shell.c helper;
	private final com.sollerex.dialog.shell.a reader;
	private final List<i> groups = new ArrayList<>();

	private f(com.sollerex.dialog.shell.c helper, com.sollerex.dialog.shell.a reader) {
		this.helper = helper;
		this.reader = reader;
	}

	public static f a(com.sollerex.dialog.shell.c helper, com.sollerex.dialog.shell.a reader) {
		return new f(helper, reader);
	}

	/** A new group, run in creation order unless it is used as a branch of an "if" group. */
	public i a(String name) {
		return add(new i(name, null, null));
	}

	/**
	 * A new "if" group: its inputs are asked, then first runs when the last answer is "y", second
	 * otherwise; neither runs when that question was skipped.
	 */
	public i a(String name, i first, i second) {
		return add(new i(name, first, second));
	}

	private i add(i group) {
		groups.add(group);
		return group;
	}

	/** The runner of the dialog. */
	public g b() {
		return new g(helper, reader, groups);
	}
}
