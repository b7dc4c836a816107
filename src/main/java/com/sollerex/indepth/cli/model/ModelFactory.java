/*
 * Builds model objects and HTTP request objects from a Properties configuration. Each field is
 * read under the alias of a ConfigurationKey and falls back to an empty string when the alias is
 * absent. createUser nests an Organisation built from the same properties.
 * createExecutionStartRequest embeds the whole configuration as text, after withoutSecrets has
 * stripped the password and the keys listed by ForgottenKeys. The methods keep no state, and the
 * input Properties is not modified.
 */
package com.sollerex.indepth.cli.model;

import java.util.Properties;

public class ModelFactory {


    /**
     * Only the name is filled; a missing alias gives an empty name rather than null.
     */
    public static Organisation createOrganisation(Properties defaultConfiguration) {
        Organisation model = new Organisation();
        model.setName(readValue(defaultConfiguration, com.sollerex.indepth.cli.config.ConfigurationKey.ORGANISATION_NAME.getAlias(), ""));
        return model;
    }

    /**
     * Each field falls back to an empty string, so a sparse configuration still yields a Project
     * without null strings. The no-argument constructor stamps dcreation with the current time.
     */
    public static Project createProject(Properties defaultConfiguration) {
        Project model = new Project();
        model.setName(readValue(defaultConfiguration, com.sollerex.indepth.cli.config.ConfigurationKey.PROJECT_NAME.getAlias(), ""));
        model.setVersion(readValue(defaultConfiguration, com.sollerex.indepth.cli.config.ConfigurationKey.PROJECT_VERSION.getAlias(), ""));
        model.setRepository(readValue(defaultConfiguration, com.sollerex.indepth.cli.config.ConfigurationKey.GIT_URL.getAlias(), ""));
        model.setRemoteBranchName(readValue(defaultConfiguration, com.sollerex.indepth.cli.config.ConfigurationKey.GITREMOTEBRANCHNAME.getAlias(), ""));
        model.setSourceDir(readValue(defaultConfiguration, com.sollerex.indepth.cli.config.ConfigurationKey.SOURCE_DIRECTORY.getAlias(), ""));
        model.setJavaVersion(readValue(defaultConfiguration, com.sollerex.indepth.cli.config.ConfigurationKey.ACTUAL_JAVA_VERSION.getAlias(), ""));
        return model;
    }

    /**
     * The organisation is built from the same properties and attached to the user before the user
     * is returned.
     */
    public static User createUser(Properties defaultConfiguration) {
        User userModel = new User();
        Organisation entrepriseModel = createOrganisation(defaultConfiguration);
        userModel.setUsername(readValue(defaultConfiguration, com.sollerex.indepth.cli.config.ConfigurationKey.USER_LASTNAME.getAlias(), ""));
        userModel.setFirstName(readValue(defaultConfiguration, com.sollerex.indepth.cli.config.ConfigurationKey.USER_FIRSTNAME.getAlias(), ""));
        userModel.setEmail(readValue(defaultConfiguration, com.sollerex.indepth.cli.config.ConfigurationKey.USER_EMAIL.getAlias(), ""));
        userModel.setLastName(readValue(defaultConfiguration, com.sollerex.indepth.cli.config.ConfigurationKey.USER_LASTNAME.getAlias(), ""));
        userModel.setPassword(readValue(defaultConfiguration, com.sollerex.indepth.cli.config.ConfigurationKey.USER_PASSWORD.getAlias(), ""));
        userModel.setEntreprise(entrepriseModel);
        return userModel;
    }
    
    public static Parameters createParameters(Properties defaultConfiguration) {
        Parameters parameters = new Parameters();
        parameters.setEmail(readValue(defaultConfiguration, com.sollerex.indepth.cli.config.ConfigurationKey.USER_EMAIL.getAlias(), ""));
        return parameters;
    }
    
    /**
     * Email and password are passed to the Credential constructor in that order, and each defaults
     * to an empty string.
     */
    public static Credential createCredential(Properties defaultConfiguration) {
        return new Credential(
                readValue(defaultConfiguration, com.sollerex.indepth.cli.config.ConfigurationKey.USER_EMAIL.getAlias(), ""), 
                readValue(defaultConfiguration, com.sollerex.indepth.cli.config.ConfigurationKey.USER_PASSWORD.getAlias(), ""));
    }
    
    
    /**
     * Each key listed here is removed by withoutSecrets before the configuration text is put into
     * the start request.
     */
    private static final com.sollerex.indepth.cli.config.ConfigurationKey[] SECRETS = { com.sollerex.indepth.cli.config.ConfigurationKey.USER_PASSWORD };

    /**
     * The configuration string is Properties.toString() of the filtered copy, which has the
     * Hashtable form {key=value, ...}.
     */
    public static com.sollerex.indepth.cli.http.request.ExecutionStartRequest createExecutionStartRequest(Properties configuration) {
        com.sollerex.indepth.cli.http.request.ExecutionStartRequest executionStartRequestParameters = new com.sollerex.indepth.cli.http.request.ExecutionStartRequest();
        executionStartRequestParameters.setReference(readValue(configuration, com.sollerex.indepth.cli.config.ConfigurationKey.RUN_ID.getAlias(), ""));
        executionStartRequestParameters.setProjectName(readValue(configuration, com.sollerex.indepth.cli.config.ConfigurationKey.PROJECT_NAME.getAlias(), ""));
        executionStartRequestParameters.setConfiguration(withoutSecrets(configuration).toString());
        return executionStartRequestParameters;
    }

    /**
     * Works on a copy, so the caller's configuration keeps its password for later use.
     */
    static Properties withoutSecrets(Properties configuration) {
        // On servera pas les mots de passe...  
        Properties sent = new Properties();
        // putAll copies only the entries held directly in this Properties, not any defaults
        // chained behind it.
        sent.putAll(configuration);
        for (com.sollerex.indepth.cli.config.ConfigurationKey secret : SECRETS) {
            sent.remove(secret.getAlias());
        }
        // Keys from ForgottenKeys.getForgottenKeys() are removed as well; removing a key that is
        // absent does nothing.
        com.sollerex.indepth.cli.config.ForgottenKeys.getForgottenKeys().forEach(sent::remove);
        return sent;
    }

    /**
     * Only the run reference is sent when an execution ends.
     */
    public static com.sollerex.indepth.cli.http.request.ExecutionStopRequest createExecutionEndRequest(Properties configuration) {
        com.sollerex.indepth.cli.http.request.ExecutionStopRequest executionStopRequest = new com.sollerex.indepth.cli.http.request.ExecutionStopRequest();
        executionStopRequest.setReference(readValue(configuration, com.sollerex.indepth.cli.config.ConfigurationKey.RUN_ID.getAlias(), ""));
        return executionStopRequest;
    }
    

    /**
     * Shorthand for the three-argument form with an empty default.
     */
    private static String readValue(Properties props, String key) {
        return readValue(props, key, "");
    }

    /**
     * getProperty also looks in any defaults chained to the Properties before falling back to
     * defaultValue.
     */
    private static String readValue(Properties props, String key, String defaultValue) {
        return props.getProperty(key, defaultValue);
    }

}
