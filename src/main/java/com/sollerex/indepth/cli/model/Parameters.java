package com.sollerex.indepth.cli.model;

/**
 * Parameters of a request on a user.
 */
public class Parameters {

    /**
     * This is the only field, so it is all that a request built from it carries.
     */
    private String email;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
