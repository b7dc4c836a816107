/*
 * Spring component that ties the POST_EXECUTE workflow step to the inherited process behaviour and
 * makes it always run.
 */
package com.sollerex.indepth.cli.process;

import javax.annotation.PostConstruct;

import org.springframework.stereotype.Component;

@Component
public class PostExecuteProcess extends AbstractWorkflowProcess {

	@PostConstruct
	public void init() {

		workflowStep = com.sollerex.indepth.cli.runner.CommandRunner.Step.POST_EXECUTE;
	}

	@Override
	public boolean shouldRun() {
		return true;
	}
}
