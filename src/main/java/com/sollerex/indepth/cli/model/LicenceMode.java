/*
 * Lists the licence modes. Each mode overrides isUnlimited(), so callers ask the mode itself
 * whether its credit is bounded; only ENTREPRISE answers true.
 */
package com.sollerex.indepth.cli.model;

public enum LicenceMode {
    DEMO {
        @Override
        public  boolean isUnlimited() {
            return false;
        }
    },
    TRIAL {
        @Override
        public  boolean isUnlimited() {
            return false;
        }
    },
    BASIC  {

        @Override
        public  boolean isUnlimited() {
            return false;
        }
    },
    ENTREPRISE {
        @Override
        public boolean isUnlimited() {
            return true;
        }
    };

    public abstract boolean isUnlimited();
}
