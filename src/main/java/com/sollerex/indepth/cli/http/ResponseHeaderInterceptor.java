/*
 * Watches every response of the client for one named header and hands its value to a consumer, so
 * a caller can pick up a value the server sends back. The response itself is returned to the
 * caller unchanged.
 */
package com.sollerex.indepth.cli.http;

import java.io.IOException;
import java.util.function.Consumer;

import org.springframework.http.HttpRequest;
import org.springframework.http.client.ClientHttpRequestExecution;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.ClientHttpResponse;

/**
 * Hands a header of the response, when there is one, to its consumer.
 */
public class ResponseHeaderInterceptor implements ClientHttpRequestInterceptor {

	private final String header;
	private final Consumer<String> consumer;

	public ResponseHeaderInterceptor(String header, Consumer<String> consumer) {
		this.header = header;
		this.consumer = consumer;
	}

	@Override
	public ClientHttpResponse intercept(HttpRequest request, byte[] body, ClientHttpRequestExecution execution)
			throws IOException {
		// The request goes out first, through the rest of the chain, because the header can only
		// be read once the response exists.
		ClientHttpResponse response = execution.execute(request, body);
		// getFirst takes only the first value when the header repeats, and gives null when it is
		// absent; the consumer is then not called.
		String headerValue = response.getHeaders().getFirst(header);
		if (headerValue != null)
			consumer.accept(headerValue);
		return response;
	}
}
