/*
 * Base for CLI process steps that each run one named workflow. execute checks shouldRun and, when
 * w.b(getMessage()) is false, logs the message through cliLogger before calling runWorkflow.
 * runWorkflow runs the dialog, builds the work context, hands it with getWorkflowStep to
 * WorkFlowExecutor, then passes the same context to completionHandler. Subclasses set the
 * protected workflowStep field (the shown ones do it in a @PostConstruct init) and override
 * getDialogRunner, buildProperties, shouldRun or getMessage as needed. Dialog answers are written
 * into or removed from defaultConfiguration first, and buildProperties then copies that
 * configuration into the context's INPUT entry, so the dialog must come before the context is
 * built.
 */
package com.sollerex.indepth.cli.process;

import com.sollerex.a.a.n;
import com.sollerex.a.a.w;
import com.sollerex.dialog.g;
import com.sollerex.dialog.k;
import com.sollerex.indepth.cli.config.ConfigurationHolder;
import com.sollerex.indepth.cli.config.Preference;
import com.sollerex.indepth.cli.config.ConfigurationKey;
import com.sollerex.indepth.cli.process.context.ProcessContextHolder;
import com.sollerex.indepth.cli.process.workflow.WorkFlowExecutor;
import com.sollerex.indepth.cli.process.workflow.ContextValue;
import com.sollerex.indepth.cli.process.workflow.ContextKey;
import com.sollerex.indepth.cli.runner.CommandRunner.Step;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Properties;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.logging.Logger;

import org.jeasy.flows.work.WorkContext;
import org.springframework.beans.factory.annotation.Autowired;

public abstract class AbstractWorkflowProcess implements ProcessStep {


    protected static final Logger        logger = n.a(AbstractWorkflowProcess.class);
    protected static final Logger        cliLogger = n.a("com.sollerex.cli");

    @Autowired
    protected ConfigurationHolder        defaultConfiguration;
    @Autowired
    protected Preference                 preference;
    @Autowired
    protected WorkFlowExecutor           workFlowExecutor;

    protected Step                  workflowStep;


    @Override
    public void execute() {
        if (shouldRun()) {
            if (!w.b(getMessage())) {
                cliLogger.info(System.lineSeparator() + getMessage() + System.lineSeparator());
            }
            // When shouldRun is false nothing else happens: no dialog, no workflow, no completion
            // handler.
            runWorkflow();
        }
    }


    @Override
    public void runWorkflow() {
        // Must run before the context is built, because applyDialogInputs writes the answers into
        // defaultConfiguration, which buildProperties then clones.
        runDialog(getDialogRunner());
        WorkContext context = workContextSupplier().get();
        executeWorkflow(getWorkflowStep(), context);
        // Receives the same context object the workflow ran with, so anything the workflow stored
        // there is visible to the handler.
        completionHandler().accept(context);
    }


    @Override
    public <T extends WorkContext> Supplier<T> workContextSupplier() {
        return () -> {
            // Reuses the current thread's WorkContext from ProcessContextHolder instead of
            // creating one, so entries left by earlier steps on this thread remain and INPUT is
            // replaced on each call.
            WorkContext wContext = ProcessContextHolder.getCurrentWorkContext();
            ContextValue parameters = new ContextValue<>();
            Properties inputs = buildProperties();
            parameters.withProperties(inputs);
            // Stored under the enum name of ContextKey.INPUT; anything reading the parameters must
            // use that same key.
            wContext.put(ContextKey.INPUT.name(), parameters);
            return (T) wContext;
        };
    }


    protected Properties buildProperties() {
        // clone to avoid overriding persisted configuration
        Properties props = (Properties) defaultConfiguration.getAppProperties()
                                                            .clone();
        // Runs on the clone before any subclass additions, so a subclass that calls super and then
        // adds entries cannot satisfy a mandatory key with those additions.
        checkMandatoryAttributes(props, getMandatoryAttributes());
        return props;
    }

    /**
     * 
     * @return the mandatory attributes for the process.
     */
    protected ConfigurationKey[] getMandatoryAttributes() {
        // Empty by default, so checkMandatoryAttributes accepts any configuration unless a
        // subclass overrides this.
        return new ConfigurationKey[] {};
    }

    /**
     * Check mandatory attributes and throw an {@link IllegalArgumentException} if at least one of them is not found.
     * 
     * @param props
     * @param attributes
     */
    protected void checkMandatoryAttributes(Properties props, ConfigurationKey... attributes) {
        // Throws on the first missing alias in array order; only presence of the key is checked,
        // so an empty value passes, and an empty array never throws.
        Arrays.stream(attributes)
              .forEach(attr -> {
                  if (!props.containsKey(attr.getAlias())) {
                    throw new IllegalArgumentException(String.format("Missing parameter '%s'. Maybe you forgot to do something before starting this action.\n"
                            + "For example, before launching an execution, you must choose the transformation rule that you want to apply.",
                        attr.getAlias()));
                  }
              });
    }

    protected String getLibraryFullname() {
        String userInstallationDirectory = preference.getUserHomeInstallationDirectory();
        // Example: a directory of /opt/tool and a filename of lib.db give /opt/tool/lib.db on a
        // system whose separator is a slash.
        return joinPath(userInstallationDirectory, preference.getDefaultLibraryFilename());
    }

    protected String joinPath(String userInstallationDirectory, String finalFilename) {
        // Plain concatenation with no normalisation: a directory ending in a separator gives a
        // doubled one, and a null part becomes the text null.
        return userInstallationDirectory + File.separator + finalFilename;
    }

    @Override
    public Consumer<WorkContext> completionHandler() {
        // does nothing by default
        return context -> {
        };
    }

    @Override
    public g getDialogRunner() {
        // default behavior is to not run a dialog
        return new g();
    }


    @Override
    public Step getWorkflowStep() {
        return workflowStep;
    }

    protected void executeWorkflow(Step namedWorkflow, WorkContext ctx) {
        workFlowExecutor.execute(namedWorkflow, ctx);
    }

    /**
     * Run the dialog.
     * 
     * @param dialogRunner
     */
    protected void runDialog(g dialogRunner) {

        // Each key of the returned map is treated as a ConfigurationKey alias; the element names
        // from getAllDialogElement are used to clear aliases that got no entry.
        Map<String, k> inputs = getDialogInputs(dialogRunner);

        applyDialogInputs(inputs, dialogRunner.getAllDialogElement());
    }

    protected Optional<String> getOptionalInput(ContextValue<Properties> inputs, String key) {
        // A null default means both a missing key and an empty ContextValue give Optional.empty().
        return Optional.ofNullable(getInput(inputs, key, null));
    }

    protected void setOutput(ContextValue<Properties> outputs, String key, String value) {
        // Does nothing when the ContextValue holds no Properties.
        outputs.get()
               .ifPresent(props -> props.setProperty(key, value));
    }

    /**
     * The default is returned both when the ContextValue is empty and when the key is absent from
     * its Properties.
     */
    protected String getInput(ContextValue<Properties> inputs, String key, String defaultvalue) {
        return inputs.get()
                     .map(props -> props.getProperty(key, defaultvalue))
                     .orElse(defaultvalue);
    }

    private Map<String, k> getDialogInputs(g dialogRunner) {
        return dialogRunner.a();
    }


    private void applyDialogInputs(Map<String, k> inputs, List<String> originalInputsPropertyName) {

        // override existing inputs
        inputs.entrySet()
              .stream()
              .forEach(entry -> ConfigurationKey.getFromAlias(entry.getKey())
                                          .ifPresent(attr -> {
                                              // Keys that ConfigurationKey.getFromAlias does not
                                              // recognise are skipped entirely; for known ones the
                                              // raw input is passed to attr.fct() whether or not
                                              // it is later saved.
                                              attr.fct()
                                                  .accept(entry.getValue()
                                                               .getInput());
                                              // The stored key is derived from the alias by
                                              // ConfigurationKey.naming rather than being the
                                              // alias itself.
                                              String key = attributeKey(entry.getKey());
                                              //save or delete parameter. (password should not be saved but user's email should be saved for instance)
                                              if (attr.mustBeSaved()) {
                                                  // The value is converted by outFn() before storing,
                                                  // so the persisted form can differ from what was
                                                  // typed.
                                                  defaultConfiguration.set(key, attr.outFn()
                                                                                  .apply(entry.getValue()
                                                                                              .getInput()));
                                              } else {
                                                  defaultConfiguration.remove(key);
                                                  logger.fine(String.format("Attribute %s is not saved", attr.getAlias()));
                                              }
                                          }));

        // dealing with unused attributes
        //       if the attribute is not voluntary set, then it must be removed 
        originalInputsPropertyName.removeAll(inputs.keySet());
        // What remains are dialog element names that received no input; every known alias among
        // them has its stored value removed, so leaving a question unanswered clears an earlier
        // saved answer.
        originalInputsPropertyName.stream()
                                  .filter(propertyName -> !inputs.keySet()
                                                                 .contains(propertyName))
                                  .forEach(alias -> ConfigurationKey.getFromAlias(alias)
                                                              .ifPresent(attr -> {
                                                                  defaultConfiguration.remove(attributeKey(alias));
                                                              }));

    }

    /**
     * Varargs, though every call here passes a single alias.
     */
    private String attributeKey(String... parts) {
        return ConfigurationKey.naming(parts);
    }

    protected void putIfNotEmpty(Properties props, String key, String value) {
        // When w.b(value) is true props is left unchanged, so any existing entry for the key keeps
        // its value.
        if (!w.b(value)) {
            props.setProperty(key, value);
        }
    }
}
