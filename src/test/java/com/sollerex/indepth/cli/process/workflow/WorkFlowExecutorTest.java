package com.sollerex.indepth.cli.process.workflow;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.sollerex.indepth.cli.process.registry.TaskRegistry;
import com.sollerex.indepth.cli.process.task.WorkAdapter.Role;
import com.sollerex.indepth.cli.process.task.WorkAdapterConfigurator.Builder;
import com.sollerex.indepth.cli.process.task.WorkAdapterConfigurator.State;
import com.sollerex.indepth.cli.runner.CommandRunner.Step;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jeasy.flows.work.DefaultWorkReport;
import org.jeasy.flows.work.Work;
import org.jeasy.flows.work.WorkContext;
import org.jeasy.flows.work.WorkReport;
import org.jeasy.flows.work.WorkStatus;
import org.junit.jupiter.api.Test;
import org.springframework.test.util.ReflectionTestUtils;

/**
 * The flow WorkFlowExecutor builds for a step from the tasks' configurations.
 */
class WorkFlowExecutorTest {

	private final List<String> ran = new ArrayList<>();
	private final TaskRegistry registry = mock(TaskRegistry.class);

	/** Each task is a lambda of its own, so of a class of its own, as each registered task is. */
	private Work task(Work work, Builder configuration) {
		when(registry.getConfiguration(work.getClass())).thenReturn(configuration);
		return work;
	}

	private WorkReport ran(String name, WorkContext context, WorkStatus status, RuntimeException error) {
		ran.add(name);
		return new DefaultWorkReport(status, context, error);
	}

	private void execute(Step step, Work... works) {
		WorkFlowExecutor executor = new WorkFlowExecutor();
		ReflectionTestUtils.setField(executor, "works", Arrays.asList(works));
		ReflectionTestUtils.setField(executor, "taskRegistry", registry);
		executor.execute(step, new WorkContext());
	}

	@Test
	void runsTheActiveTasksOfTheStepByOrder() {
		execute(Step.POST_EXECUTE,
				task(c -> ran("late", c, WorkStatus.COMPLETED, null), new Builder(Step.POST_EXECUTE).order(90)),
				task(c -> ran("inactive", c, WorkStatus.COMPLETED, null), new Builder(Step.POST_EXECUTE).order(50).state(State.INACTIVE)),
				task(c -> ran("other step", c, WorkStatus.COMPLETED, null), new Builder(Step.EXECUTE).order(10)),
				task(c -> ran("early", c, WorkStatus.COMPLETED, null), new Builder(Step.POST_EXECUTE).order(20)));

		assertThat(ran).containsExactly("early", "late");
	}

	@Test
	void theConditionalTaskPicksThenOrElse() {
		execute(Step.SETUP_EXECUTE, conditional(WorkStatus.COMPLETED));
		assertThat(ran).containsExactly("check", "download");

		ran.clear();
		execute(Step.SETUP_EXECUTE, conditional(WorkStatus.FAILED));
		assertThat(ran).containsExactly("check", "verify");
	}

	private Work[] conditional(WorkStatus checked) {
		return new Work[] {
				task(c -> ran("verify", c, WorkStatus.COMPLETED, null), new Builder(Step.SETUP_EXECUTE).order(30).role(Role.ELSE)),
				task(c -> ran("download", c, WorkStatus.COMPLETED, null), new Builder(Step.SETUP_EXECUTE).order(20).role(Role.THEN)),
				task(c -> ran("check", c, checked, null), new Builder(Step.SETUP_EXECUTE).order(10).role(Role.CONDITIONAL)) };
	}

	@Test
	void finallyRunsAfterAFailedTaskAndTheCarriedErrorIsThrown() {
		IllegalStateException engineFailure = new IllegalStateException("engine failure");

		assertThatThrownBy(() -> execute(Step.EXECUTE,
				task(c -> ran("stop", c, WorkStatus.COMPLETED, null), new Builder(Step.EXECUTE).order(75).role(Role.FINALLY)),
				task(c -> ran("engine", c, WorkStatus.FAILED, engineFailure), new Builder(Step.EXECUTE).order(50)),
				task(c -> ran("start", c, WorkStatus.COMPLETED, null), new Builder(Step.EXECUTE).order(25)))).isSameAs(engineFailure);

		assertThat(ran).containsExactly("start", "engine", "stop");
	}
}
