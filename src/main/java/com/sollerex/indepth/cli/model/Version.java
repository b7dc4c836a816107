package com.sollerex.indepth.cli.model;

/**
 * A published version of a product, with the checksum of its artefact.
 */
public class Version {

    private String version;
    /**
     * This is the checksum published with this version of the artefact.
     */
    private String hash;
    /**
     * As a primitive, it reads false whenever it was never set.
     */
    private boolean mandatory;

    public String getVersion() {
        return version;
    }

    public String getHash() {
        return hash;
    }

    public boolean isMandatory() {
        return mandatory;
    }
}
