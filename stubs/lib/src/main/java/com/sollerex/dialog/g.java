// Stand-in for the maker's library (stubs/lib): runs a console dialog and collects its answers.
package com.sollerex.dialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class g {

	private final com.sollerex.dialog.shell.c helper;
	private final com.sollerex.dialog.shell.a reader;
	private final List<i> groups;

	/** An empty dialog: it asks nothing. */
	public g() {
		this(null, null, Collections.emptyList());
	}

	g(com.sollerex.dialog.shell.c helper, com.sollerex.dialog.shell.a reader, List<i> groups) {
		this.helper = helper;
		this.reader = reader;
		this.groups = groups;
	}

	/** Runs the dialog; the answers by alias, in the order asked (unrecorded and skipped inputs left out). */
	public Map<String, k> a() {
		Set<i> branches = new LinkedHashSet<>();
		for (i group : groups) {
			if (group.whenYes != null) {
				branches.add(group.whenYes);
			}
			if (group.otherwise != null) {
				branches.add(group.otherwise);
			}
		}
		Map<String, k> answers = new LinkedHashMap<>();
		for (i group : groups) {
			if (!branches.contains(group)) {
				run(group, answers);
			}
		}
		return answers;
	}

	private void run(i group, Map<String, k> answers) {
		String last = null;
		for (h input : group.inputs) {
			if (input.skipped()) {
				last = null;
				continue;
			}
			last = input.ask(helper, reader);
			if (input.alias() != null) {
				answers.put(input.alias(), new k(last));
			}
		}
		if (group.isIf() && last != null) {
			i branch = "y".equalsIgnoreCase(last) ? group.whenYes : group.otherwise;
			if (branch != null) {
				run(branch, answers);
			}
		}
	}

	/** The aliases of every input of the dialog, asked or not, in a new mutable list. */
	public List<String> getAllDialogElement() {
		Set<String> aliases = new LinkedHashSet<>();
		for (i group : groups) {
			for (h input : group.inputs) {
				if (input.alias() != null) {
					aliases.add(input.alias());
				}
			}
		}
		return new ArrayList<>(aliases);
	}
}
