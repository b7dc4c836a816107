package com.sollerex.indepth.cli.model;

/**
 * One detail of what a run found.
 */
public class ExecutionResultDetail {

    /**
     * This code only reads the value and never sets it.
     */
    private String detail;

    public String getDetail() {
        return detail;
    }
}
