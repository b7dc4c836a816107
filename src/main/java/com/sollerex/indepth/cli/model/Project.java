/*
 * Holds a project's name, version, source location, repository data and open-source status as a
 * bean for Jackson. The two timestamp fields carry explicit LocalDateTime converters.
 * ModelFactory.createProject fills the name, version, repository, branch, source directory and
 * Java version from configuration. It leaves the open-source fields and the entreprise name to
 * their own setters. The two constructors differ in whether the creation time is set.
 */
package com.sollerex.indepth.cli.model;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.datatype.jsr310.deser.LocalDateTimeDeserializer;
import com.fasterxml.jackson.datatype.jsr310.ser.LocalDateTimeSerializer;

import java.time.LocalDateTime;

public class Project {
    private String name;
    private String version;
    /**
     * Explicit jsr310 converters let Jackson write and read this LocalDateTime through these
     * classes for this property.
     */
    @JsonSerialize(using = LocalDateTimeSerializer.class)
    @JsonDeserialize(using = LocalDateTimeDeserializer.class)
    private LocalDateTime dcreation;

    private String javaVersion;

    private String sourceDir;

    private String repository;

    private String remoteBranchName;
    private String entrepriseName;
    
    /**
     * False until set. The status, licence and reason strings below are set separately, and this
     * flag is not derived from them.
     */
    private boolean openSource;
    private String openSourceStatus;

    private String openSourceLicence;

    private String openSourceReason;

    /**
     * Null until set; nothing here updates it when the other open-source fields change.
     */
    @JsonSerialize(using = LocalDateTimeSerializer.class)
    @JsonDeserialize(using = LocalDateTimeDeserializer.class)
    private LocalDateTime openSourceCheckedAt;
    

    /**
     * Stamps the creation time at construction. When Jackson builds an instance through this
     * constructor, a dcreation value in the JSON then replaces it through the setter.
     */
    public Project() {
        dcreation = LocalDateTime.now();        
    }
    /**
     * Unlike the no-argument constructor, this leaves dcreation null, so a caller that needs a
     * creation time must set it.
     */
    public Project(String name) {
        this.name = name;
    }
    /**
     * @return the name
     */
    public String getName() {
        return name;
    }
    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }
    /**
     * @return the version
     */
    public String getVersion() {
        return version;
    }
    /**
     * @param version the version to set
     */
    public void setVersion(String version) {
        this.version = version;
    }
    /**
     * @return the dcreation
     */
    public LocalDateTime getDcreation() {
        return dcreation;
    }
    /**
     * @param dcreation the dcreation to set
     */
    public void setDcreation(LocalDateTime dcreation) {
        this.dcreation = dcreation;
    }
    /**
     * @return the opensource
     */
    public boolean isOpenSource() {
        return openSource;
    }
    /**
     * @param opensource the opensource to set
     */
    public void setOpenSource(boolean opensource) {
        this.openSource = opensource;
    }
    /**
     * @return the openSourceStatus
     */
    public String getOpenSourceStatus() {
        return openSourceStatus;
    }
    /**
     * @param openSourceStatus the openSourceStatus to set
     */
    public void setOpenSourceStatus(String openSourceStatus) {
        this.openSourceStatus = openSourceStatus;
    }
    /**
     * @return the openSourceLicence
     */
    public String getOpenSourceLicence() {
        return openSourceLicence;
    }
    /**
     * @param openSourceLicence the openSourceLicence to set
     */
    public void setOpenSourceLicence(String openSourceLicence) {
        this.openSourceLicence = openSourceLicence;
    }
    /**
     * @return the openSourceReason
     */
    public String getOpenSourceReason() {
        return openSourceReason;
    }
    /**
     * @param openSourceReason the openSourceReason to set
     */
    public void setOpenSourceReason(String openSourceReason) {
        this.openSourceReason = openSourceReason;
    }
    /**
     * @return the openSourceCheckedAt
     */
    public LocalDateTime getOpenSourceCheckedAt() {
        return openSourceCheckedAt;
    }
    /**
     * @param openSourceCheckedAt the openSourceCheckedAt to set
     */
    public void setOpenSourceCheckedAt(LocalDateTime openSourceCheckedAt) {
        this.openSourceCheckedAt = openSourceCheckedAt;
    }
    /**
     * ModelFactory fills this from the GIT_URL key's alias, or with an empty string when that
     * alias is absent.
     */
    public String getRepository() {
        return repository;
    }
    public void setRepository(String repository) {
        this.repository = repository;
    }
    public String getRemoteBranchName() {
        return remoteBranchName;
    }
    /**
     * ModelFactory fills this from the GITREMOTEBRANCHNAME key's alias, defaulting to an empty
     * string.
     */
    public void setRemoteBranchName(String remoteBranchName) {
        this.remoteBranchName = remoteBranchName;
    }
    
    public String getJavaVersion() {
        return javaVersion;
    }
    
    /**
     * ModelFactory fills this from the ACTUAL_JAVA_VERSION key's alias, as a free-form string.
     */
    public void setJavaVersion(String javaVersion) {
        this.javaVersion = javaVersion;
    }
    
    public String getSourceDir() {
        return sourceDir;
    }    

    public void setSourceDir(String sourceDir) {
        this.sourceDir = sourceDir;
    }

    /**
     * createProject does not fill this, so it stays null unless setEntrepriseName is called.
     */
    public String getEntrepriseName() {
        return entrepriseName;
    }

    public void setEntrepriseName(String entrepriseName) {
        this.entrepriseName = entrepriseName;
    }
}
