package com.sollerex.indepth.cli.model;

/**
 * Licence periods; ANNUAL is the only value defined here.
 */
public enum Period {
    ANNUAL
}
