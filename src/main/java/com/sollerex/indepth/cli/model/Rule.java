package com.sollerex.indepth.cli.model;

/**
 * A transformation rule offered by the service.
 */
public class Rule {

    private String identifier;
    private String group;
    private String description;

    public String getIdentifier() {
        return identifier;
    }

    public String getGroup() {
        return group;
    }

    public String getDescription() {
        return description;
    }
}
