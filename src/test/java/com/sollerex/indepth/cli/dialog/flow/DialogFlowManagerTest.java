package com.sollerex.indepth.cli.dialog.flow;

import static org.assertj.core.api.Assertions.assertThat;

import com.sollerex.indepth.cli.process.AbstractWorkflowProcess;
import com.sollerex.indepth.cli.process.ProcessStep;
import com.sollerex.indepth.cli.process.registry.TaskRegistry;
import com.sollerex.indepth.cli.runner.CommandRunner.Step;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.test.util.ReflectionTestUtils;

/**
 * The order in which DialogFlowManager runs the steps of TaskRegistry's graph.
 */
class DialogFlowManagerTest {

	private final List<Step> ran = new ArrayList<>();

	private DialogFlowManager manager(Step... skipped) {
		List<ProcessStep> processes = Arrays.stream(Step.values())
				.map(step -> new RecordingProcess(step, !Arrays.asList(skipped).contains(step)))
				.collect(Collectors.toList());
		DialogFlowManager manager = new DialogFlowManager();
		ReflectionTestUtils.setField(manager, "processSteps", processes);
		ReflectionTestUtils.setField(manager, "taskRegistry", new TaskRegistry());
		return manager;
	}

	@Test
	void runsTheDependenciesDeepestFirstEachBetweenItsPreAndPostSteps() {
		manager().execute(Step.EXECUTE);

		assertThat(ran).containsExactly(Step.START, Step.PRE_SETUP, Step.SETUP, Step.POST_SETUP, Step.REGISTER,
				Step.SIGNIN, Step.PRE_AGREEMENT, Step.AGREEMENT, Step.PROJECT, Step.SETUP_EXECUTE,
				Step.PRE_EXECUTE, Step.EXECUTE, Step.POST_EXECUTE);
	}

	@Test
	void aStepThatShouldNotRunIsSkippedAndTheOthersGoOn() {
		manager(Step.REGISTER, Step.PRE_AGREEMENT, Step.AGREEMENT).execute(Step.LICENCE);

		assertThat(ran).containsExactly(Step.START, Step.PRE_SETUP, Step.SETUP, Step.POST_SETUP, Step.SIGNIN,
				Step.LICENCE);
	}

	private class RecordingProcess extends AbstractWorkflowProcess {

		private final boolean shouldRun;

		RecordingProcess(Step step, boolean shouldRun) {
			this.workflowStep = step;
			this.shouldRun = shouldRun;
		}

		@Override
		public boolean shouldRun() {
			return shouldRun;
		}

		@Override
		public void runWorkflow() {
			ran.add(getWorkflowStep());
		}
	}
}
