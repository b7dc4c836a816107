// Stand-in for the transformation engine: plain, not rebuilt.
package com.sollerex.prestineQube.configuration.impl;

import com.sollerex.prestineQube.configuration.IConfiguration;

/** Holds the configuration built once from the given builder. */
public class ConfigurationHandler {

    private final IConfiguration configuration;

    public ConfigurationHandler(PropertyConfigurationBuilder builder) {
        this.configuration = builder.build();
    }

    public IConfiguration getConfiguration() {
        return configuration;
    }
}
