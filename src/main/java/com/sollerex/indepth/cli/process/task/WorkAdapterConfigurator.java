package com.sollerex.indepth.cli.process.task;

import com.sollerex.indepth.cli.runner.CommandRunner.Step;

/**
 * How a task takes part in a step: its step, its order in it, its role and whether it is active.
 */
public class WorkAdapterConfigurator
{
	public enum State
	{
		ACTIVE,
		INACTIVE
	}

	public static class Builder
	{
		private final Step step;
		/**
		 * The order defaults to 0, and tasks with equal orders keep the order of the injected
		 * list.
		 */
		private int order;
		private WorkAdapter.Role role;
		/**
		 * A task is active unless set otherwise, and an INACTIVE task is left out of its step's
		 * flow.
		 */
		private State state = State.ACTIVE;

		public Builder(Step step)
		{
			this.step = step;
		}

		public Builder order(int order)
		{
			this.order = order;
			return this;
		}

		public Builder role(WorkAdapter.Role role)
		{
			this.role = role;
			return this;
		}

		public Builder state(State state)
		{
			this.state = state;
			return this;
		}

		public Step getStep()
		{
			return step;
		}

		public int getOrder()
		{
			return order;
		}

		/**
		 * Null for a task with no particular role.
		 */
		public WorkAdapter.Role getRole()
		{
			return role;
		}

		public State getState()
		{
			return state;
		}
	}
}
