package com.sollerex.indepth.cli.process;

import com.sollerex.dialog.g;
import com.sollerex.indepth.cli.config.b;
import com.sollerex.indepth.cli.runner.a.a_2;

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
        // Selects which named workflow executeWorkflow runs for this process.
        workflowStep = a_2.UNREGISTER;
    }

    @Override
    public g getDialogRunner() {
        return dialog;
    }

    @Override
    public boolean shouldRun() {
        // if user is registered, then unregistration is not possible
        return !defaultConfiguration.a(b.USER_EMAIL.getAlias())
                                    .isPresent();
    }

    @Override
    public String getMessage() {
        return "???";
    }
}
