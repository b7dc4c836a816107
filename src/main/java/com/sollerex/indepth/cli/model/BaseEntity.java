package com.sollerex.indepth.cli.model;

import java.time.LocalDateTime;

/**
 * Shared identity and timestamp fields; none is set automatically, and all stay null until the
 * setters are called.
 */
public class BaseEntity {
    private String uuid;
    /**
     * Unlike Project, nothing here fills the creation time, so it stays null unless set.
     */
    private LocalDateTime dcreation;
    private LocalDateTime dupdate;
    /**
     * @return the uuid
     */
    public String getUuid() {
        return uuid;
    }
    /**
     * @param uuid the uuid to set
     */
    public void setUuid(String uuid) {
        this.uuid = uuid;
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
     * @return the dupdate
     */
    public LocalDateTime getDupdate() {
        return dupdate;
    }
    /**
     * @param dupdate the dupdate to set
     */
    public void setDupdate(LocalDateTime dupdate) {
        this.dupdate = dupdate;
    }
    
   
}
