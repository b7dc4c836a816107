package com.sollerex.indepth.cli.util;

import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.web.client.RestTemplate;

/**
 * Static helpers. Each call builds a new RestCall around the given template, which keeps the
 * default body extraction.
 */
public class RestHelper
{

	/**
	 * Call the target end point using a GET rest method.
	 * 
	 * @param restTemplate spring rest template
	 * @param url Target endpoint
	 * @param clazz type of the response
	 * @return instance of {@code clazz} corresponding to the server response
	 */
	public static <T> T get(RestTemplate restTemplate, String url, Class<T> clazz)
	{
		// An empty map adds no query parameters.
		return get(restTemplate, url, clazz, new HashMap<>());
	}

	
	
	/**
	 * Call the target end point using a GET rest method.
	 * 
	 * @param restTemplate spring rest template
	 * @param url Target endpoint
	 * @param clazz type of the response
	 * @param uriVariables Parameters to add to the request url
	 * @return instance of {@code clazz} corresponding to the server response
	 */
	public static <T> T get(RestTemplate restTemplate, String url, Class<T> clazz, Map<String, ?> uriVariables)
	{
		return RestCall
				.of(restTemplate)
				.get(url, clazz, uriVariables);
	}


	/**
	 * Call the target end point using a POST rest method.
	 * 
	 * @param restTemplate spring rest template
	 * @param url Target endpoint
	 * @param object instance that will be marshalled.
	 * @return instance of the class of {@code object} corresponding to the server response
	 */
	@SuppressWarnings("unchecked")
	public static <T> T post(RestTemplate restTemplate, String url, T object)
	{
		// Empty, mutable headers. The response type is the runtime class of object, so object must
		// not be null.
		return post(restTemplate, url, object, new HttpHeaders());
	}

	
	/**
	 * Call the target end point using a POST rest method.
	 * 
	 * @param restTemplate spring rest template
	 * @param url Target endpoint
	 * @param object instance that will be marshalled.
	 * @param headers headers of the request
	 * @return instance of the class of {@code object} corresponding to the server response
	 */
	@SuppressWarnings("unchecked")
	public static <T> T post(RestTemplate restTemplate, String url, T object, HttpHeaders headers)
	{
		return RestCall
				.of(restTemplate)
				.post(url, object, headers);
	}
	
	/**
	 * Call the target end point using a POST rest method.
	 * 
	 * @param restTemplate spring rest template
	 * @param url Target endpoint
	 * @param object instance that will be marshalled.
	 * @param headers headers of the request
	 * @param returnType class of the response instance
	 * @return instance of {@code returnType} corresponding to the server response
	 */
	public static <T, R> R post(RestTemplate restTemplate, String url, T object, HttpHeaders headers, Class<R> returnType)
	{
		return RestCall
				.of(restTemplate)
				.post(url, object, headers, returnType);
	}

	
	/**
	 * Call the target end point using a POST rest method.
	 * 
	 * @param restTemplate spring rest template
	 * @param url Target endpoint
	 * @param object instance that will be marshalled.
	 * @return location uri
	 */
	public static <T> URI postLocation(RestTemplate restTemplate, String url, T object)
	{
		return RestCall
				.of(restTemplate)
				.postLocation(url, object);
	}


	/**
	 * Call the target end point using a POST rest method.
	 * 
	 * @param restTemplate spring rest template
	 * @param url Target endpoint
	 * @param object instance that will be marshalled.
	 * @return instance of the class of {@code object} corresponding to the server response
	 */
	public static <T> T postExchange(RestTemplate restTemplate, String url, T object)
	{
	   // Unlike post, this goes through exchange, so the body is pulled from the ResponseEntity.
	   return postExchange(restTemplate, url, object, new HttpHeaders());
	}
	
	
	/**
	 * Call the target end point using a POST rest method.
	 * 
	 * @param restTemplate spring rest template
	 * @param url Target endpoint
	 * @param object instance that will be marshalled.
	 * @param headers headers of the request
	 * @return instance of the class of {@code object} corresponding to the server response
	 */
	public static <T> T postExchange(RestTemplate restTemplate, String url, T object, HttpHeaders headers)
	{
	   // Unchecked cast: the response is read as object's runtime class, not the declared T.
	   return exchange(restTemplate, HttpMethod.POST, url, object, (Class<T>) object.getClass(), headers);
	}

	
	/**
	 * Call the target end point using a PUT rest method.
	 * 
	 * @param restTemplate spring rest template
	 * @param url Target endpoint
	 * @param object instance that will be marshalled.
	 * @param returnType class of the response instance
	 * @return instance of {@code returnType} corresponding to the server response
	 */
	public static <T, R> R put(RestTemplate restTemplate, String url, T object, Class<R> returnType)
	{
		return RestCall
				.of(restTemplate)
				.put(url, object, returnType);
	}

	/**
	 * Call the target end point using a PUT rest method.
	 * 
	 * @param restTemplate spring rest template
	 * @param url Target endpoint
	 * @param object instance that will be marshalled.
	 * @return instance of the class of {@code object} corresponding to the server response
	 */
	public static <T> T put(RestTemplate restTemplate, String url, T object)
	{
		// Delegates to the PUT that sends no custom headers.
		return put(restTemplate, url, object, (Class<T>) object.getClass());
	}
	
	/**
	 * Call the target end point using a PUT rest method with the given headers.
	 * 
	 * @param restTemplate spring rest template
	 * @param url Target endpoint
	 * @param object instance that will be marshalled.
	 * @param returnType class of the response instance
	 * @param headers headers of the request
	 * @return instance of {@code returnType} corresponding to the server response
	 */
	public static <T, R> R put(RestTemplate restTemplate, String url, T object, Class<R> returnType, HttpHeaders headers)
	{
		// Unlike the other put overloads, this one sends the given headers.
		return exchange(restTemplate, HttpMethod.PUT, url, object, returnType, headers);
	}
	
	/**
	 * Call the target end point by exchanging a rest method.
	 * 
	 * @param restTemplate spring rest template
	 * @param method Http method to run
	 * @param url Target endpoint
	 * @param object instance that will be marshalled.
	 * @param returnType class of the response instance
	 * @param httpHeaders headers
	 * 
	 * @return instance of {@code returnType} corresponding to the server response
	 */
	public static <T, R> R exchange(RestTemplate restTemplate, HttpMethod method, String url, T object, Class<R> returnType, HttpHeaders httpHeaders)
	{
		return RestCall
				.of(restTemplate)
				.exchange(method, url, object, returnType, httpHeaders);
	}


	/**
	 * Call the target end point by exchanging a rest method.
	 * 
	 * @param restTemplate spring rest template
	 * @param method Http method to run
	 * @param url Target endpoint
	 * @param object instance that will be marshalled.
	 * @param returnType class of the response instance
	 * 
	 * @return instance of {@code returnType} corresponding to the server response
	 */
	public static <T, R> R exchange(RestTemplate restTemplate, HttpMethod method, String url, T object, Class<R> returnType)
	{
		// HttpHeaders.EMPTY is read-only, so no headers are added to the request.
		return exchange(restTemplate, method, url, object, returnType, HttpHeaders.EMPTY);
	}

	
	
	/**
	 * Call the target end point using a GET rest method.
	 * 
	 * @param restTemplate spring rest template
	 * @param url Target endpoint
	 * @param requestEntity entity sent with the request
	 * @param returnedType reference to the type of the list returned by the
	 *                           exchange
	 * @return  instance of {@code List<T> } corresponding to the server response
	 */
	public static <T> List<T> getList(RestTemplate restTemplate, String url, HttpEntity<?> requestEntity, ParameterizedTypeReference<List<T>> returnedType)
	{
		return RestCall
				.of(restTemplate)
				.getList(url, requestEntity, returnedType);
	}

	
	/**
	 * Delete a resource using the corresponding rest template.
	 * 
	 * @param restTemplate spring rest template
	 * @param url Target endpoint
	 */
	public static <T> void delete(RestTemplate restTemplate, String url)
	{
		// Errors raised by the RestTemplate reach the caller unchanged, including
		// HttpClientErrorException, which CommandRunner catches.
		RestCall
			.of(restTemplate)
			.delete(url);
	}
	
}
