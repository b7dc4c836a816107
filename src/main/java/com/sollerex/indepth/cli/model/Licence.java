/*
 * Models a licence's mode, credit balance, period and dates, and turns them into a message for the
 * user. describe() picks one of three messages, checking isDemo() first and then isUnlimited().
 * isUnlimited() combines the credit value -1 with the mode's own isUnlimited(). Only the creation
 * and update timestamps carry explicit Jackson LocalDateTime converters; the start and end dates
 * do not.
 */
package com.sollerex.indepth.cli.model;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.datatype.jsr310.deser.LocalDateTimeDeserializer;
import com.fasterxml.jackson.datatype.jsr310.ser.LocalDateTimeSerializer;

import java.time.LocalDate;
import java.time.LocalDateTime;

public class Licence {

    /**
     * Used only inside the demo message, as the number of credits a registered account gets.
     */
    private static final int FREE_TRIAL_CREDIT = 30;
    /**
     * Starts at zero, so a new licence shows a balance of 0.0 rather than null and is not
     * unlimited by credit.
     */
    private Float credit = Float.valueOf(0);

    /**
     * A new licence starts in demo mode, so describe() returns the demo message until the mode
     * changes.
     */
    private LicenceMode mode = LicenceMode.DEMO;

    private Period period;

    @JsonSerialize(using = LocalDateTimeSerializer.class)
    @JsonDeserialize(using = LocalDateTimeDeserializer.class)
    private LocalDateTime dcreation;

    @JsonSerialize(using = LocalDateTimeSerializer.class)
    @JsonDeserialize(using = LocalDateTimeDeserializer.class)
    private LocalDateTime dupdate;

    private LocalDate dstart;

    private LocalDate dend;

    /**
     * @return the mode
     */
    public LicenceMode getMode() {
        return mode;
    }

    /**
     * @param mode the mode to set
     */
    public void setMode(LicenceMode mode) {
        this.mode = mode;
    }

    public Period getPeriod() {
        return period;
    }

    public void setPeriod(Period period) {
        this.period = period;
    }

    public boolean isDemo() {
        return mode == LicenceMode.DEMO;
    }

    /**
     * For mode BASIC with credit 12.5 the result reads "You are using a BASIC license with
     * actually 12.5 credit(s)". For ENTREPRISE the unlimited message is chosen whatever the
     * credit.
     */
    public String describe() {
        // Demo is tested first, so a demo licence whose credit is -1 still gets the demo message.
        if (isDemo()) {
            return String.format(
                    "You are using a %s license : the corrections will be reported but not written. Register an account to get %s free credits.",
                    mode.name(), FREE_TRIAL_CREDIT);
        } else {
            if (isUnlimited()) {
                return String.format("You are using a %s license with unlimited credit", mode.name());
            } else {
                return String.format("You are using a %s license with actually %s credit(s)", mode.name(), credit);
            }
        }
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

    /**
     * True when credit equals -1 or when the mode reports itself unlimited. The comparison unboxes
     * credit, so credit must not be null when this runs.
     */
    public boolean isUnlimited() {
        return credit == -1f || getMode().isUnlimited();
    }

    /**
     * @return the dcreation
     */
    public LocalDateTime getDcreation() {
        return dcreation;
    }

    /**
     * @param dcreation the dcreation to set
     */
    public void setDcreation(LocalDateTime dcreation) {
        this.dcreation = dcreation;
    }

    /**
     * @return the dupdate
     */
    public LocalDateTime getDupdate() {
        return dupdate;
    }

    /**
     * @param dupdate the dupdate to set
     */
    public void setDupdate(LocalDateTime dupdate) {
        this.dupdate = dupdate;
    }

    /**
     * @return the dstart
     */
    public LocalDate getDstart() {
        return dstart;
    }

    /**
     * @param dstart the dstart to set
     */
    public void setDstart(LocalDate dstart) {
        this.dstart = dstart;
    }

    /**
     * @return the dend
     */
    public LocalDate getDend() {
        return dend;
    }

    /**
     * @param dend the dend to set
     */
    public void setDend(LocalDate dend) {
        this.dend = dend;
    }
}
