package com.sollerex.indepth.cli.model;

/**
 * A transformation rule offered by the service.
 */
public class Rule {

    private String identifier;
    /**
     * The identifier is what the dialogs use; the group only classifies the rule.
     */
    private String group;

    public String getIdentifier() {
        return identifier;
    }

    public String getGroup() {
        return group;
    }
}
