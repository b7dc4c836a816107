/*
 * Holds an email and a password, set in the constructor; with no setters, nothing in the class
 * changes them afterwards.
 */
package com.sollerex.indepth.cli.model;

/**
 * The identifiers of a sign-in.
 */
public class Credential {

    private String email;
    private String password;

    public Credential(String email, String password) {
        this.email = email;
        this.password = password;
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }
}
