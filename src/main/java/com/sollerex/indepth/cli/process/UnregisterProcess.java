/*
 * Unregisters the user through the userUnregistrationDialogRunner dialog and the UNREGISTER
 * workflow, running only when a user email is present in stored configuration. It keeps the base
 * buildProperties, so its inputs are just the cloned stored configuration.
 */
package com.sollerex.indepth.cli.process;

import com.sollerex.dialog.g;
import com.sollerex.indepth.cli.config.ConfigurationKey;
import com.sollerex.indepth.cli.runner.CommandRunner.Step;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

@Component
public class UnregisterProcess extends AbstractWorkflowProcess {


    @Autowired
    @Qualifier("userUnregistrationDialogRunner")
    private g dialog;

    @PostConstruct
    public void init() {
        workflowStep = Step.UNREGISTER;
    }

    @Override
    public g getDialogRunner() {
        return dialog;
    }

    @Override
    public boolean shouldRun() {
        // only a registered user can be unregistered
        return defaultConfiguration.getOptional(ConfigurationKey.USER_EMAIL.getAlias())
                                    .isPresent();
    }

    @Override
    public String getMessage() {
        return "???";
    }
}
