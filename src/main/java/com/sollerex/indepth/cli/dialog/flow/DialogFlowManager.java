package com.sollerex.indepth.cli.dialog.flow;

import com.sollerex.indepth.cli.process.ProcessStep;
import com.sollerex.indepth.cli.process.registry.TaskRegistry;
import com.sollerex.indepth.cli.runner.CommandRunner.Step;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Runs a step after every step it depends on, each between its PRE_ and POST_ steps.
 */
@Component
public class DialogFlowManager {

	@Autowired
	private List<ProcessStep> processSteps;

	@Autowired
	private TaskRegistry taskRegistry;

	public void execute(Step target) {
		// The LinkedHashSet keeps the order of first insertion and drops repeats, so a dependency
		// shared by two steps runs once, at its earliest place.
		Set<Step> steps = new LinkedHashSet<>();
		collect(target, steps);
		for (Step step : steps) {
			// A step with no PRE_ or POST_ counterpart by that name simply runs alone.
			Step.getByName("PRE_" + step.name()).ifPresent(this::runProcess);
			runProcess(step);
			Step.getByName("POST_" + step.name()).ifPresent(this::runProcess);
		}
	}

	/**
	 * Adds the dependencies of the step, deepest first, then the step itself.
	 */
	private void collect(Step step, Set<Step> steps) {
		for (Step dependency : taskRegistry.getStepDependencyGraph().b(step)) {
			collect(dependency, steps);
		}
		steps.add(step);
	}

	private void runProcess(Step step) {
		// Every ProcessStep bound to the step runs, in the injected list's order; when none
		// matches, nothing runs.
		processSteps.stream()
				.filter(process -> process.getWorkflowStep() == step)
				.forEach(ProcessStep::execute);
	}
}
