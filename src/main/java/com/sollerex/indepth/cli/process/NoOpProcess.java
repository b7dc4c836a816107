package com.sollerex.indepth.cli.process;

import javax.annotation.PostConstruct;

import org.springframework.stereotype.Component;

@Component
public class NoOpProcess extends a {

	@PostConstruct
	public void init() {

		// Binds this bean to the NO_OP step once injection finishes.
		c = com.sollerex.indepth.cli.runner.a.a_2.NO_OP;
	}

	@Override
	public boolean f() {
		return true;
	}
}
