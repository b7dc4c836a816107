package com.sollerex.indepth.cli.util;

import com.sollerex.a.a.n;

import java.net.URI;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.logging.Logger;

import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.util.UriComponentsBuilder;

/**
 * Thin wrapper around a RestTemplate. By default it returns response bodies through
 * ResponseExtractor.BODY.
 */
public class RestCall 
{

	protected static Logger logger = n.a(RestCall.class);
	
	private RestTemplate restTemplate;
	
	private ResponseExtractor extractor;
	
	public static RestCall of(RestTemplate rt) 
	{
		return new RestCall(rt);
	}
	
	private RestCall(RestTemplate rt) 
	{
		this.restTemplate = rt;
		this.extractor = ResponseExtractor.BODY;
	}
	
	/**
	 * Call the target end point using a GET rest method.
	 * 
	 * @param url Target endpoint
	 * @param clazz type of the response
	 * @param uriVariables Parameters to add to the request url
	 * @return instance of {@code clazz} corresponding to the server response
	 */
	public <T> T get(String url, Class<T> clazz, Map<String, ?> uriVariables)
	{
		UriComponentsBuilder builder = UriComponentsBuilder.fromUriString(url);
		
		// Each entry is appended as a query parameter. For example, "/x" with {a=1} becomes
		// "/x?a=1". A null map throws.
		uriVariables
			.entrySet()
			.stream()
			.forEach( e -> builder.queryParam(e.getKey(), e.getValue()));
		
		String uri = builder.toUriString();
		logger.fine("Call to " + uri);
		// Only the GET uses the built URI; the other methods pass the url as given.
		return this.restTemplate.getForObject(uri, clazz);
	}
	
	/**
	 * Call the target end point using a POST rest method.
	 * 
	 * @param url Target endpoint
	 * @param object instance that will be marshalled.
	 * @param headers headers of the request
	 * @return instance of the class of {@code object} corresponding to the server response
	 */
	public <T> T post(String url, T object, HttpHeaders headers)
	{
		// The response is read into the runtime class of object, so a null object throws
		// NullPointerException.
		return (T) post(url, object, headers, object.getClass());
	}
	
	
	/**
	 * Call the target end point using a POST rest method.
	 * 
	 * @param url Target endpoint
	 * @param object instance that will be marshalled.
	 * @param headers headers of the request
	 * @param returnedType class of the response instance
	 * @return instance of {@code returnedType} corresponding to the server response
	 */
	public <T, R> R post(String url, T object, HttpHeaders headers, Class<R> returnedType)
	{
		HttpEntity<T> request = new HttpEntity<>(object, headers);
		logger.fine("Call to " + url);
		return this.restTemplate.postForObject(url, request, returnedType);
	}
	
	
	/**
	 * Call the target end point using a POST rest method.
	 * 
	 * @param url Target endpoint
	 * @param object instance that will be marshalled.
	 * @return the location URI as returned by the server
	 */
	public <T> URI postLocation(String url, T object)
	{
		HttpEntity<T> request = new HttpEntity<>(object);
		logger.fine("Call to " + url);
		// Passes object's class as a URI variable argument, not as a response type.
		return this.restTemplate.postForLocation(url, request, object.getClass());
	}
	
	
	/**
	 * Call the target end point using a DELETE rest method.
	 * 
	 * @param url Target endpoint
	 */
	public <T> void delete(String url)
	{
		logger.fine("Call to " + url);
		this.restTemplate.delete(url);
	}

	/**
	 * Call the target end point using a PUT rest method.
	 *  
	 * @param url Target endpoint
	 * @param object instance that will be marshalled.
	 * @param returnType class of the response instance
	 * @return instance of {@code returnType} corresponding to the server response
	 */
	public <T, R> R put(String url, T object, Class<R> returnType)
	{
		// Unlike post, no caller-supplied headers are sent.
		HttpEntity<T> request = new HttpEntity<>(object, HttpHeaders.EMPTY);
		logger.fine("Call to " + url);
		ResponseEntity<R> responseEntity = this.restTemplate.exchange(url, HttpMethod.PUT, request, returnType);
		// Only put, exchange and getList use the extractor; the other methods return the
		// RestTemplate result directly.
		return (R) extractor.extract(responseEntity);
	}

	
	/**
	 * Call the target end point using the given rest method.
	 * 
	 * @param method Http method to run
	 * @param url Target endpoint
	 * @param object instance that will be marshalled.
	 * @param returnedType class of the response instance
	 * @param headers headers
	 * @return instance of {@code returnedType} corresponding to the server response
	 */
	public <T, R> R exchange(HttpMethod method, String url, T object, Class<R> returnedType, HttpHeaders headers)
	{
		HttpEntity<T> request = new HttpEntity<>(object, headers);
		logger.fine("Call to " + url);
		ResponseEntity<R> responseEntity = this.restTemplate.exchange(url, method, request, returnedType);
		
		return (R) extractor.extract(responseEntity);
	}	
	
	
	
	/**
	 * Call the target end point using a GET rest method.
	 * 
	 * @param url Target endpoint
	 * @param requestEntity entity sent with the request
	 * @param returnedType reference to the type of the list returned by the
	 *                           exchange
	 * @return  instance of {@code List<T> } corresponding to the server response
	 */
	@SuppressWarnings("unchecked")
	public <T> List<T> getList(String url, HttpEntity<?> requestEntity, ParameterizedTypeReference<List<T>> returnedType)
	{
		logger.fine("Call to " + url);
	    ResponseEntity<List<T>> responseEntity = restTemplate.exchange(url, HttpMethod.GET, requestEntity, returnedType);
	    return (List<T>) extractor.extract(responseEntity);
	}

	
	
	
	/**
	 * Raw types let BODY and HEADERS serve any response type. The callers cast the result
	 * unchecked.
	 */
	public static class ResponseExtractor<R>
	{
		/**
		 * These are public, non-final statics; reassigning one changes every RestCall built later.
		 */
		public static ResponseExtractor BODY = new ResponseExtractor<>(e -> e.getBody());
		public static ResponseExtractor HEADERS = new ResponseExtractor<>(e -> e.getHeaders());
		
		private Function<ResponseEntity, R> extractor;
		
		public ResponseExtractor(Function<ResponseEntity, R> extractor) 
		{
			this.extractor = extractor;
		}

		public R extract(ResponseEntity responseEntity) 
		{
			return this.extractor.apply(responseEntity);
		}
		
	}
 }
