package com.sollerex.indepth.cli.config;

import java.util.Arrays;
import java.util.List;

/**
 * Management of the keys not serialized such as the credentials.
 *
 */
public final class ForgottenKeys
{

    /**
     * Git credential keys are listed here so they can be left out when the configuration is saved.
     * Arrays.asList gives a fixed-size list, so add and remove throw.
     */
    private static final List<String> FORGOTTEN_KEYS = Arrays.asList(
        // Git credentials
        "git.username",
        "git.password",
        "git.token");

    private ForgottenKeys()
    {
    }

    public static List<String> getForgottenKeys()
    {
        return FORGOTTEN_KEYS;
    }
}
