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
import com.sollerex.indepth.cli.process.task.l;
import com.sollerex.indepth.cli.runner.a;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.jeasy.flows.work.Work;
import org.springframework.stereotype.Component;

/**
 * Registers every workflow task with the step it belongs to and its position within that step, and
 * builds the graph that orders the steps. Each task class maps to exactly one configuration; a
 * second put for the same class would silently replace the first.
 */
@Component
public class TaskRegistry {

    /**
     * Keyed by task class, so lookups must use the exact class registered here; a subclass or
     * proxy class gets no configuration.
     */
    private Map<Class<? extends Work>, WorkAdapterConfigurator.b> workConfigurations = new HashMap<>();
    private b<a.a_2> stepDependencyGraph;

    public TaskRegistry() {
        // The number passed to a(...) orders tasks inside one step, e.g. in EXECUTE the start
        // registration (25) comes before the execution (50) and the stop registration (75). Gaps
        // leave room to insert tasks without renumbering.
        workConfigurations.put(SessionTask.class, new WorkAdapterConfigurator.b(a.a_2.START).a(10));
        workConfigurations.put(CheckVersionOnClientVerifierTask.class,
                new WorkAdapterConfigurator.b(a.a_2.PRE_SETUP).a(10));
        workConfigurations.put(DownloadClientArtefactTask.class, new WorkAdapterConfigurator.b(a.a_2.UNUSED).a(20));
        workConfigurations.put(CheckSumVerifierOnClientTask.class,
                new WorkAdapterConfigurator.b(a.a_2.SETUP).a(10));
        workConfigurations.put(FindRuleDefinitionsAvailableTask.class,
                new WorkAdapterConfigurator.b(a.a_2.SETUP).a(20));
        // These three tasks share SETUP_EXECUTE and form one branch: the CONDITIONAL check decides
        // whether the THEN task (download) or the ELSE task (checksum check) runs. Their order
        // values 10, 20, 30 keep the check first.
        workConfigurations.put(CheckArtefactProductTask.class,
                new WorkAdapterConfigurator.b(a.a_2.SETUP_EXECUTE).a(10).a(l.b.CONDITIONAL));
        workConfigurations.put(DownloadArtefactTask.class,
                new WorkAdapterConfigurator.b(a.a_2.SETUP_EXECUTE).a(20).a(l.b.THEN));
        workConfigurations.put(CheckSumVerifierTask.class,
                new WorkAdapterConfigurator.b(a.a_2.SETUP_EXECUTE).a(30).a(l.b.ELSE));
        workConfigurations.put(CheckUserAgreementTask.class, new WorkAdapterConfigurator.b(a.a_2.PRE_AGREEMENT).a(10));
        workConfigurations.put(RegisterUserAgreementTask.class,
                new WorkAdapterConfigurator.b(a.a_2.AGREEMENT).a(20));
        workConfigurations.put(LicenceUpdaterTask.class, new WorkAdapterConfigurator.b(a.a_2.PRE_EXECUTE).a(40));
        workConfigurations.put(ProjectStatusUpdaterTask.class,
                new WorkAdapterConfigurator.b(a.a_2.PRE_EXECUTE).a(45));
        workConfigurations.put(ClasspathInitializerTask.class,
                new WorkAdapterConfigurator.b(a.a_2.PRE_EXECUTE).a(50));
        workConfigurations.put(ExecutionStartRegistrationTask.class,
                new WorkAdapterConfigurator.b(a.a_2.EXECUTE).a(25));
        workConfigurations.put(ExecutionTask.class, new WorkAdapterConfigurator.b(a.a_2.EXECUTE).a(50));
        // Marked FINALLY so the stop registration is still attached to EXECUTE as a closing task
        // after the execution at 50.
        workConfigurations.put(ExecutionStopRegistrationTask.class,
                new WorkAdapterConfigurator.b(a.a_2.EXECUTE).a(75).a(l.b.FINALLY));
        workConfigurations.put(UploadResultTask.class,
                new WorkAdapterConfigurator.b(a.a_2.POST_EXECUTE).a(75));
        // Registered but flagged INACTIVE, so the local result file removal keeps its slot at 90
        // after the upload at 75 without being switched on.
        workConfigurations.put(RemoveLocalResultFileTask.class,
                new WorkAdapterConfigurator.b(a.a_2.POST_EXECUTE).a(90).a(WorkAdapterConfigurator.a.INACTIVE));
        workConfigurations.put(UserRegistrationTask.class, new WorkAdapterConfigurator.b(a.a_2.REGISTER).a(
                30));
        workConfigurations.put(UserUnregistrationTask.class, new WorkAdapterConfigurator.b(a.a_2.UNREGISTER)
                .a(30));
        workConfigurations.put(UserSigninTask.class, new WorkAdapterConfigurator.b(a.a_2.SIGNIN).a(30));
        workConfigurations.put(ProjectRegistrationTask.class,
                new WorkAdapterConfigurator.b(a.a_2.PROJECT).a(30));
        workConfigurations.put(ExecutionHistoryTask.class,
                new WorkAdapterConfigurator.b(a.a_2.EXECUTION_HISTORY).a(50));
        workConfigurations.put(ExecutionDetailsTask.class,
                new WorkAdapterConfigurator.b(a.a_2.EXECUTION_DETAILS).a(50));
        workConfigurations.put(ExecutionResultsTask.class,
                new WorkAdapterConfigurator.b(a.a_2.EXECUTION_RESULTS).a(50));
        workConfigurations.put(LicenceInfoTask.class, new WorkAdapterConfigurator.b(a.a_2.LICENCE).a(50));
        workConfigurations.put(HelpRuleTask.class, new WorkAdapterConfigurator.b(a.a_2.HELP).a(50));

        /*
         * ADMIN
         */
        workConfigurations.put(DeleteExecutionTask.class,
                new WorkAdapterConfigurator.b(a.a_2.ADMIN_EXECUTION_DELETE).a(10));
        workConfigurations.put(DeleteUserTask.class,
                new WorkAdapterConfigurator.b(a.a_2.ADMIN_USER_DELETE).a(10));
        workConfigurations
                .put(UserListTask.class, new WorkAdapterConfigurator.b(a.a_2.ADMIN_USERS_LIST).a(10));
        workConfigurations.put(ProjectListTask.class,
                new WorkAdapterConfigurator.b(a.a_2.ADMIN_PROJECTS_LIST).a(10));
        workConfigurations.put(EntrepriseListTask.class,
                new WorkAdapterConfigurator.b(a.a_2.ADMIN_ENTREPRISES_LIST).a(10));
        workConfigurations.put(EntrepriseDeleteTask.class,
                new WorkAdapterConfigurator.b(a.a_2.ADMIN_ENTREPRISES_DELETE).a(10));

        // Built once at construction; the map above and this graph are not changed afterwards by
        // this class.
        stepDependencyGraph = buildStepGraph();
	}

    /**
     * Returns null for a task class that was never registered.
     */
    public WorkAdapterConfigurator.b a(Class<? extends Work> work) {
        return workConfigurations.get(work);
    }

    /**
     * Each edge reads "first step depends on second step". Every enum value is added as a node
     * first so that steps with no edges, such as PRE_SETUP or POST_EXECUTE, are still present in
     * the graph.
     */
    private b<a.a_2> buildStepGraph() {
		b<a.a_2> graph = new b<>(true);
        Arrays.stream(a.a_2.values()).forEach(
				step -> graph.a(step));
		// Chain for the main run: START, SETUP, REGISTER, SIGNIN, AGREEMENT, PROJECT,
		// SETUP_EXECUTE, EXECUTE. Adding a step that needs the agreement means adding an edge to
		// AGREEMENT here.
		graph.a(a.a_2.SETUP, a.a_2.START);
		graph.a(a.a_2.REGISTER, a.a_2.SETUP);
		graph.a(a.a_2.RULEDEF, a.a_2.SETUP);
		graph.a(a.a_2.HELP, a.a_2.REGISTER);
		graph.a(a.a_2.SIGNIN, a.a_2.REGISTER);
		graph.a(a.a_2.AGREEMENT, a.a_2.SIGNIN);
		graph.a(a.a_2.EXECUTION_HISTORY, a.a_2.AGREEMENT);
		graph.a(a.a_2.LICENCE, a.a_2.AGREEMENT);
		graph.a(a.a_2.EXECUTION_DETAILS, a.a_2.AGREEMENT);
		graph.a(a.a_2.EXECUTION_RESULTS, a.a_2.AGREEMENT);
		graph.a(a.a_2.UNREGISTER, a.a_2.AGREEMENT);
		graph.a(a.a_2.PROJECT, a.a_2.AGREEMENT);
		
		graph.a(a.a_2.SETUP_EXECUTE, a.a_2.PROJECT);
		graph.a(a.a_2.EXECUTE, a.a_2.SETUP_EXECUTE);

		// All admin steps hang off AGREEMENT, so they sit behind sign-in and license agreement
		// like the other user commands.
		graph.a(a.a_2.ADMIN_EXECUTION_DELETE, a.a_2.AGREEMENT);
		graph.a(a.a_2.ADMIN_USER_DELETE, a.a_2.AGREEMENT);
		graph.a(a.a_2.ADMIN_USERS_LIST, a.a_2.AGREEMENT);
		graph.a(a.a_2.ADMIN_PROJECTS_LIST, a.a_2.AGREEMENT);
		graph.a(a.a_2.ADMIN_ENTREPRISES_LIST, a.a_2.AGREEMENT);
		graph.a(a.a_2.ADMIN_ENTREPRISES_DELETE, a.a_2.AGREEMENT);
		return graph;
        }

    public b<a.a_2> getStepDependencyGraph() {
        return stepDependencyGraph;
		}

}
