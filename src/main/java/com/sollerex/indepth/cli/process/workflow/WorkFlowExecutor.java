package com.sollerex.indepth.cli.process.workflow;

import com.sollerex.indepth.cli.exception.CliException;
import com.sollerex.indepth.cli.process.registry.TaskRegistry;
import com.sollerex.indepth.cli.process.task.WorkAdapter.Role;
import com.sollerex.indepth.cli.process.task.WorkAdapterConfigurator;
import com.sollerex.indepth.cli.runner.CommandRunner.Step;
import com.sollerex.indepth.cli.runner.CommandRunner.WorkflowType;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import org.jeasy.flows.engine.WorkFlowEngine;
import org.jeasy.flows.engine.WorkFlowEngineBuilder;
import org.jeasy.flows.work.Work;
import org.jeasy.flows.work.WorkContext;
import org.jeasy.flows.work.WorkReport;
import org.jeasy.flows.work.WorkReportPredicate;
import org.jeasy.flows.workflow.ConditionalFlow;
import org.jeasy.flows.workflow.SequentialFlow;
import org.jeasy.flows.workflow.WorkFlow;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Builds the flow of a step from the tasks TaskRegistry gives it and runs it.
 */
@Component
public class WorkFlowExecutor {

	private final WorkFlowEngine engine = WorkFlowEngineBuilder.aNewWorkFlowEngine().build();

	@Autowired
	private List<Work> works;

	@Autowired
	private TaskRegistry taskRegistry;

	/**
	 * Runs the active tasks of the step by order: in sequence, or for a CONDITIONNAL step the
	 * CONDITIONAL task then the THEN task when it completed, else the ELSE task. FINALLY tasks run
	 * after the rest, whatever its end. An error carried by a report is thrown.
	 */
	public void execute(Step step, WorkContext context) {
		// The filter drops tasks with no configuration before the comparator reads their order.
		// Sorting by order is stable, so equal orders keep the list's order.
		List<Work> tasks = works.stream()
				.filter(work -> isActiveIn(step, work))
				.sorted(Comparator.comparingInt(work -> taskRegistry.getConfiguration(work.getClass()).getOrder()))
				.collect(Collectors.toList());
		WorkReport report;
		WorkReport finalReport;
		// FINALLY tasks run even when the main flow throws; if that run throws too, its exception
		// replaces the first one.
		try {
			report = engine.run(buildFlow(step, tasks), context);
		} finally {
			finalReport = engine.run(sequence(withRole(tasks, Role.FINALLY)), context);
		}
		// The main flow's error is thrown first, so when both reports carry errors only that one
		// is seen.
		throwError(report);
		throwError(finalReport);
	}

	private boolean isActiveIn(Step step, Work work) {
		WorkAdapterConfigurator.Builder configuration = taskRegistry.getConfiguration(work.getClass());
		return configuration != null && configuration.getStep() == step
				&& configuration.getState() == WorkAdapterConfigurator.State.ACTIVE;
	}

	private WorkFlow buildFlow(Step step, List<Work> tasks) {
		// In a CONDITIONNAL step, tasks with no role are left out, and FINALLY tasks run only in
		// the separate run that follows.
		if (step.getWorkflowType() == WorkflowType.CONDITIONNAL) {
			return ConditionalFlow.Builder.aNewConditionalFlow()
					.execute(sequence(withRole(tasks, Role.CONDITIONAL)))
					.when(WorkReportPredicate.COMPLETED)
					.then(sequence(withRole(tasks, Role.THEN)))
					.otherwise(sequence(withRole(tasks, Role.ELSE)))
					.build();
		}
		// Every non-FINALLY task runs here in order, whatever its role.
		return sequence(tasks.stream()
				.filter(work -> taskRegistry.getConfiguration(work.getClass()).getRole() != Role.FINALLY)
				.collect(Collectors.toList()));
	}

	private List<Work> withRole(List<Work> tasks, Role role) {
		return tasks.stream()
				.filter(work -> taskRegistry.getConfiguration(work.getClass()).getRole() == role)
				.collect(Collectors.toList());
	}

	private SequentialFlow sequence(List<Work> tasks) {
		return SequentialFlow.Builder.aNewSequentialFlow().execute(tasks).build();
	}

	/**
	 * A flow of no task gives no report.
	 */
	private void throwError(WorkReport report) {
		Throwable error = report == null ? null : report.getError();
		// This follows the same rule as FailureHandler: runtime errors keep their type, and others
		// become a CliException with the error as cause.
		if (error instanceof RuntimeException)
			throw (RuntimeException) error;
		if (error != null)
			throw new CliException(error.getMessage(), null, error);
	}
}
