/*
 * Holds an agreement date and a validated flag as a plain bean. The date field names its own
 * Jackson LocalDate serializer and deserializer, so it maps to and from JSON through the jsr310
 * datatype classes.
 */
package com.sollerex.indepth.cli.model;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.datatype.jsr310.deser.LocalDateDeserializer;
import com.fasterxml.jackson.datatype.jsr310.ser.LocalDateSerializer;

import java.time.LocalDate;

public class Agreement {

    /**
     * Converters named on the field let Jackson handle this LocalDate through these jsr310 classes
     * directly on this property.
     */
    @JsonSerialize(using = LocalDateSerializer.class)
    @JsonDeserialize(using = LocalDateDeserializer.class)
    private LocalDate agreementDate;

    /**
     * Primitive flag, so it reads false until setValidated is called.
     */
    private boolean validated;

	/**
	 * @return the agreementDate
	 */
	public LocalDate getAgreementDate() {
		return agreementDate;
	}

	/**
	 * @param agreementDate the agreementDate to set
	 */
	public void setAgreementDate(LocalDate agreementDate) {
		this.agreementDate = agreementDate;
	}

	/**
	 * @return the validated
	 */
	public boolean isValidated() {
		return validated;
	}

	/**
	 * @param validated the validated to set
	 */
	public void setValidated(boolean validated) {
		this.validated = validated;
	}

}
