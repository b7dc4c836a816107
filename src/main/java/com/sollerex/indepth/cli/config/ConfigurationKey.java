/*
 * Enumerates the configuration entries the CLI knows, each bundling an alias, a display label,
 * input and output string conversions, a side-effect consumer and a saved flag. The constructors
 * chain to the six-argument one, defaulting to identity conversions, a no-op consumer and saved
 * true. Lookup is by exact alias or alias prefix, and the accessors expose inFn, outFn and fct for
 * callers to apply. Every constant with a consumer is unsaved, and its consumer forwards the value
 * to the session context. PACKAGE_FILTER's output function trims and turns dots and both slash
 * kinds into the platform separator, so " com.a.c " becomes com/a/c on Unix.
 */
package com.sollerex.indepth.cli.config;

import java.nio.file.FileSystems;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Collectors;

public enum ConfigurationKey implements ConfigurationItem
{

    /***************************
     * Etat des lieux du projets
     **************************/
    // Information de base
    PROJECT_NAME("project.name", "Project name"),
    PROJECT_VERSION("project.version", "Project version"),
    SOURCE_DIRECTORY("source.directory", "Project source directory (relative to the project root dir)"),
    // Git
    GIT_URL("git.url", "Git URL"),
    GITREMOTEBRANCHNAME("git.remote.branch.name", "git remote branch name"),

    LOCAL_DIRECTORY("project.local.directory", "Local source directory"),

    DEFAULTLOGGER("log", "default logger api"),
    CUSTOMLOGGERCLASSNAME("custom.logger", "custom logger classname"),


    /**************/
    /* OVERALL    */
    /**************/
    ORGANISATION_NAME("organisation.name", "Organisation Name", s-> s, s-> s.replaceAll(" ", "_"), true),

    USER_FIRSTNAME("user.firstname", "Firstname"),
    USER_LASTNAME("user.lastname", "Lastname"),
    USER_EMAIL("user.email", "Email"),
    /**
     * Unsaved; its consumer hands the raw value to the session context's password setter instead.
     */
    USER_PASSWORD("user.password", "Password", s-> { 
        com.sollerex.indepth.cli.process.context.ProcessContextHolder.getSessionContext().setPassword(s);
            
        }, 
        false),


    /********/
    /* RULE */
    /********/
    RULE_DEF("rules", "Rules"),
    AVAILABLE_RULES("available.rules", "Available rules"),

    /**
     * Its alias begins with the RULE_DEF alias, so a prefix lookup on rules returns both, though
     * not AVAILABLE_RULES.
     */
    CUSTOMPROPERTIES("rules.parameters", "rule parameters"),

    
    /***************************/
    /* RUN versus run.local    */
    /***************************/
    RUN_ID("runId", "Run identifier", true),
    /**
     * Same label as RUN_ID, but unsaved; the value is forwarded to the session context as the last
     * execution identifier.
     */
    RUN_ID_LOCAL("runIdLocal", "Run identifier", s-> { 
            com.sollerex.indepth.cli.process.context.ProcessContextHolder.getSessionContext().setLastExecutionIdentifier(s); }, false),
    REQUEST_IDENTIFIER("reqId", "Request identifier", s-> { 
            com.sollerex.indepth.cli.process.context.ProcessContextHolder.getSessionContext().setRequestIdentifier(s);}, false),
    


    /*****************/
    /* CRITERE ORGA  */
    /*****************/
    
    CREDIT("credits", "credits", false),
    // demo mode
    DEMO("demo.mode", "demo mode", s-> {
        // Only y or Y turns demo mode on; any other answer, including null, turns it off.
        com.sollerex.indepth.cli.process.context.ProcessContextHolder.getSessionContext().setDemo("y".equalsIgnoreCase(s));
            
        }, false),



    /******************/
    /* SUBSCRIPTION */
    /*******************/

    LOCAL_PRODUCT_NAME("local.product.name", "local.product.name", false),

    // override flag, written as "true" when the answer is "y"
    OVERRIDE_PROJECT("override", "override", s-> s, s-> String.valueOf("y".equalsIgnoreCase(s)), true),

    /**
     * Same y test as the demo flag: only y or Y records the agreement as accepted.
     */
    LICENSE_AGREEMENT("license.agreement", "License agreement", s-> { 
            com.sollerex.indepth.cli.process.context.ProcessContextHolder.getSessionContext()
                .setLicenseAgreementAccepted("y".equalsIgnoreCase(s)); }, false),


    SESSION_ID("sessionId", "Session identifier", false),

    SECURITY_TOKEN("security.token", "Security token", false),

    /**
     * The output function upper-cases the value, so java_11 becomes JAVA_11, the spelling of the
     * JavaVersion constants; the input function is identity.
     */
    ACTUAL_JAVA_VERSION("java.version", "Current project java version", 
        s-> s, s-> s.toUpperCase(), true),


    /*************************/
    /* AJOUT DE PACKAGES     */
    /*************************/
    PACKAGE_FILTER("pkg", "List of packages to analyze (separated by a comma) for example com.a.c,com.b",
                        s-> s, s->
                        s.trim().replace(".", FileSystems.getDefault().getSeparator())
                                .replace("/", FileSystems.getDefault().getSeparator())
                                .replace("\\", FileSystems.getDefault().getSeparator())
                         , true), 

     /*************************/
    /* OPEN SOURCE PROJECT     */
    /*************************/
    OPEN_SOURCE_PROJECT("open.source", "Open source project", false), 

    OPEN_SOURCE_REPOSITORY("open.source.repository", "Verified open source repository", false); 
    
    private static final String NAMING_SEPARATOR = ".";

    private String alias;
    private String label;

    /**
     * Conversion returned by inFn; identity unless the constant supplies one.
     */
    Function<String, String> in;
    /**
     * Conversion returned by outFn; identity unless the constant supplies one.
     */
    Function<String, String> out;
    /**
     * Side effect returned by fct; a no-op unless the constant supplies one.
     */
    Consumer<String> fct;
    private boolean saved;

    ConfigurationKey(String alias)
    {
        this(alias, "");
    }

    /**
     * Defaults saved to true, so constants declared with just alias and label are marked as saved.
     */
    ConfigurationKey(String alias, String label)
    {
        this(alias, label, true);
    }

    ConfigurationKey(String alias, String label, boolean saved)
    {
        this(alias, label, 
            s-> {}, saved);
    }

    ConfigurationKey(String alias, String label, Consumer<String> fct, boolean saved)
    {
        this(alias, label, 
            s-> s, s->s, fct, saved);
    }

    ConfigurationKey(String alias, String label, Function<String, String> in, 
                Function<String, String> out, boolean saved)
    {
        this(alias, label, in, out, 
            s-> {}, saved);
    }

    
    /**
     * Every other constructor ends here, storing the parts as given.
     */
    ConfigurationKey(String alias, String label, Function<String, String> in, 
                    Function<String, String> out, Consumer<String> fct, boolean saved)
    {
        this.alias = alias;
        this.label = label;
        this.in = in;
        this.out = out;
        this.fct = fct;
        this.saved = saved;
    }


    @Override
    public String getAlias()
    {
        return this.alias;
    }

    @Override 
    public String getLabel()
    {
        return this.label;
    }

    public boolean mustBeSaved()
    {
        return this.saved;
    }

    
    /**
     * Given the specified alias (usually a key associated with a config)
     * get the associated key.
     * 
     * @param alias the alias to test
     * @return the ConfigurationKey found
     */
    public static Optional<ConfigurationKey> getFromAlias(final String alias)
    {
        // Exact, case-sensitive match; the aliases are all distinct, so at most one constant
        // matches, and an unknown or null alias gives an empty Optional.
        return Arrays.stream(ConfigurationKey.values()).filter(c -> c.getAlias().equals(alias)).findFirst();
    }

    /**
     * Get the configuration keys whose alias starts with the specified prefix.
     * 
     * @param context the alias prefix
     * @return the matching keys
     */
    public static List<ConfigurationKey> getFromContext(final String context)
    {
        // Case-sensitive prefix match kept in declaration order: runId returns RUN_ID and
        // RUN_ID_LOCAL, open.source returns both open-source keys, an empty prefix returns every
        // constant and a null one throws NullPointerException.
        return Arrays.stream(ConfigurationKey.values()).filter(c -> c.getAlias().startsWith(context)).collect(Collectors.toList());
    }

    /**
     * Concatenate the specified chunks into a key separated by a dot.
     * For example java, research, rule will result in java.research.rule
     *  
     * @param chunk the key chunk
     * @return the complete key
     */
    public static String naming(String... chunk)
    {
        // No chunks give an empty string, and a null chunk is written as the text null.
        return String.join(NAMING_SEPARATOR, chunk);
    }

    /**
     * @return the input conversion function
     */
    public Function<String, String> inFn()
    {
        return this.in;
    }

    /**
     * @return the output conversion function
     */
    public Function<String, String> outFn()
    {
        return this.out;
    }

    public Consumer<String> fct()
    {
        return this.fct;
    }
 }
