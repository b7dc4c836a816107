package com.sollerex.indepth.cli.process;

import javax.annotation.PostConstruct;

import org.springframework.stereotype.Component;

@Component
public class LicenseProcess extends a {

	@PostConstruct
	public void init() {

		// Binds this bean to the LICENCE step, with the enum's spelling.
		c = com.sollerex.indepth.cli.runner.a.a_2.LICENCE;
	}

	@Override
	public boolean f() {

		return true;
	}
}
