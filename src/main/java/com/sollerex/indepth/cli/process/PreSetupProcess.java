/*
 * Registers the PRE_SETUP workflow step and overrides nothing else, so all its behaviour comes
 * from AbstractWorkflowProcess.
 */
package com.sollerex.indepth.cli.process;

import javax.annotation.PostConstruct;

import org.springframework.stereotype.Component;

@Component
public class PreSetupProcess extends AbstractWorkflowProcess {

	@PostConstruct
	public void init() {

		workflowStep = com.sollerex.indepth.cli.runner.CommandRunner.Step.PRE_SETUP;
	}
}
