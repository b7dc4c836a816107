package com.sollerex.indepth.cli.config;

import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.Properties;
import java.util.stream.Collectors;

/**
 * Thin wrapper over Properties. The constructor taking Properties shares the given object instead
 * of copying it.
 */
public class ConfigurationHolder
{
    private Properties properties;

    public ConfigurationHolder()
    {
        this.properties = new Properties();
    }

    public ConfigurationHolder(final Properties datas)
    {
        this.properties = datas;
    }

    public Optional<String> getOptional(final String key)
    {
        return Optional.ofNullable(this.properties.getProperty(key));
    }

    public String get(final String key, final String defaultValue)
    {
        return getOptional(key).orElse(defaultValue);
    }

    public void set(final String key, String value)
    {
        // A null value is stored as an empty string, because Properties rejects null values.
        if (value == null)
        {
            value = "";
        }
        this.properties.setProperty(key, value);
    }

    public void remove(final String key)
    {
        // A null key is ignored, because Properties.remove would throw on null.
        if (key == null)
        {
            return;
        }
        this.properties.remove(key);
    }

    public Properties getAllProperties()
    {
        // Returns the live backing object, so changes made by the caller affect this holder.
        return this.properties;
    }

    public List<String> keysPresent(Collection<String> keys)
    {
        return keys.stream().filter(key -> getOptional(key).isPresent()).collect(Collectors.toList());
    }

    @Override
    public String toString()
    {
        return this.properties.toString();
    }
}
