package com.sollerex.indepth.cli.model;

import java.util.List;

/**
 * The details of what a run found in one class.
 */
public class ExecutionResultDetails {

    private String classname;
    /**
     * This is null unless filled in; nothing here turns it into an empty list.
     */
    private List<ExecutionResultDetail> details;

    public String getClassname() {
        return classname;
    }

    public List<ExecutionResultDetail> getDetails() {
        return details;
    }
}
