package com.sollerex.indepth.cli.model;

/**
 * Plain holder with a name, a licence mode and a credit; every field starts null, including
 * credit.
 */
public class Subscription {
    private String name;
    private LicenceMode licenceMode;
    /**
     * Boxed Float, so callers must handle null before unboxing.
     */
    private Float credit;

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return the licenceMode
     */
    public LicenceMode getLicenceMode() {
        return licenceMode;
    }

    /**
     * @param licenceMode the licenceMode to set
     */
    public void setLicenceMode(LicenceMode licenceMode) {
        this.licenceMode = licenceMode;
    }

    /**
     * @return the credit
     */
    public Float getCredit() {
        return credit;
    }

    /**
     * @param credit the credit to set
     */
    public void setCredit(Float credit) {
        this.credit = credit;
    }

}
