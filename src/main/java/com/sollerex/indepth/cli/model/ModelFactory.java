package com.sollerex.indepth.cli.model;

import java.util.Properties;

/**
 * Builds models and requests from a Properties map; any missing key becomes an empty string, never
 * null.
 */
public class ModelFactory {


    public static b createOrganisation(Properties defaultConfiguration) {
        b model = new b();
        model.setName(readValue(defaultConfiguration, com.sollerex.indepth.cli.config.b.ORGANISATION_NAME.getAlias(), ""));
        return model;
    }

    public static Project createProject(Properties defaultConfiguration) {
        Project model = new Project();
        model.setName(readValue(defaultConfiguration, com.sollerex.indepth.cli.config.b.PROJECT_NAME.getAlias(), ""));
        model.setVersion(readValue(defaultConfiguration, com.sollerex.indepth.cli.config.b.PROJECT_VERSION.getAlias(), ""));
        model.setRepository(readValue(defaultConfiguration, com.sollerex.indepth.cli.config.b.GIT_URL.getAlias(), ""));
        model.setRemoteBranchName(readValue(defaultConfiguration, com.sollerex.indepth.cli.config.b.GITREMOTEBRANCHNAME.getAlias(), ""));
        model.setSourceDir(readValue(defaultConfiguration, com.sollerex.indepth.cli.config.b.SOURCE_DIRECTORY.getAlias(), ""));
        model.setJavaVersion(readValue(defaultConfiguration, com.sollerex.indepth.cli.config.b.ACTUAL_JAVA_VERSION.getAlias(), ""));
        return model;
    }

    public static w createUser(Properties defaultConfiguration) {
        w userModel = new w();
        b entrepriseModel = createOrganisation(defaultConfiguration);
        // The username is filled from the last-name key, so the username and last name are always
        // equal.
        userModel.setUsername(readValue(defaultConfiguration, com.sollerex.indepth.cli.config.b.USER_LASTNAME.getAlias(), ""));
        userModel.setFirstName(readValue(defaultConfiguration, com.sollerex.indepth.cli.config.b.USER_FIRSTNAME.getAlias(), ""));
        userModel.setEmail(readValue(defaultConfiguration, com.sollerex.indepth.cli.config.b.USER_EMAIL.getAlias(), ""));
        userModel.setLastName(readValue(defaultConfiguration, com.sollerex.indepth.cli.config.b.USER_LASTNAME.getAlias(), ""));
        userModel.setPassword(readValue(defaultConfiguration, com.sollerex.indepth.cli.config.b.USER_PASSWORD.getAlias(), ""));
        userModel.setEntreprise(entrepriseModel);
        return userModel;
    }
    
    public static v createParameters(Properties defaultConfiguration) {
        v parameters = new v();
        parameters.setEmail(readValue(defaultConfiguration, com.sollerex.indepth.cli.config.b.USER_EMAIL.getAlias(), ""));
        return parameters;
    }
    
    public static a createCredential(Properties defaultConfiguration) {
        // The email and password are passed in that order to the constructor.
        a credentialModel = new a(
                readValue(defaultConfiguration, com.sollerex.indepth.cli.config.b.USER_EMAIL.getAlias(), ""), 
                readValue(defaultConfiguration, com.sollerex.indepth.cli.config.b.USER_PASSWORD.getAlias(), ""));
        return credentialModel;
    }
    
    
    /**
     * Aliases listed here are removed before the configuration leaves the process; add any new
     * secret key here.
     */
    private static final com.sollerex.indepth.cli.config.b[] SECRETS = { com.sollerex.indepth.cli.config.b.USER_PASSWORD };

    public static com.sollerex.indepth.cli.http.request.a createExecutionStartRequest(Properties configuration) {
        com.sollerex.indepth.cli.http.request.a executionStartRequestParameters = new com.sollerex.indepth.cli.http.request.a();
        executionStartRequestParameters.setReference(readValue(configuration, com.sollerex.indepth.cli.config.b.RUN_ID.getAlias(), ""));
        executionStartRequestParameters.setProjectName(readValue(configuration, com.sollerex.indepth.cli.config.b.PROJECT_NAME.getAlias(), ""));
        // Only the filtered copy is sent, and toString gives the Properties map's brace form, e.g.
        // {a=1, b=2}.
        executionStartRequestParameters.setConfiguration(withoutSecrets(configuration).toString());
        return executionStartRequestParameters;
    }

    /**
     * Works on a copy, so the caller's Properties keeps its secrets.
     */
    static Properties withoutSecrets(Properties configuration) {
        // On servera pas les mots de passe...  
        Properties sent = new Properties();
        sent.putAll(configuration);
        for (com.sollerex.indepth.cli.config.b secret : SECRETS) {
            sent.remove(secret.getAlias());
        }
        // Keys from h.getForgottenKeys() are removed as well; removing a key that is absent does
        // nothing.
        com.sollerex.indepth.cli.config.h.getForgottenKeys().forEach(sent::remove);
        return sent;
    }

    public static com.sollerex.indepth.cli.http.request.b createExecutionEndRequest(Properties configuration) {
        // Only the run reference is sent at the end, unlike the start request.
        com.sollerex.indepth.cli.http.request.b executionStartRequestParameters = new com.sollerex.indepth.cli.http.request.b();
        executionStartRequestParameters.setReference(readValue(configuration, com.sollerex.indepth.cli.config.b.RUN_ID.getAlias(), ""));
        return executionStartRequestParameters;
    }
    

    private static String readValue(Properties props, String key) {
        return readValue(props, key, "");
    }

    private static String readValue(Properties props, String key, String defaultValue) {
        return props.getProperty(key, defaultValue);
    }

}
