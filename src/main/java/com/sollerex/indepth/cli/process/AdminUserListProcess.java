/*
 * Spring component that ties the ADMIN_USERS_LIST workflow step to the inherited process behaviour
 * and makes it always run.
 */
package com.sollerex.indepth.cli.process;

import javax.annotation.PostConstruct;

import org.springframework.stereotype.Component;

@Component
public class AdminUserListProcess extends AbstractWorkflowProcess {

	@PostConstruct
	public void init() {
		workflowStep = com.sollerex.indepth.cli.runner.CommandRunner.Step.ADMIN_USERS_LIST;
	}

	@Override
	public boolean shouldRun() {

		return true;
	}
}
