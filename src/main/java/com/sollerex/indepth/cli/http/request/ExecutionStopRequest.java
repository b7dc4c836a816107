package com.sollerex.indepth.cli.http.request;

/**
 * Registers the end of a run.
 */
public class ExecutionStopRequest {

    /**
     * This is the reference sent when the run's start was registered.
     */
    private String reference;

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }
}
