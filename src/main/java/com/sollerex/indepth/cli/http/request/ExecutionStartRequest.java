package com.sollerex.indepth.cli.http.request;

/**
 * Registers the start of a run: its reference, its project and the configuration it runs with.
 */
public class ExecutionStartRequest {

    /**
     * The stop request carries only this reference, so it must repeat this value to close the same
     * run.
     */
    private String reference;
    private String projectName;
    private String configuration;

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getConfiguration() {
        return configuration;
    }

    public void setConfiguration(String configuration) {
        this.configuration = configuration;
    }
}
