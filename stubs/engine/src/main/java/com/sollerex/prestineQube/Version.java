// Stand-in for the transformation engine: plain, not rebuilt.
package com.sollerex.prestineQube;

/**
 * Marker class: the CLI reads the engine version from this class's package, i.e. the
 * Implementation-Version of the jar manifest.
 */
public class Version {
}
