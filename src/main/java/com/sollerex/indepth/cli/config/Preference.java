/*
 * Supplies file-system locations and fixed file and product names. The configuration directory is
 * INSTALLATION_DIR_NAME under the user home, and the configuration file is APP_NAME plus
 * PROPERTIES_EXTENSION inside it; ConfigurationPersister and ConfigurationProvider both take their
 * paths from these methods, so changing them moves where settings are read and written. Other
 * locations are built on java.io.tmpdir or on where the running code was loaded from.
 */
package com.sollerex.indepth.cli.config;

import java.io.File;
import java.net.URI;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.springframework.stereotype.Component;

@Component
public class Preference
{

    public static final String APP_NAME                           = "indepth";
    public static final String PROPERTIES_EXTENSION               = ".properties";
    /**
     * Both system properties are read once when the class loads; later changes are not seen.
     */
    public static final String TEMP_DIRECTORY                     = System.getProperty("java.io.tmpdir");
    public static final String USER_HOME                          = System.getProperty("user.home");
    public static final String INSTALLATION_DIR_NAME              = "." + APP_NAME;

    private static final String PRESTINE_LIBRARY_FILENAME          = "prestine.jar";
    private static final String INDEPTH_CLI_LIBRARY_FILENAME       = "indepth-cli.jar";
    private static final String PRESTINE_QUBE_DIR_NAME            = ".prestineqube";
    private static final String INDEPTH_CLI_PRODUCT_NAME       = "indepth-cli";
    private static final String PRESTINE_QUBE_PRODUCT_NAME        = PRESTINE_QUBE_DIR_NAME.replace(".", "");

    public String getUserHomeInstallationDirectory()
    {
        // With user.home /home/u this gives /home/u followed by the separator and
        // INSTALLATION_DIR_NAME.
        return USER_HOME + File.separator + INSTALLATION_DIR_NAME;
    }

    public String getTempInstallationDirectory()
    {
        return TEMP_DIRECTORY + File.separator + INSTALLATION_DIR_NAME;
    }

    public Path getDefaultConfigurationDirectory()
    {
        return Paths.get(getUserHomeInstallationDirectory());
    }

    public Path getConfigurationFileQName()
    {
        return Paths.get(getDefaultConfigurationDirectory().toString(), APP_NAME + PROPERTIES_EXTENSION);
    }

    public String getPrestineQubeUploadDirectoryname()
    {
        // Unlike the other directory getters this ends with a separator, so a file name can be
        // appended directly.
        return TEMP_DIRECTORY + File.separator + PRESTINE_QUBE_DIR_NAME + File.separator;
    }

    public String getDefaultLibraryFilename()
    {
        return PRESTINE_LIBRARY_FILENAME;
    }

    public String getDefaultIndepthCliLibraryFilename()
    {
        return INDEPTH_CLI_LIBRARY_FILENAME;
    }

    public String getDefaultPrestineQubeProductName()
    {
        return PRESTINE_QUBE_PRODUCT_NAME;
    }

    public String getDefaultIndepthCliProductName()
    {
        return INDEPTH_CLI_PRODUCT_NAME;
    }


    /**
     * Obtenir le dossier d'execution de l'application.
     *
     * @return exectuable location or working directory if not found
     */
    public File getExecutionLocation()
    {

        File installLoc;
        try
        {
            // get the folder containing the running code

            URI loc = getClass().getProtectionDomain().getCodeSource().getLocation().toURI();
            
            // The code source is the jar or classes directory the class came from; URI.getPath
            // decodes escapes such as %20 into spaces.
            File exeLocation = new File(loc.getPath());

            // getParent is null at a file-system root, and new File(null) then throws
            // NullPointerException, which the catch turns into the working-directory fallback.
            String basePath = exeLocation.getParent();
            installLoc = new File(basePath);

        }
        catch (Exception e)
        {

            // otherwise return the current directory

            installLoc = new File(System.getProperty("user.dir"));
        }
        return installLoc;
    }

}
