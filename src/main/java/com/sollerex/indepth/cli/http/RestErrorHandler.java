package com.sollerex.indepth.cli.http;

import org.springframework.web.client.DefaultResponseErrorHandler;

/**
 * Raises an HttpClientErrorException on a 4xx answer (the tasks tell 401 and 409 apart) and an
 * HttpServerErrorException on a 5xx one.
 */
public class RestErrorHandler extends DefaultResponseErrorHandler {
}
