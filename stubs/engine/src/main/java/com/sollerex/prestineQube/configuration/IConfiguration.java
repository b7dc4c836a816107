// Stand-in for the transformation engine: plain, not rebuilt.
package com.sollerex.prestineQube.configuration;

import java.util.Properties;

/** The engine configuration: the input properties given by the CLI. */
public interface IConfiguration {

    Properties getProperties();
}
