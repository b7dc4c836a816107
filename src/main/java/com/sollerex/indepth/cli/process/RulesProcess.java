package com.sollerex.indepth.cli.process;

import com.sollerex.dialog.g;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

@Component
public class RulesProcess extends a {

	@Autowired
	@Qualifier("rulesDialogRunner")
	private g dialog;

	@PostConstruct
	public void init() {
		// Binds this bean to the RULEDEF step once injection finishes.
		c = com.sollerex.indepth.cli.runner.a.a_2.RULEDEF;
	}

	@Override
	public g getDialogRunner() {
		return dialog;
	}

	@Override
	public boolean f() {

		return true;
	}
	
	@Override
	public String getMessage() {

		return "You need to define a ruleset to be applied.";
	}
}
