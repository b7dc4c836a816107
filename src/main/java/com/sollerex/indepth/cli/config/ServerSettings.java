/*
 * Spring Boot binds server.protocol, server.hostname and server.port into these fields through the
 * setters; unset keys leave null. The port stays text, so nothing here checks that it is numeric.
 */
package com.sollerex.indepth.cli.config;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

@Component
@ConfigurationProperties(prefix = "server")
public class ServerSettings
{
    String protocol;
    String hostname;
    String port;

    public String getProtocol()
    {
        return protocol;
    }

    public void setProtocol(String protocol)
    {
        this.protocol = protocol;
    }

    public String getHostname()
    {
        return hostname;
    }

    public void setHostname(String hostname)
    {
        this.hostname = hostname;
    }

    public String getPort()
    {
        return port;
    }

    public void setPort(String port)
    {
        this.port = port;
    }
}
