package com.sollerex.indepth.cli.process;

import javax.annotation.PostConstruct;

import org.springframework.stereotype.Component;

@Component
public class AdminUserListProcess extends a {

	@PostConstruct
	public void init() {
		// Binds this bean to the ADMIN_USERS_LIST step once injection finishes.
		c = com.sollerex.indepth.cli.runner.a.a_2.ADMIN_USERS_LIST;
	}

	@Override
	public boolean f() {

		return true;
	}
}
