package com.sollerex.indepth.cli.config;

import com.sollerex.a.a.n;

import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * The class which holds the application settings.
 */
@Component
public class ConfigurationHolder implements ConfigurationAction {

	/**
	 * The default logger
	 */
	protected static final Logger log = n.a(ConfigurationHolder.class);

	/**
	 * The component handling the configuration storing operations
	 */
	@Autowired
	private ConfigurationPersister configurationPersister;
	@Autowired
	private ConfigurationProvider configurationProvider;

	/**
	 * Keys not in ConfigurationKey go here; they are not persisted by execute().
	 */
	private PropertyStore otherProperties;
	private PropertyStore configuration;

	/**
	 * Constructs a configuration manager instance
	 */
	public ConfigurationHolder() {
		this.otherProperties = new PropertyStore();
		this.configuration = new PropertyStore();
	}

	/**
	 * Constructs a configuration manager instance from the given properties
	 */
	public ConfigurationHolder(Properties initialProperties) {
		this.otherProperties = new PropertyStore();
		this.configuration = new PropertyStore();
		// Splitting is by exact alias match; other keys go to otherProperties.
		List<String> configurationAttributes = Arrays.stream(ConfigurationKey.values()).map(v -> v.getAlias())
				.collect(Collectors.toList());
		initialProperties.entrySet().stream().forEach(e -> {
			if (configurationAttributes.contains(e.getKey()))
				configuration.set(toStr(e.getKey()), toStr(e.getValue()));
			else
				otherProperties.set(toStr(e.getKey()), toStr(e.getValue()));
		});
	}

	/**
	 * Loads the configuration from the default configuration file and removes the settings that are not used any
	 * more.
	 */
	@PostConstruct
	public void init() {
		// Loading replaces the configuration set by the constructor.
		FileReader ioResource = configurationProvider.getDefaultConfigurationFile();
		loadConfiguration(ioResource);

		// Runs after loading so that stale keys from the file are dropped.
		removeForgottenKeys();
	}

	/**
	 * Loads the configuration from the given reader.
	 *
	 * @param ioResource
	 */
	private void loadConfiguration(FileReader ioResource) {
		try (ioResource) {
			Properties props = new Properties();
			props.load(ioResource);
			// Every key from the file goes into configuration; nothing lands in otherProperties
			// here.
			this.configuration = new PropertyStore(props);

		} catch (IOException e) {
			// An unreadable file aborts bean creation.
			throw new RuntimeException("Configuration cannot be loaded.", e);
		}
	}

	/**
	 * Removes from the loaded configuration the keys that are not used anymore
	 */
	private void removeForgottenKeys() {
		// Only keys present are removed, so a missing key logs nothing.
		ForgottenKeys.getForgottenKeys().stream()
				.filter(key -> getOptional(key).isPresent())
				.forEach(key -> {
					log.fine(String.format("The setting %s is not used any more and is removed from the configuration.", key));
					remove(key);
				});
	}

	/**
	 * Retrieves in the configuration the value matching the given key.
	 * 
	 * @param arg
	 * 
	 * @return the value matching the specified key
	 */
	public Optional<String> getOptional(String arg) {
		return configuration.getOptional(arg);
	}

	/**
	 * Retrieves in the configuration the value matching the given key.
	 * 
	 * @param argument
	 * 
	 * @return the value matching the specified key
	 */
	public Optional<String> getOptional(ConfigurationItem argument) {
		return configuration.getOptional(argument.getAlias());
	}

	/**
	 * Retrieves in the other properties the value matching the given key.
	 * 
	 * @param key
	 * @return the value matching the specified key
	 */
	public Optional<String> getOtherProperty(String key) {
		return otherProperties.getOptional(key);
	}

	/**
	 * Retrieves in the configuration the value to associated to the given key. If not value is found the default value
	 * is returned
	 * 
	 * @param arg
	 * @param defaultValue
	 * @return the value matching the given key
	 */
	public String get(String arg, String defaultValue) {
		return getOptional(arg).orElse(defaultValue);
	}

	/**
	 * Add or change the value to associated to the given key.
	 * 
	 * @param key
	 * @param value
	 */
	public void set(String key, String value) {
		// Null is stored as "", so the key stays present and getOptional() reports it.
		if (value == null)
			value = "";
		configuration.set(key, value);
	}

	/**
	 * Removes the entry which has the specified key.
	 * 
	 * @param key
	 */
	public void remove(String key) {
		// A null key is ignored instead of reaching PropertyStore.
		if (key == null)
			return;
		configuration.remove(key);
	}

	/**
	 * Retrieves the application properties
	 * 
	 * @return a Properties object
	 */
	public Properties getAppProperties() {
		return configuration.getAllProperties();
	}

	/**
	 * Retrieve all the keys matching an element in the given list
	 * 
	 * @param keysOrAliases
	 * @return the keys matching one of the elements in the given list
	 */
	public List<String> keysPresent(Collection<String> keysOrAliases) {
		return keysOrAliases.stream().filter(key -> getOptional(key).isPresent())
				.collect(Collectors.toList());
	}

	/**
	 * Returns the configuration as toString.
	 */
	@Override
	public String toString() {
		// Both maps are joined with no separator.
		return configuration.toString() + otherProperties.toString();
	}

	/**
	 * Helper method to cast an object via Class.cast method.
	 * 
	 * @param obj
	 * @return the casted string
	 */
	private String toStr(Object obj) {
		// Throws ClassCastException for non-String keys or values in Properties.
		return String.class.cast(obj);
	}

	/**
	 * Persists the application properties.
	 */
	@Override
	public void execute() {
		// Only the configuration part is persisted, never otherProperties.
		configurationPersister.storeProperties(this.getAppProperties());
	}

	/**
	 * Thin wrapper over Properties. The constructor taking Properties shares the given object instead
	 * of copying it.
	 */
	public static class PropertyStore
	{
	    private Properties properties;

	    public PropertyStore()
	    {
	        this.properties = new Properties();
	    }

	    public PropertyStore(final Properties datas)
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
}
