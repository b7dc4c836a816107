// Stand-in for the vendor's REST service (plain, in memory, not rebuilt): gzipped request bodies.
package stubs.server;

import java.io.ByteArrayInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.stream.Collectors;
import java.util.zip.GZIPInputStream;

import javax.servlet.FilterChain;
import javax.servlet.ReadListener;
import javax.servlet.ServletException;
import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;
import javax.servlet.http.HttpServletResponse;

import org.springframework.core.Ordered;
import org.springframework.core.annotation.Order;
import org.springframework.http.HttpHeaders;
import org.springframework.stereotype.Component;
import org.springframework.web.filter.OncePerRequestFilter;

/**
 * The CLI gzips every non-multipart body of 1024 bytes or more and says so with
 * {@code Content-Encoding: gzip}: such a request is handed on unzipped, without that header.
 */
@Component
@Order(Ordered.HIGHEST_PRECEDENCE)
public class GunzipFilter extends OncePerRequestFilter {

	@Override
	protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain chain)
			throws ServletException, IOException {
		String encoding = request.getHeader(HttpHeaders.CONTENT_ENCODING);
		if (encoding == null || !encoding.toLowerCase().contains("gzip")) {
			chain.doFilter(request, response);
			return;
		}
		byte[] body;
		try (GZIPInputStream in = new GZIPInputStream(request.getInputStream())) {
			body = in.readAllBytes();
		} catch (IOException e) {
			response.sendError(HttpServletResponse.SC_BAD_REQUEST, "Body is not gzip: " + e.getMessage());
			return;
		}
		chain.doFilter(new Unzipped(request, body), response);
	}

	private static final class Unzipped extends HttpServletRequestWrapper {
		private final byte[] body;

		Unzipped(HttpServletRequest request, byte[] body) {
			super(request);
			this.body = body;
		}

		private static boolean hidden(String name) {
			return HttpHeaders.CONTENT_ENCODING.equalsIgnoreCase(name) || HttpHeaders.CONTENT_LENGTH.equalsIgnoreCase(name);
		}

		@Override
		public String getHeader(String name) {
			if (HttpHeaders.CONTENT_LENGTH.equalsIgnoreCase(name)) {
				return String.valueOf(body.length);
			}
			return hidden(name) ? null : super.getHeader(name);
		}

		@Override
		public Enumeration<String> getHeaders(String name) {
			if (HttpHeaders.CONTENT_LENGTH.equalsIgnoreCase(name)) {
				return Collections.enumeration(List.of(String.valueOf(body.length)));
			}
			return hidden(name) ? Collections.emptyEnumeration() : super.getHeaders(name);
		}

		@Override
		public Enumeration<String> getHeaderNames() {
			List<String> names = Collections.list(super.getHeaderNames()).stream()
					.filter(n -> !HttpHeaders.CONTENT_ENCODING.equalsIgnoreCase(n)).collect(Collectors.toList());
			return Collections.enumeration(names);
		}

		@Override
		public int getContentLength() {
			return body.length;
		}

		@Override
		public long getContentLengthLong() {
			return body.length;
		}

		@Override
		public ServletInputStream getInputStream() {
			ByteArrayInputStream in = new ByteArrayInputStream(body);
			return new ServletInputStream() {
				@Override
				public int read() {
					return in.read();
				}

				@Override
				public int read(byte[] b, int off, int len) {
					return in.read(b, off, len);
				}

				@Override
				public boolean isFinished() {
					return in.available() == 0;
				}

				@Override
				public boolean isReady() {
					return true;
				}

				@Override
				public void setReadListener(ReadListener listener) {
					throw new UnsupportedOperationException("blocking reads only");
				}
			};
		}

		@Override
		public BufferedReader getReader() {
			String enc = getCharacterEncoding();
			Charset charset = enc == null ? StandardCharsets.UTF_8 : Charset.forName(enc);
			return new BufferedReader(new InputStreamReader(getInputStream(), charset));
		}
	}
}
