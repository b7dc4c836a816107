package com.sollerex.indepth.cli.process;

import javax.annotation.PostConstruct;

import org.springframework.stereotype.Component;

@Component
public class PostExecuteProcess extends a {

	@PostConstruct
	public void init() {

		// Binds this bean to the POST_EXECUTE step once injection finishes.
		c = com.sollerex.indepth.cli.runner.a.a_2.POST_EXECUTE;
	}

	@Override
	public boolean f() {
		return true;
	}
}
