package com.sollerex.indepth.cli.process;

import javax.annotation.PostConstruct;

import org.springframework.stereotype.Component;

@Component
public class HistoryProcess extends a {

	@PostConstruct
	public void init() {
		// Binds this bean to the EXECUTION_HISTORY step once injection finishes.
		c = com.sollerex.indepth.cli.runner.a.a_2.EXECUTION_HISTORY;
	}

	@Override
	public boolean f() {

		return true;
	}
}
