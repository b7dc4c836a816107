/*
 * Maps each workflow task class to the Step it belongs to, its order inside that step and, for a
 * few, a role or a state, and keeps a graph over the Step values. Both are filled once in the
 * constructor: the task map first, then the graph from buildStepGraph, so an instance is complete
 * as soon as Spring creates it. Callers read a task's settings by class through getConfiguration
 * and the graph through getStepDependencyGraph. No method here changes either one afterwards.
 */
package com.sollerex.indepth.cli.process.registry;

import com.sollerex.graph.b;
import com.sollerex.indepth.cli.process.task.CheckArtefactProductTask;
import com.sollerex.indepth.cli.process.task.CheckSumVerifierOnClientTask;
import com.sollerex.indepth.cli.process.task.CheckSumVerifierTask;
import com.sollerex.indepth.cli.process.task.CheckUserAgreementTask;
import com.sollerex.indepth.cli.process.task.CheckVersionOnClientVerifierTask;
import com.sollerex.indepth.cli.process.task.ClasspathInitializerTask;
import com.sollerex.indepth.cli.process.task.DeleteExecutionTask;
import com.sollerex.indepth.cli.process.task.DeleteUserTask;
import com.sollerex.indepth.cli.process.task.DownloadArtefactTask;
import com.sollerex.indepth.cli.process.task.DownloadClientArtefactTask;
import com.sollerex.indepth.cli.process.task.EntrepriseDeleteTask;
import com.sollerex.indepth.cli.process.task.EntrepriseListTask;
import com.sollerex.indepth.cli.process.task.ExecutionDetailsTask;
import com.sollerex.indepth.cli.process.task.ExecutionHistoryTask;
import com.sollerex.indepth.cli.process.task.ExecutionResultsTask;
import com.sollerex.indepth.cli.process.task.ExecutionStartRegistrationTask;
import com.sollerex.indepth.cli.process.task.ExecutionStopRegistrationTask;
import com.sollerex.indepth.cli.process.task.ExecutionTask;
import com.sollerex.indepth.cli.process.task.FindRuleDefinitionsAvailableTask;
import com.sollerex.indepth.cli.process.task.HelpRuleTask;
import com.sollerex.indepth.cli.process.task.LicenceInfoTask;
import com.sollerex.indepth.cli.process.task.LicenceUpdaterTask;
import com.sollerex.indepth.cli.process.task.ProjectListTask;
import com.sollerex.indepth.cli.process.task.ProjectRegistrationTask;
import com.sollerex.indepth.cli.process.task.ProjectStatusUpdaterTask;
import com.sollerex.indepth.cli.process.task.RegisterUserAgreementTask;
import com.sollerex.indepth.cli.process.task.RemoveLocalResultFileTask;
import com.sollerex.indepth.cli.process.task.SessionTask;
import com.sollerex.indepth.cli.process.task.UploadResultTask;
import com.sollerex.indepth.cli.process.task.UserListTask;
import com.sollerex.indepth.cli.process.task.UserRegistrationTask;
import com.sollerex.indepth.cli.process.task.UserSigninTask;
import com.sollerex.indepth.cli.process.task.UserUnregistrationTask;
import com.sollerex.indepth.cli.process.task.WorkAdapterConfigurator;
import com.sollerex.indepth.cli.process.task.WorkAdapter;
import com.sollerex.indepth.cli.runner.CommandRunner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.jeasy.flows.work.Work;
import org.springframework.stereotype.Component;

@Component
public class TaskRegistry {

    /**
     * Keyed by task class. Each value is an unbuilt Builder carrying the step, the order and any
     * role or state. A class appears once, since a second put for the same class would replace the
     * first entry.
     */
    private Map<Class<? extends Work>, WorkAdapterConfigurator.Builder> workConfigurations = new HashMap<>();
    /**
     * Set once, at the end of the constructor, from buildStepGraph.
     */
    private b<CommandRunner.Step> stepDependencyGraph;

    public TaskRegistry() {
        // The number passed to order(...) orders tasks inside one step, e.g. in EXECUTE the start
        // registration (25) comes before the execution (50) and the stop registration (75). Gaps
        // leave room to insert tasks without renumbering.
        workConfigurations.put(SessionTask.class, new WorkAdapterConfigurator.Builder(CommandRunner.Step.START).order(10));
        // Only this task is under PRE_SETUP. CheckSumVerifierOnClientTask and
        // FindRuleDefinitionsAvailableTask share SETUP at orders 10 and 20.
        workConfigurations.put(CheckVersionOnClientVerifierTask.class,
                new WorkAdapterConfigurator.Builder(CommandRunner.Step.PRE_SETUP).order(10));
        // Registered under Step.UNUSED with order 20. No pair in buildStepGraph names UNUSED.
        workConfigurations.put(DownloadClientArtefactTask.class, new WorkAdapterConfigurator.Builder(CommandRunner.Step.UNUSED).order(20));
        workConfigurations.put(CheckSumVerifierOnClientTask.class,
                new WorkAdapterConfigurator.Builder(CommandRunner.Step.SETUP).order(10));
        workConfigurations.put(FindRuleDefinitionsAvailableTask.class,
                new WorkAdapterConfigurator.Builder(CommandRunner.Step.SETUP).order(20));
        // These three share SETUP_EXECUTE and form one branch: the CONDITIONAL task at 10,
        // DownloadArtefactTask as THEN at 20 and CheckSumVerifierTask as ELSE at 30.
        // CheckArtefactProductTask's report status selects between the THEN and ELSE tasks.
        workConfigurations.put(CheckArtefactProductTask.class,
                new WorkAdapterConfigurator.Builder(CommandRunner.Step.SETUP_EXECUTE).order(10).role(WorkAdapter.Role.CONDITIONAL));
        workConfigurations.put(DownloadArtefactTask.class,
                new WorkAdapterConfigurator.Builder(CommandRunner.Step.SETUP_EXECUTE).order(20).role(WorkAdapter.Role.THEN));
        workConfigurations.put(CheckSumVerifierTask.class,
                new WorkAdapterConfigurator.Builder(CommandRunner.Step.SETUP_EXECUTE).order(30).role(WorkAdapter.Role.ELSE));
        // The agreement is checked under PRE_AGREEMENT and registered under AGREEMENT. AGREEMENT
        // is the step that the admin, history, licence, results and project steps are paired with
        // in buildStepGraph.
        workConfigurations.put(CheckUserAgreementTask.class, new WorkAdapterConfigurator.Builder(CommandRunner.Step.PRE_AGREEMENT).order(10));
        workConfigurations.put(RegisterUserAgreementTask.class,
                new WorkAdapterConfigurator.Builder(CommandRunner.Step.AGREEMENT).order(20));
        // The three PRE_EXECUTE tasks are ordered as licence update (40), project status update
        // (45), then classpath initialisation (50).
        workConfigurations.put(LicenceUpdaterTask.class, new WorkAdapterConfigurator.Builder(CommandRunner.Step.PRE_EXECUTE).order(40));
        workConfigurations.put(ProjectStatusUpdaterTask.class,
                new WorkAdapterConfigurator.Builder(CommandRunner.Step.PRE_EXECUTE).order(45));
        workConfigurations.put(ClasspathInitializerTask.class,
                new WorkAdapterConfigurator.Builder(CommandRunner.Step.PRE_EXECUTE).order(50));
        workConfigurations.put(ExecutionStartRegistrationTask.class,
                new WorkAdapterConfigurator.Builder(CommandRunner.Step.EXECUTE).order(25));
        workConfigurations.put(ExecutionTask.class, new WorkAdapterConfigurator.Builder(CommandRunner.Step.EXECUTE).order(50));
        // The stop registration carries the FINALLY role and sits last in EXECUTE (75), after
        // ExecutionTask (50).
        workConfigurations.put(ExecutionStopRegistrationTask.class,
                new WorkAdapterConfigurator.Builder(CommandRunner.Step.EXECUTE).order(75).role(WorkAdapter.Role.FINALLY));
        workConfigurations.put(UploadResultTask.class,
                new WorkAdapterConfigurator.Builder(CommandRunner.Step.POST_EXECUTE).order(75));
        // Placed in POST_EXECUTE after the upload (75, then 90), but with State.INACTIVE. It is
        // the only entry that sets a state.
        workConfigurations.put(RemoveLocalResultFileTask.class,
                new WorkAdapterConfigurator.Builder(CommandRunner.Step.POST_EXECUTE).order(90).state(WorkAdapterConfigurator.State.INACTIVE));
        // From here on, each single-command step (REGISTER, UNREGISTER, SIGNIN, PROJECT, the three
        // execution queries, LICENCE, HELP) holds exactly one task, so its order value only
        // matters if another task joins the same step.
        workConfigurations.put(UserRegistrationTask.class, new WorkAdapterConfigurator.Builder(CommandRunner.Step.REGISTER).order(
                30));
        workConfigurations.put(UserUnregistrationTask.class, new WorkAdapterConfigurator.Builder(CommandRunner.Step.UNREGISTER)
                .order(30));
        workConfigurations.put(UserSigninTask.class, new WorkAdapterConfigurator.Builder(CommandRunner.Step.SIGNIN).order(30));
        workConfigurations.put(ProjectRegistrationTask.class,
                new WorkAdapterConfigurator.Builder(CommandRunner.Step.PROJECT).order(30));
        workConfigurations.put(ExecutionHistoryTask.class,
                new WorkAdapterConfigurator.Builder(CommandRunner.Step.EXECUTION_HISTORY).order(50));
        workConfigurations.put(ExecutionDetailsTask.class,
                new WorkAdapterConfigurator.Builder(CommandRunner.Step.EXECUTION_DETAILS).order(50));
        workConfigurations.put(ExecutionResultsTask.class,
                new WorkAdapterConfigurator.Builder(CommandRunner.Step.EXECUTION_RESULTS).order(50));
        workConfigurations.put(LicenceInfoTask.class, new WorkAdapterConfigurator.Builder(CommandRunner.Step.LICENCE).order(50));
        workConfigurations.put(HelpRuleTask.class, new WorkAdapterConfigurator.Builder(CommandRunner.Step.HELP).order(50));

        /*
         * ADMIN
         */
        workConfigurations.put(DeleteExecutionTask.class,
                new WorkAdapterConfigurator.Builder(CommandRunner.Step.ADMIN_EXECUTION_DELETE).order(10));
        workConfigurations.put(DeleteUserTask.class,
                new WorkAdapterConfigurator.Builder(CommandRunner.Step.ADMIN_USER_DELETE).order(10));
        workConfigurations
                .put(UserListTask.class, new WorkAdapterConfigurator.Builder(CommandRunner.Step.ADMIN_USERS_LIST).order(10));
        workConfigurations.put(ProjectListTask.class,
                new WorkAdapterConfigurator.Builder(CommandRunner.Step.ADMIN_PROJECTS_LIST).order(10));
        workConfigurations.put(EntrepriseListTask.class,
                new WorkAdapterConfigurator.Builder(CommandRunner.Step.ADMIN_ENTREPRISES_LIST).order(10));
        workConfigurations.put(EntrepriseDeleteTask.class,
                new WorkAdapterConfigurator.Builder(CommandRunner.Step.ADMIN_ENTREPRISES_DELETE).order(10));

        // buildStepGraph reads no field, so it only has to run before getStepDependencyGraph can
        // be called.
        stepDependencyGraph = buildStepGraph();
	}

    /**
     * Returns the Builder stored for this exact class, the same instance on every call, or null
     * when the class was never registered. Lookup is by Class equality, so a subclass of a
     * registered task does not match.
     */
    public WorkAdapterConfigurator.Builder getConfiguration(Class<? extends Work> work) {
        return workConfigurations.get(work);
    }

    /**
     * Every Step value is passed to the graph first, so steps that never appear in a pair below,
     * such as PRE_SETUP, PRE_AGREEMENT, PRE_EXECUTE, POST_EXECUTE and UNUSED, are still passed
     * once. Each later call passes a step, then the step it is listed after. Following those
     * second arguments from EXECUTE gives SETUP_EXECUTE, PROJECT, AGREEMENT, SIGNIN, REGISTER,
     * SETUP and finally START, which is never a first argument.
     */
    private b<CommandRunner.Step> buildStepGraph() {
		b<CommandRunner.Step> graph = new b<>(true);
        Arrays.stream(CommandRunner.Step.values()).forEach(
				step -> graph.a(step));
		graph.a(CommandRunner.Step.SETUP, CommandRunner.Step.START);
		graph.a(CommandRunner.Step.REGISTER, CommandRunner.Step.SETUP);
		graph.a(CommandRunner.Step.RULEDEF, CommandRunner.Step.SETUP);
		graph.a(CommandRunner.Step.HELP, CommandRunner.Step.REGISTER);
		graph.a(CommandRunner.Step.SIGNIN, CommandRunner.Step.REGISTER);
		graph.a(CommandRunner.Step.AGREEMENT, CommandRunner.Step.SIGNIN);
		graph.a(CommandRunner.Step.EXECUTION_HISTORY, CommandRunner.Step.AGREEMENT);
		graph.a(CommandRunner.Step.LICENCE, CommandRunner.Step.AGREEMENT);
		graph.a(CommandRunner.Step.EXECUTION_DETAILS, CommandRunner.Step.AGREEMENT);
		graph.a(CommandRunner.Step.EXECUTION_RESULTS, CommandRunner.Step.AGREEMENT);
		graph.a(CommandRunner.Step.UNREGISTER, CommandRunner.Step.AGREEMENT);
		graph.a(CommandRunner.Step.PROJECT, CommandRunner.Step.AGREEMENT);
		
		// The execute chain hangs off PROJECT rather than AGREEMENT: SETUP_EXECUTE is paired with
		// PROJECT, and EXECUTE with SETUP_EXECUTE.
		graph.a(CommandRunner.Step.SETUP_EXECUTE, CommandRunner.Step.PROJECT);
		graph.a(CommandRunner.Step.EXECUTE, CommandRunner.Step.SETUP_EXECUTE);

		// All six admin steps are paired with AGREEMENT, like the query steps above.
		graph.a(CommandRunner.Step.ADMIN_EXECUTION_DELETE, CommandRunner.Step.AGREEMENT);
		graph.a(CommandRunner.Step.ADMIN_USER_DELETE, CommandRunner.Step.AGREEMENT);
		graph.a(CommandRunner.Step.ADMIN_USERS_LIST, CommandRunner.Step.AGREEMENT);
		graph.a(CommandRunner.Step.ADMIN_PROJECTS_LIST, CommandRunner.Step.AGREEMENT);
		graph.a(CommandRunner.Step.ADMIN_ENTREPRISES_LIST, CommandRunner.Step.AGREEMENT);
		graph.a(CommandRunner.Step.ADMIN_ENTREPRISES_DELETE, CommandRunner.Step.AGREEMENT);
		return graph;
        }

    /**
     * Returns the field itself, so every caller shares the one graph built in the constructor.
     */
    public b<CommandRunner.Step> getStepDependencyGraph() {
        return stepDependencyGraph;
		}

}
