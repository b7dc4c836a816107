/*
 * Spring Boot binds keys under file, such as file.upload-dir, into uploadDir through its setter;
 * it stays null when unset.
 */
package com.sollerex.indepth.cli.config;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * Property related to file.
 */
@Component
@ConfigurationProperties(prefix = "file")
public class FileStorageSettings {

    private String uploadDir;

    public String getUploadDir() {
        return uploadDir;
    }

    public void setUploadDir(String uploadDir)
    {
        this.uploadDir = uploadDir;
    }
}
