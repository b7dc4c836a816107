/*
 * A user with names, email, password and organisation, each with a getter and a setter. No field
 * is checked or given a default, so any of them may be null.
 */
package com.sollerex.indepth.cli.model;

/**
 * A user, as registered and as the sign-in answers it.
 */
public class User {

    private String username;
    private String firstName;
    private String lastName;
    private String email;
    private String password;
    /**
     * Held by reference: a later change to the Organisation passed to setEntreprise shows through
     * getEntreprise.
     */
    private Organisation entreprise;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public Organisation getEntreprise() {
        return entreprise;
    }

    public void setEntreprise(Organisation entreprise) {
        this.entreprise = entreprise;
    }
}
