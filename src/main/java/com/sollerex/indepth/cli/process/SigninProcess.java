/*
 * Signs the user in when this thread's session is not yet logged. It runs the
 * userSigninDialogRunner dialog and the SIGNIN workflow with the session password added to its
 * inputs, then marks the session logged. Because shouldRun reads that flag, a later execute on the
 * same thread after a successful sign-in does nothing.
 */
package com.sollerex.indepth.cli.process;

import com.sollerex.dialog.g;
import com.sollerex.indepth.cli.config.ConfigurationKey;
import com.sollerex.indepth.cli.process.context.ProcessContextHolder;
import com.sollerex.indepth.cli.runner.CommandRunner.Step;
import com.sollerex.indepth.cli.session.Session;

import java.util.Properties;
import java.util.function.Consumer;

import javax.annotation.PostConstruct;

import org.jeasy.flows.work.WorkContext;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

@Component
public class SigninProcess extends AbstractWorkflowProcess {

    @Autowired
    @Qualifier("userSigninDialogRunner")
    private g dialog;

    @PostConstruct
    public void init() {
        workflowStep = Step.SIGNIN;
    }

    @Override
    public g getDialogRunner() {
        return dialog;
    }

    @Override
    protected Properties buildProperties() {
        Properties props = super.buildProperties();
        Session sessionContext = ProcessContextHolder.getSessionContext();
        // The password is read from the thread's Session object, not from the stored
        // configuration.
        String password = sessionContext.getPassword();
        putIfNotEmpty(props, ConfigurationKey.USER_PASSWORD.getAlias(), password);
        // After this the inputs, password included, stay readable in the thread's runtime
        // configuration until that context is reset or replaced.
        ProcessContextHolder.getRuntimeConfigurationContext()
                            .putAll(props);
        return props;
    }


    @Override
    public Consumer<WorkContext> completionHandler() {
        // Reached only when the workflow returns normally; an exception from it propagates out of
        // runWorkflow and leaves the session not logged.
        return context -> ProcessContextHolder.getSessionContext()
                                              .setLogged(true);
    }

    @Override
    public boolean shouldRun() {
        return !ProcessContextHolder.getSessionContext()
                                    .isLogged();
    }

    @Override
    public String getMessage() {
        return "You need to login.";
    }

}
