/*
 * Spring component that ties the EXECUTION_HISTORY workflow step to the inherited process
 * behaviour and makes it always run.
 */
package com.sollerex.indepth.cli.process;

import javax.annotation.PostConstruct;

import org.springframework.stereotype.Component;

@Component
public class HistoryProcess extends AbstractWorkflowProcess {

	@PostConstruct
	public void init() {
		workflowStep = com.sollerex.indepth.cli.runner.CommandRunner.Step.EXECUTION_HISTORY;
	}

	@Override
	public boolean shouldRun() {

		return true;
	}
}
