/*
 * Callback contract for one no-argument action run on demand.
 */
package com.sollerex.indepth.cli.config;

public interface ConfigurationAction
{
    public void execute();
}
