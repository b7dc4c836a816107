/*
 * Spring component that opens the configuration properties file located by Preference as a
 * character reader. init caches the path, which getDefaultConfigurationFile needs;
 * openConfigurationFile takes any path and turns a missing file into an unchecked exception.
 */
package com.sollerex.indepth.cli.config;

import com.sollerex.a.a.n;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.nio.file.Path;
import java.util.logging.Logger;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ConfigurationProvider
{
    private static final Logger logger = n.a(ConfigurationProvider.class);
    protected static final Logger cliLogger = n.a(LoggingSetup.CLI_LOGGER_NAME);

    @Autowired
    private ConfigurationPersister configurationPersister;


    @Autowired
    Preference preference;


    private Path configurationFile;

    @PostConstruct
    public void init()
    {
        this.configurationFile = preference.getConfigurationFileQName();
    }

    public FileReader getDefaultConfigurationFile()
    {
        return openConfigurationFile(this.configurationFile.toString());
    }

    public FileReader openConfigurationFile(final String config)
    {
        FileReader fr = null;
        try
        {
            cliLogger.info("Loading default configuration from file " + config);
            // The reader is returned open, so the caller owns it and must close it.
            fr = new FileReader(new File(config));
        }
        catch (FileNotFoundException fnfe)
        {
            // Wrapped unchecked so callers need no throws clause; the cause is kept.
            throw new RuntimeException(fnfe);
        }
        return fr;
    }

}
