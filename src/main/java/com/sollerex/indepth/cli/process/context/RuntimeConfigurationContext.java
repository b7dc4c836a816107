/*
 * Wraps one mutable Properties as a bag of runtime settings; process steps merge their inputs with
 * putAll and others read single values. reset swaps in a new empty Properties, so a reference
 * obtained earlier from getAllProperties keeps the old entries.
 */
package com.sollerex.indepth.cli.process.context;

import java.util.Properties;

public class RuntimeConfigurationContext {


    private Properties properties;

    public RuntimeConfigurationContext() {
        this(new Properties());
    }

    public RuntimeConfigurationContext(Properties props) {
        // Keeps the given object itself, so changes made through either reference are shared.
        properties = props;
    }

    public void putAll(Properties props) {
        properties.putAll(props);
    }

    public String put(String key, String value) {
        // Returns the previous value cast to String, or null when the key was new.
        return (String) properties.put(key, value);
    }

    public String putIfAbsent(String key, String value) {
        return (String) properties.putIfAbsent(key, value);
    }

    public void reset() {
        properties = new Properties();
    }

    public String get(String key) {
        return properties.getProperty(key);
    }

    public String getOrDefault(String key, String defaultValue) {
        // Properties.getProperty only returns String values, consulting its defaults list before
        // using defaultValue.
        return properties.getProperty(key, defaultValue);
    }

    public Properties getAllProperties() {
        return properties;
    }
}
