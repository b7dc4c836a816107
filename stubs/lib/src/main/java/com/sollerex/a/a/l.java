// Stand-in for the maker's library (stubs/lib): JSON serialization with Jackson.
package com.sollerex.a.a;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.datatype.jsr310.JavaTimeModule;

public final class l {

	private static final ObjectMapper MAPPER = new ObjectMapper().registerModule(new JavaTimeModule())
			.disable(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS);

	private l() {
	}

	/** The object as JSON text; dates are written as ISO strings. */
	public static String a(Object o) {
		try {
			return MAPPER.writeValueAsString(o);
		} catch (JsonProcessingException e) {
			throw new IllegalStateException("Cannot serialize " + (o == null ? null : o.getClass().getName()) + " to JSON", e);
		}
	}
}
