/*
 * A flat row for the user list: the organisation is a plain name beside the last name, first name
 * and email, where User nests a whole Organisation.
 */
package com.sollerex.indepth.cli.model;

/**
 * A user as the admin list shows it.
 */
public class UserRow {

    private String entrepriseName;
    private String lastName;
    private String firstName;
    private String email;

    public String getEntrepriseName() {
        return entrepriseName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getEmail() {
        return email;
    }
}
