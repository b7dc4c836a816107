package com.sollerex.indepth.cli.process;

import javax.annotation.PostConstruct;

import org.springframework.stereotype.Component;

@Component
public class PostSetupProcess extends a {

	@PostConstruct
	public void init() {

		// Binds this bean to the POST_SETUP step; applicability is left to the base class.
		c = com.sollerex.indepth.cli.runner.a.a_2.POST_SETUP;
	}
}
