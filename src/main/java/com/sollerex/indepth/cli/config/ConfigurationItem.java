/*
 * Contract for configuration entries, each giving a lookup alias and a display label.
 */
package com.sollerex.indepth.cli.config;

public interface ConfigurationItem
{
    public String getAlias();
    public String getLabel();
}
