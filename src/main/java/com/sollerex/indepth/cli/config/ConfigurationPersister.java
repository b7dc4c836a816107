/*
 * Spring component that makes sure the configuration directory and properties file, both located
 * by Preference, exist at startup, then writes Properties over that file on demand. init must run
 * before storeProperties, which relies on configurationFile being set, and it creates the
 * directory before the file because file creation needs the parent. IO failures are rethrown
 * unchecked.
 */
package com.sollerex.indepth.cli.config;

import com.sollerex.a.a.n;

import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;
import java.util.logging.Logger;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ConfigurationPersister
{

    private static final Logger logger = n.a(ConfigurationPersister.class);
    protected static final Logger cliLogger = n.a(LoggingSetup.CLI_LOGGER_NAME);

    @Autowired
    Preference preference;

    private Path configurationFile;

    @PostConstruct
    public void init()
    {
        createConfigurationDirectory(preference.getDefaultConfigurationDirectory());
        initConfigurationFile(preference.getConfigurationFileQName());
    }

    private void createConfigurationDirectory(final Path dir)
    {
        try
        {
            // Creates only the last path element, so a missing parent fails; an existing entry of
            // that name is taken as done.
            Files.createDirectory(dir);
        }
        catch (FileAlreadyExistsException faee)
        {
            // Nothing needs to be done
        }
        catch (IOException ioe)
        {
            throw new RuntimeException("Configuration directory cannot be created.", ioe);
        }
    }

    private void initConfigurationFile(final Path configFile)
    {
        try
        {
            this.configurationFile = configFile;

            // An existing file is left untouched, so earlier settings survive a restart.
            if (Files.notExists(configFile))
            {
                logger.info(String.format("Create default configuration %s", configFile.toString()));
                Files.createFile(configFile);
            }
        }
        catch (IOException ioe)
        {
            throw new RuntimeException("Configuration file cannot be initialized.", ioe);
        }
    }

    public void storeProperties(final Properties props)
    {
        // FileWriter truncates the file, so each call replaces the whole configuration with props
        // and any key absent from props is dropped.
        try (FileWriter writer = new FileWriter(this.configurationFile.toFile()))
        {
            props.store(writer, "");
        }
        catch (IOException ioe)
        {
            throw new RuntimeException("Configuration cannot be stored.", ioe);
        }
    }
}
