package com.sollerex.indepth.cli.model;

/**
 * An organisation (entreprise) of users.
 */
public class Organisation {

    /**
     * The name is all this class keeps of an organisation.
     */
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
