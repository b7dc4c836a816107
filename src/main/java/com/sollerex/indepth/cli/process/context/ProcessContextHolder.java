/*
 * Keeps per-thread state for the CLI process steps in static ThreadLocals: the WorkContext shared
 * by workflows, default dialog element values per ConfigurationKey, the user Session, a security
 * context and the runtime configuration. Each getter creates its value lazily for the current
 * thread, so state set on one thread is not visible on another. A value lasts until a setter
 * replaces it, which is how successive steps on the same thread share one work context and
 * session.
 */
package com.sollerex.indepth.cli.process.context;

import com.sollerex.dialog.c.c;
import com.sollerex.indepth.cli.config.ConfigurationKey;
import com.sollerex.indepth.cli.session.Session;

import java.util.HashMap;
import java.util.Map;

import org.jeasy.flows.work.WorkContext;

public class ProcessContextHolder {

    /**
     * Nothing here ever calls remove(), so on a reused thread a value stays for the next task run
     * on that thread.
     */
    private static ThreadLocal<WorkContext>                              workContext;

    private static ThreadLocal<Map<ConfigurationKey, c[]>> defaultParameterValues;
    private static ThreadLocal<Session>                           sessionContext;
    private static ThreadLocal<com.sollerex.indepth.cli.security.SecurityContext>                           securityContext;
    private static ThreadLocal<RuntimeConfigurationContext>              runtimeConfigurationContext;


    static {

        // With these initial values get never returns null unless null was set explicitly.
        workContext = ThreadLocal.withInitial(WorkContext::new);
        // A fresh HashMap for each thread, so putDefaultParameterValues on one thread never
        // affects another.
        defaultParameterValues = ThreadLocal.withInitial(() -> new HashMap<ConfigurationKey, c[]>());
        sessionContext = ThreadLocal.withInitial(() -> new Session());
        securityContext = ThreadLocal.withInitial(() -> new com.sollerex.indepth.cli.security.SecurityContext());
        runtimeConfigurationContext = ThreadLocal.withInitial(() -> new RuntimeConfigurationContext());
    }

    public static WorkContext getCurrentWorkContext() {
        return workContext.get();
    }

    public static Map<ConfigurationKey, c[]> getDefaultParameterValues() {
        return defaultParameterValues.get();
    }
    
    public static c[] getDefaultParameterValues(ConfigurationKey attr) {
        // A missing attribute, or one mapped to null, yields a new empty array, so callers can
        // iterate without a null check.
        c[] values = defaultParameterValues.get().get(attr);
        if (values == null) {
            values = new c[] {};
        }
        return values;
    }

    /**
     * Sets the default parameter dialog elements values.
     * 
     * @param defaultValues
     */
    public static void setDefaultParameterValues(Map<ConfigurationKey, c[]> defaultValues) {
        // Replaces this thread's whole map with the given object; after a null argument the
        // no-argument getter returns null and the per-attribute lookup throws
        // NullPointerException.
        defaultParameterValues.set(defaultValues);
    }

    /**
     * Put default parameter dialog elements for an attribute.
     * 
     * @param attr
     *            the attributes holding the element values
     * @param values
     *            the values
     */
    public static void putDefaultParameterValues(ConfigurationKey attr, c[] values) {
        // Changes the current thread's map in place, overwriting any earlier values for the same
        // attribute.
        defaultParameterValues.get().put(attr, values);
    }

    /**
     * @return the sessionContext
     */
    public static Session getSessionContext() {
        return sessionContext.get();
    }

    public static void setSessionContext(Session context) {
        // A null argument makes getSessionContext return null afterwards, because withInitial only
        // supplies a value when none has been set.
        sessionContext.set(context);
    }

    /**
     * @return the securityContext
     */
    public static com.sollerex.indepth.cli.security.SecurityContext getSecurityContext() {
        return securityContext.get();
    }

    /**
     * @param context
     */
    public static void setSecurityContext(com.sollerex.indepth.cli.security.SecurityContext context) {
        securityContext.set(context);
    }

    public static RuntimeConfigurationContext getRuntimeConfigurationContext() {
        return runtimeConfigurationContext.get();
    }

    public static void setRuntimeConfigurationContext(RuntimeConfigurationContext context) {
        runtimeConfigurationContext.set(context);
    }

}
