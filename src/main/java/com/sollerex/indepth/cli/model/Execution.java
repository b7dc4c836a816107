/*
 * One run as the history lists it: reference, creation time, project, and the names and email of
 * its user. It has only getters, so every field stays null until something outside the class fills
 * it.
 */
package com.sollerex.indepth.cli.model;

import java.time.LocalDateTime;

/**
 * A run as the history shows it.
 */
public class Execution {

    private String reference;
    /**
     * A LocalDateTime, so the creation time carries no time zone.
     */
    private LocalDateTime dcreation;
    private String projectName;
    private String userFirstname;
    private String userLastname;
    private String userEmail;

    public String getReference() {
        return reference;
    }

    public LocalDateTime getDcreation() {
        return dcreation;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getUserFirstname() {
        return userFirstname;
    }

    public String getUserLastname() {
        return userLastname;
    }

    public String getUserEmail() {
        return userEmail;
    }
}
