/*
 * Shows the details of an execution: it runs the showExecutionResultDetailDialogRunner dialog,
 * then the EXECUTION_DETAILS workflow with the run identifier added to its inputs. It always runs
 * and prints a fixed message first.
 */
package com.sollerex.indepth.cli.process;

import com.sollerex.dialog.g;
import com.sollerex.indepth.cli.config.ConfigurationKey;
import com.sollerex.indepth.cli.process.context.ProcessContextHolder;
import com.sollerex.indepth.cli.runner.CommandRunner.Step;

import java.util.Properties;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

@Component
public class ShowExecutionResultDetailsProcess extends AbstractWorkflowProcess {

    @Autowired
    @Qualifier("showExecutionResultDetailDialogRunner")
    private g dialog;

    @PostConstruct
    public void init() {
        workflowStep = Step.EXECUTION_DETAILS;
    }

    @Override
    public g getDialogRunner() {
        return dialog;
    }

    @Override
    protected Properties buildProperties() {
        Properties props = super.buildProperties();
        // The last execution recorded in this thread's session takes priority; the stored RUN_ID
        // value is only a fallback, and "" is used when neither exists.
        String runIdentifier = ProcessContextHolder.getSessionContext()
                                                   .getLastExecutionIdentifier()
                                                   .orElseGet(() -> defaultConfiguration.get(ConfigurationKey.RUN_ID.getAlias(), ""));
        putIfNotEmpty(props, ConfigurationKey.RUN_ID.getAlias(), runIdentifier);
        // putting additional configuration value
        ProcessContextHolder.getRuntimeConfigurationContext()
                            .putAll(props);
        return props;
    }

    @Override
    public boolean shouldRun() {
        return true;
    }

    @Override
    public String getMessage() {
        return "This is the details of the execution.";
    }

}
