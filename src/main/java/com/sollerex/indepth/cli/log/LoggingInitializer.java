package com.sollerex.indepth.cli.log;

import com.sollerex.indepth.cli.config.LoggingSetup;

import org.springframework.context.ApplicationContextInitializer;
import org.springframework.context.ConfigurableApplicationContext;

/**
 * Spring applies this initializer before the context is refreshed, so LoggingSetup.removeConsoleHandlers() runs ahead of any bean
 * creation.
 */
public class LoggingInitializer implements ApplicationContextInitializer<ConfigurableApplicationContext> {

    @Override
    public void initialize(ConfigurableApplicationContext applicationContext) {
        LoggingSetup.removeConsoleHandlers();
    }

}
