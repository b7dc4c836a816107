package com.sollerex.indepth.cli.process;

import com.sollerex.dialog.g;
import com.sollerex.indepth.cli.runner.CommandRunner.Step;

import java.util.function.Consumer;
import java.util.function.Supplier;

import org.jeasy.flows.work.WorkContext;

public interface ProcessStep {

    /**
     * Execute the workflow corresponding to the step of the process.
     */
    void execute();

    /**
     * Runs the dialog, then the workflow, then the completion handler, regardless of shouldRun.
     */
    void runWorkflow();

    <T extends WorkContext> Supplier<T> workContextSupplier();

    <T extends WorkContext> Consumer<T> completionHandler();

    Step getWorkflowStep();

    /**
     * @return the dialog runner to apply before the execution of the workflow.
     */
    g getDialogRunner();

    /**
     * @return true to execute the process step.
     */
    default boolean shouldRun() {
        // Steps run unconditionally unless overridden.
        return true;
    }

    /**
     * @return the message that must be displayed before beginning the process step.
     */
    default String getMessage() {
        // An empty message makes execute print nothing.
        return "";
    }
}
