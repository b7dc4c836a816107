package com.sollerex.indepth.cli.dialog.value;

import com.sollerex.indepth.cli.model.Rule;

/**
 * A rule offered by the rules and help dialogs: its identifier is the answer.
 */
public class RuleValue implements com.sollerex.dialog.c.c {

	private final Rule rule;

	public RuleValue(Rule rule) {
		this.rule = rule;
	}

	@Override
	public String a() {
		// Two rules sharing one identifier give the same answer here.
		return rule.getIdentifier();
	}
}
