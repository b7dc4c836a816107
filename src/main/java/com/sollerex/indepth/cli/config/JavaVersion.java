/*
 * Java releases in ascending order; isGreaterOrEqualsTo compares declaration positions, so
 * constants must stay sorted, new ones appended.
 */
package com.sollerex.indepth.cli.config;

public enum JavaVersion
{
    JAVA_8,
    JAVA_9,
    JAVA_10,
    JAVA_11,
    JAVA_12,
    JAVA_13,
    JAVA_14,
    JAVA_15,
    JAVA_16,
    JAVA_17,
    JAVA_18;

    public static JavaVersion getLimitedRelease()
    {
        return JAVA_8;
    }

    public boolean isGreaterOrEqualsTo(JavaVersion jVersion)
    {
        return this.ordinal() >= jVersion.ordinal();
    }

}
