/*
 * Adds one named header to each outgoing request of the client. The value is asked of the supplier
 * at every request, not once, so a value that changes between requests reaches the next one.
 */
package com.sollerex.indepth.cli.http;

import java.io.IOException;
import java.util.function.Supplier;

import org.springframework.http.HttpRequest;
import org.springframework.http.client.ClientHttpRequestExecution;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.ClientHttpResponse;

/**
 * Sends a header with the value its supplier gives at each request; no header while it gives null.
 */
public class RequestHeaderInterceptor implements ClientHttpRequestInterceptor {

	private final String header;
	private final Supplier<String> value;

	public RequestHeaderInterceptor(String header, Supplier<String> value) {
		this.header = header;
		this.value = value;
	}

	@Override
	public ClientHttpResponse intercept(HttpRequest request, byte[] body, ClientHttpRequestExecution execution)
			throws IOException {
		// A null value sends the request without setting the header, leaving any header of that
		// name already on the request as it was.
		String headerValue = value.get();
		if (headerValue != null)
			request.getHeaders().set(header, headerValue);
		return execution.execute(request, body);
	}
}
