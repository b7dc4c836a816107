// Stand-in for the transformation engine: plain, not rebuilt.
package com.sollerex.prestineQube.configuration.impl;

import com.sollerex.prestineQube.configuration.IConfiguration;

import java.util.Properties;

/** Builds a configuration from a copy of the given properties. */
public class PropertyConfigurationBuilder {

    private final Properties props;

    public PropertyConfigurationBuilder(Properties props) {
        this.props = props == null ? new Properties() : props;
    }

    public IConfiguration build() {
        Properties copy = new Properties();
        for (String name : props.stringPropertyNames()) {
            copy.setProperty(name, props.getProperty(name));
        }
        return () -> copy;
    }
}
