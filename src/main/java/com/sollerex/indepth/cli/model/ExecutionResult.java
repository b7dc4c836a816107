/*
 * One line of a run's summary: the class, its group, the time of the run and a counter.
 */
package com.sollerex.indepth.cli.model;

import java.time.LocalDateTime;

/**
 * What a run found in one class.
 */
public class ExecutionResult {

    private LocalDateTime dexecution;
    private String classname;
    private String group;
    /**
     * An Integer, so it can be null when no count was given.
     */
    private Integer counter;

    public LocalDateTime getDexecution() {
        return dexecution;
    }

    public String getClassname() {
        return classname;
    }

    public String getGroup() {
        return group;
    }

    public Integer getCounter() {
        return counter;
    }
}
