/*
 * Defines the Spring beans of the command-line client: a shell helper and a line reader over the
 * JLine terminal, a RestTemplate for the 'dev' or 'prod' profile, and a set of qualified dialog
 * runner beans, each built from that helper and reader. Both RestTemplate variants get the same
 * interceptor chain. It stamps session and auth headers onto requests, gzips large non-multipart
 * bodies, and copies the same two headers from responses back into ProcessContextHolder, so values
 * the server returns are sent on the next call. Dialog defaults are suppliers that read
 * ConfigurationHolder or the session context only when invoked, not when the beans are created.
 */
package com.sollerex.indepth.cli.config;

import com.sollerex.dialog.j;
import com.sollerex.indepth.cli.dialog.value.JavaVersionValue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.ProxySelector;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.SSLContext;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.routing.HttpRoutePlanner;
import org.apache.http.conn.ssl.DefaultHostnameVerifier;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.SystemDefaultRoutePlanner;
import org.apache.http.ssl.SSLContextBuilder;
import org.jline.reader.History;
import org.jline.reader.LineReader;
import org.jline.reader.LineReaderBuilder;
import org.jline.reader.Parser;
import org.jline.terminal.Terminal;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.EnableAspectJAutoProxy;
import org.springframework.context.annotation.Lazy;
import org.springframework.context.annotation.Profile;
import org.springframework.core.io.Resource;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpRequest;
import org.springframework.http.MediaType;
import org.springframework.http.client.ClientHttpRequestExecution;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.ClientHttpResponse;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.web.client.ResponseErrorHandler;
import org.springframework.web.client.RestTemplate;

/**
 * Spring Bean definition class
 */
@EnableAspectJAutoProxy
@Configuration
public class ApplicationConfig {

	/**
	 * Built once in the static block below and shared by two places: the ProcessContextHolder
	 * registration and the Java version input in createProjectDialog.
	 */
	private static final com.sollerex.dialog.c.c[] choices;
	static {
		// One choice per JavaVersion constant, in declaration order, published for the actual Java version
		// input.
		JavaVersion[] versions = JavaVersion.values();
		// The array is sized from values(), so adding a JavaVersion constant adds a choice with no
		// other change here.
		choices = new com.sollerex.dialog.c.c[versions.length];
		int i= 0;
		for (JavaVersion version : versions) {
			choices[i++]= new JavaVersionValue(version);
		}
		// Runs at class load, before Spring creates any bean of this class, so the choices are
		// registered under ACTUAL_JAVA_VERSION before any dialog bean below is built.
		com.sollerex.indepth.cli.process.context.ProcessContextHolder.putDefaultParameterValues(ConfigurationKey.ACTUAL_JAVA_VERSION, choices);
	}


	/**
	 * The empty default lets the application start without this property. Only securedRestTemplate
	 * reads it, and only in the 'prod' profile, where getURL() must resolve or bean creation
	 * fails.
	 */
	@Value("${http.client.ssl.trust-store:}")
	private Resource keyStore;

	/**
	 * With the empty default, toCharArray() yields a zero-length password for loading the trust
	 * store.
	 */
	@Value("${http.client.ssl.trust-store-password:}")
	private String keyStorePassword;

	/**
	 * Given in milliseconds and used for the connect, connection-request and read timeouts of
	 * whichever RestTemplate is active, so 30000 allows 30 seconds for each phase.
	 */
	@Value("${http.client.ssl.timeout:30000}")
	private int httpTimeout;

	/**
	 * Read by the suppliers from configValueByName and getLastExecutionIdentifierStrategy only
	 * when they are invoked, so values set after startup are still picked up.
	 */
	@Autowired
	protected ConfigurationHolder defaultConfiguration;


	/**
	 * ShellHelper bean creation
	 *
	 * @param terminal
	 * @return the shell helper
	 */
	@Bean
	public com.sollerex.dialog.shell.c shellHelper(@Lazy Terminal terminal) {
		// The @Lazy parameter gives a proxy, so the terminal bean is resolved on first use and not
		// while this bean is created.
		return new com.sollerex.dialog.shell.c(terminal);
	}

	/**
	 * Input reader creation
	 *
	 * @param terminal
	 * @param parser
	 * @param history
	 * @param shellHelper
	 *            the shell helper
	 * @return the input reader
	 */
	@Bean
	public com.sollerex.dialog.shell.a inputReader(@Lazy Terminal terminal, @Lazy Parser parser, @Lazy History history, com.sollerex.dialog.shell.c shellHelper) {
		// Terminal, parser and history are lazy proxies here as well, so building the reader does
		// not force those beans to be created first.
		LineReaderBuilder lineReaderBuilder=LineReaderBuilder.builder()
				.terminal(terminal)
				.history(history)
				.parser(parser);
		LineReader lineReader=lineReaderBuilder.build();
		// Clearing INSERT_TAB stops the Tab key from being typed into the line as a literal tab
		// character.
		lineReader.unsetOpt(LineReader.Option.INSERT_TAB);
		return new com.sollerex.dialog.shell.a(lineReader, shellHelper);
	}

	/**
	 * Creation of the RestTemplate instance used for HTTP access. Not compliant with self-signed certificates. Only
	 * used in replacement of securedRestTemplate() in Spring profile 'dev'
	 *
	 * @return the RestTemplate
	 */
	@Bean
	@Profile("dev")
	public RestTemplate restTemplate() {
		// ProxySelector.getDefault() makes requests follow the JVM proxy settings, such as the
		// standard proxy system properties.
		HttpRoutePlanner routePlanner=new SystemDefaultRoutePlanner(ProxySelector.getDefault());
		HttpClient httpClient=HttpClientBuilder.create().setRoutePlanner(routePlanner).build();
		// No custom SSL socket factory is set, so the HTTP client's default certificate trust
		// applies, unlike the 'prod' variant.
		HttpComponentsClientHttpRequestFactory requestFactory=new HttpComponentsClientHttpRequestFactory(httpClient);
		requestFactory.setConnectTimeout(httpTimeout);
		requestFactory.setConnectionRequestTimeout(httpTimeout);
		requestFactory.setReadTimeout(httpTimeout);
		RestTemplate restTemplate=new RestTemplate(requestFactory);
		// interceptors() and errorHandler() build new objects on each call, so this template does
		// not share instances with the 'prod' one.
		restTemplate.setInterceptors(interceptors());
		restTemplate.setErrorHandler(errorHandler());
		return restTemplate;

	}

	/**
	 * Creation of the RestTemplate instance used for HTTP access. Compliant with self-signed certificate. Available only
	 * in prod profile
	 *
	 */
	@SuppressWarnings("deprecation")
	@Bean
	@Profile("prod")
	public RestTemplate securedRestTemplate() throws Exception {
		// Trust material is read from the resource's URL using the configured password. A missing
		// or unreadable store throws here and aborts bean creation.
		SSLContext sslContext=new SSLContextBuilder().loadTrustMaterial(keyStore.getURL(), keyStorePassword.toCharArray())
				.build();
		// DefaultHostnameVerifier checks that the server host name matches the certificate
		// presented on the TLS connection.
		javax.net.ssl.HostnameVerifier hostnameVerifier=new DefaultHostnameVerifier();
		SSLConnectionSocketFactory sslSocketFactory=new SSLConnectionSocketFactory(sslContext, hostnameVerifier);
		HttpRoutePlanner routePlanner=new SystemDefaultRoutePlanner(ProxySelector.getDefault());
		// The route planner is the same as in the 'dev' variant. The only difference is the socket
		// factory carrying the custom trust store.
		HttpClient httpClient=HttpClientBuilder.create().setRoutePlanner(routePlanner).setSSLSocketFactory(sslSocketFactory)
				.build();
		HttpComponentsClientHttpRequestFactory requestFactory=new HttpComponentsClientHttpRequestFactory(httpClient);
		requestFactory.setConnectTimeout(httpTimeout);
		requestFactory.setConnectionRequestTimeout(httpTimeout);
		requestFactory.setReadTimeout(httpTimeout);
		RestTemplate restTemplate=new RestTemplate(requestFactory);
		restTemplate.setInterceptors(interceptors());
		restTemplate.setErrorHandler(errorHandler());
		return restTemplate;
	}

	/**
	 * Builds a fresh list on each call. Spring passes each request through the interceptors in
	 * list order, so the two header stamps run before the gzip step.
	 */
	private List<ClientHttpRequestInterceptor> interceptors() {
		List<ClientHttpRequestInterceptor> interceptors=new ArrayList<>();
		// The supplier is evaluated per request, so each call carries the session id current at
		// that moment, including one captured from an earlier response.
		interceptors.add(new com.sollerex.indepth.cli.http.RequestHeaderInterceptor("X-Indepth-Session",
				() -> com.sollerex.indepth.cli.process.context.ProcessContextHolder.getSessionContext().getSessionId()));
		// The token is read through getSecurityContext().getSecurityToken() on every request,
		// after any token captured by the response interceptors below.
		interceptors.add(new com.sollerex.indepth.cli.http.RequestHeaderInterceptor("X-AUTH-TOKEN",
				() -> com.sollerex.indepth.cli.process.context.ProcessContextHolder.getSecurityContext().getSecurityToken().getToken()));
		interceptors.add(new ClientHttpRequestInterceptor() {
			@Override
			public ClientHttpResponse intercept(HttpRequest request, byte[] body, ClientHttpRequestExecution execution)
					throws IOException {
				byte[] bodyToSend=body;
				HttpHeaders httpHeaders=request.getHeaders();
				// Compresses only bodies of at least 1024 bytes whose content type is not
				// multipart/form-data. For example, a 1500-byte JSON body is gzipped, while a
				// 500-byte one or a multipart upload is sent as is.
				if (body.length >= 1024
						&& !httpHeaders.getContentType().toString().startsWith(MediaType.MULTIPART_FORM_DATA_VALUE)) {
					// Content-Encoding tells the server the body is gzip-compressed.
					// Accept-Encoding asks for a gzip-compressed response as well.
					httpHeaders.add(HttpHeaders.CONTENT_ENCODING, "gzip");
					httpHeaders.add(HttpHeaders.ACCEPT_ENCODING, "gzip");
					bodyToSend=gzip(body);
				}
				// The chain continues with the compressed bytes in place of the original body.
				return execution.execute(request, bodyToSend);
			}

			// The try-with-resources closes the GZIP stream before toByteArray(). Closing writes
			// the gzip trailer, and reading the buffer inside the block would return incomplete
			// data.
			private byte[] gzip(byte[] body) throws IOException {
				ByteArrayOutputStream baos= new ByteArrayOutputStream();
				try (GZIPOutputStream gzipOutputStream=new GZIPOutputStream(baos);) {
					gzipOutputStream.write(body);
				}
				return baos.toByteArray();
			}
		});

		// Stores any X-AUTH-TOKEN response value as a new Token in the security context. The
		// request interceptor above then sends it on the next call.
		interceptors.add(new com.sollerex.indepth.cli.http.ResponseHeaderInterceptor("X-AUTH-TOKEN",
				(value) -> com.sollerex.indepth.cli.process.context.ProcessContextHolder.getSecurityContext()
						.setSecurityToken(new com.sollerex.indepth.cli.security.SecurityContext.Token(value))));
		// Stores any X-Indepth-Session response value in the session context, closing the loop
		// with the request-side session header.
		interceptors.add(new com.sollerex.indepth.cli.http.ResponseHeaderInterceptor("X-Indepth-Session",
				(value) -> com.sollerex.indepth.cli.process.context.ProcessContextHolder.getSessionContext().setSessionId(value)));

		return interceptors;
	}

	private ResponseErrorHandler errorHandler() {
		// A new instance is created for each RestTemplate that calls this.
		return new com.sollerex.indepth.cli.http.RestErrorHandler();
	}

	/**
	 * projectDialogRunner creation
	 * 
	 * @param shellHelper
	 * @param inputReader
	 * @return projectDialogRunner bean
	 */
	@Bean
	@Qualifier(value="projectDialogRunner")
	public com.sollerex.dialog.g createProjectDialog(@Lazy com.sollerex.dialog.shell.c shellHelper,@Lazy com.sollerex.dialog.shell.a inputReader) {
		// Every input below gets a supplier from configValue. That supplier reads
		// ConfigurationHolder under the name derived from the key's alias only when called, so
		// saved values show up without rebuilding the bean.
		com.sollerex.dialog.f dialog=com.sollerex.dialog.f.a(shellHelper, inputReader);
		com.sollerex.dialog.h projectName=input(ConfigurationKey.PROJECT_NAME).b(configValue(ConfigurationKey.PROJECT_NAME));
		projectName=com.sollerex.dialog.d.a(projectName, new com.sollerex.dialog.b.b());
		com.sollerex.dialog.h projectVersionInput=input(ConfigurationKey.PROJECT_VERSION).b(configValue(ConfigurationKey.PROJECT_VERSION));
		// The trailing argument is the fallback: if no SOURCE_DIRECTORY value is stored, the
		// supplier returns "src".
		com.sollerex.dialog.h projectSourceDirectory=input(ConfigurationKey.SOURCE_DIRECTORY).b(configValue(ConfigurationKey.SOURCE_DIRECTORY, "src"));
		// Passes the same choices array that the static block registered with
		// ProcessContextHolder.
		com.sollerex.dialog.h currentJavaVersion=input(ConfigurationKey.ACTUAL_JAVA_VERSION).b(configValue(ConfigurationKey.ACTUAL_JAVA_VERSION)).a(choices);
		dialog.a("project_definition_group").a(projectName).a(projectVersionInput).a(projectSourceDirectory).a(currentJavaVersion);

		com.sollerex.dialog.h gitUrlInput=input(ConfigurationKey.GIT_URL).b(configValue(ConfigurationKey.GIT_URL));
		// With no stored remote branch, the supplier returns "refs/heads/master".
		com.sollerex.dialog.h gitRemoteBranchName=input(ConfigurationKey.GITREMOTEBRANCHNAME).b(configValue(ConfigurationKey.GITREMOTEBRANCHNAME, "refs/heads/master"));
		com.sollerex.dialog.h localDirectoryInput=input(ConfigurationKey.LOCAL_DIRECTORY).b(configValue(ConfigurationKey.LOCAL_DIRECTORY));
		// Unlike the other inputs here, this question has a literal label and a null alias instead
		// of a ConfigurationKey, and its choices come from yesNoChoices().
		com.sollerex.dialog.h gitCriteria=input("Is it a Git project (y/n)?", null).a(yesNoChoices());
		com.sollerex.dialog.i gitGroup= dialog.a("git_remote_access_definition_group").a(gitUrlInput).a(gitRemoteBranchName);
		com.sollerex.dialog.i localGroup= dialog.a("local_access_definition_group").a(localDirectoryInput);
		// gitGroup and localGroup must already exist because they are passed as arguments together
		// with the label "if".
		dialog.a("if", gitGroup, localGroup).a(gitCriteria);
		return dialog
				.b();
	}

	/**
	 * rulesDialogRunner creation
	 * 
	 * @param shellHelper
	 * @param inputReader
	 * @return rulesDialogRunner bean
	 */
	@Bean
	@Qualifier(value="rulesDialogRunner")
	public com.sollerex.dialog.g createRuleDefinitionDialog(@Lazy com.sollerex.dialog.shell.c shellHelper,@Lazy com.sollerex.dialog.shell.a inputReader) {
		com.sollerex.dialog.f dialog=com.sollerex.dialog.f.a(shellHelper, inputReader);

		// Reads the AVAILABLE_RULES values from ProcessContextHolder each time the supplier is
		// called, so rules registered after this bean is created are still offered.
		Supplier<com.sollerex.dialog.c.c[]> autorizedValues=() -> com.sollerex.indepth.cli.process.context.ProcessContextHolder.getDefaultParameterValues(ConfigurationKey.AVAILABLE_RULES);
		com.sollerex.dialog.h rulesInput=input(ConfigurationKey.RULE_DEF).b(configValue(ConfigurationKey.RULE_DEF)).c(autorizedValues);
		dialog.a("available_rules_group").a(rulesInput);
		return dialog.b();
	}

	/**
	 * userRegistrationDialogRunner creation
	 * 
	 * @param shellHelper
	 * @param inputReader
	 * @return userRegistrationDialogRunner bean
	 */
	@Bean
	@Qualifier(value="userRegistrationDialogRunner")
	public com.sollerex.dialog.g createUserRegistrationDialog(@Lazy com.sollerex.dialog.shell.c shellHelper,@Lazy com.sollerex.dialog.shell.a inputReader) {
		com.sollerex.dialog.f dialog=com.sollerex.dialog.f.a(shellHelper, inputReader);
		com.sollerex.dialog.h organisationNameInput=input(ConfigurationKey.ORGANISATION_NAME).b(configValue(ConfigurationKey.ORGANISATION_NAME));
		organisationNameInput=com.sollerex.dialog.d.a(organisationNameInput, new com.sollerex.dialog.b.b());
		com.sollerex.dialog.h userFirstNameInput=input(ConfigurationKey.USER_FIRSTNAME).b(configValue(ConfigurationKey.USER_FIRSTNAME));
		com.sollerex.dialog.h userLastNameInput=input(ConfigurationKey.USER_LASTNAME).b(configValue(ConfigurationKey.USER_LASTNAME));
		com.sollerex.dialog.h userEmailInput=input(ConfigurationKey.USER_EMAIL).b(configValue(ConfigurationKey.USER_EMAIL));
		com.sollerex.dialog.h userPasswordInput=input(ConfigurationKey.USER_PASSWORD).b(configValue(ConfigurationKey.USER_PASSWORD)).b(false);

		dialog.a("user_registration_group").a(organisationNameInput).a(userFirstNameInput).a(userLastNameInput)
		.a(userEmailInput).a(userPasswordInput);
		return dialog.b();
	}

	/**
	 * userUnregistrationDialogRunner creation
	 * 
	 * @param shellHelper
	 * @param inputReader
	 * @return userUnregistrationDialogRunner bean
	 */
	@Bean
	@Qualifier(value="userUnregistrationDialogRunner")
	public com.sollerex.dialog.g createUserUnregistrationDialog(@Lazy com.sollerex.dialog.shell.c shellHelper,@Lazy com.sollerex.dialog.shell.a inputReader) {
		com.sollerex.dialog.f dialog=com.sollerex.dialog.f.a(shellHelper, inputReader);
		com.sollerex.dialog.h userEmailInput=input(ConfigurationKey.USER_EMAIL).b(configValue(ConfigurationKey.USER_EMAIL));

		dialog.a("user_unregistration_group").a(userEmailInput);
		return dialog.b();
	}	

	/**
	 * userSigninDialogRunner creation
	 * 
	 * @param shellHelper
	 * @param inputReader
	 * @return userSigninDialogRunner bean
	 */
	@Bean
	@Qualifier(value="userSigninDialogRunner")
	public com.sollerex.dialog.g createUserSignInDialog(@Lazy com.sollerex.dialog.shell.c shellHelper,@Lazy com.sollerex.dialog.shell.a inputReader) {
		com.sollerex.dialog.f dialog=com.sollerex.dialog.f.a(shellHelper, inputReader);
		input(ConfigurationKey.LOCAL_DIRECTORY).b(configValue(ConfigurationKey.LOCAL_DIRECTORY));
		com.sollerex.dialog.h userEmailInput=input(ConfigurationKey.USER_EMAIL).b(configValue(ConfigurationKey.USER_EMAIL));
		com.sollerex.dialog.h userPasswordInput=input(ConfigurationKey.USER_PASSWORD).b(configValue(ConfigurationKey.USER_PASSWORD)).b(false);

		dialog.a("signin_group").a(userEmailInput).a(userPasswordInput);
		return dialog.b();
	}	

	/**
	 * executeDialogRunner creation
	 * 
	 * @param shellHelper
	 * @param inputReader
	 * @return executeDialogRunner bean
	 */
	@Bean
	@Qualifier(value="executeDialogRunner")
	public com.sollerex.dialog.g createExecuteDialog(@Lazy com.sollerex.dialog.shell.c shellHelper,@Lazy com.sollerex.dialog.shell.a inputReader) {
		com.sollerex.dialog.f dialog=com.sollerex.dialog.f.a(shellHelper, inputReader);
		// Ignores its argument and reports whether the current session is in demo mode.
		Predicate<com.sollerex.dialog.a.a> skippableOnDemo=(context) -> com.sollerex.indepth.cli.process.context.ProcessContextHolder.getSessionContext().isDemo();
		// Rebuilds from the runtime configuration's properties on every call, so the predicates
		// see the latest values.
		java.util.function.Supplier<com.sollerex.dialog.a.a> skippableContextSupplier=() -> com.sollerex.dialog.a.c.a(com.sollerex.indepth.cli.process.context.ProcessContextHolder.getRuntimeConfigurationContext().getAllProperties());
		// Reads OPEN_SOURCE_PROJECT with a default of "false" and matches only the exact string
		// "true". For example, "TRUE" or an absent key both count as not open source.
		Predicate<com.sollerex.dialog.a.a> skippableOnOpenSourceProject=(context) -> context.a(ConfigurationKey.OPEN_SOURCE_PROJECT.getAlias(), String.valueOf(false)).equals(Boolean.TRUE.toString());

		// A single instance is reused as the argument in several places below.
		com.sollerex.dialog.i noActionGroup= dialog.a("no_action_group");
		// The combined predicate holds only when the session is in demo mode and the project is
		// not open source. For example, demo with OPEN_SOURCE_PROJECT="true" gives false.
		com.sollerex.dialog.h qOverride=input("Do you want to override the project (y/n)?", naming(ConfigurationKey.OVERRIDE_PROJECT.getAlias())).a(yesNoChoices()).d(skippableContextSupplier).a(skippableOnDemo.and(skippableOnOpenSourceProject.negate()));
		// Built before the demo group because conditionalOverrideGroup is passed as an argument
		// when that group is created on the next lines.
		com.sollerex.dialog.i conditionalOverrideGroup=dialog.a("conditional_override_group", noActionGroup, noActionGroup).a(qOverride);

		com.sollerex.dialog.h qDemo=input("Do you want to run it in dry run mode (demo)?", naming(ConfigurationKey.DEMO.getAlias())).a(yesNoChoices()).d(skippableContextSupplier).a(skippableOnDemo.and(skippableOnOpenSourceProject.negate()));
		dialog.a("conditional_demo_group", noActionGroup, conditionalOverrideGroup).a(qDemo);

		// The literal label with a null alias means no configuration name is derived for this
		// question.
		com.sollerex.dialog.h qPackageFilter=input("Do you want to filter some packages (y/n)?", null).a(yesNoChoices());
		com.sollerex.dialog.h packagesInput=input(ConfigurationKey.PACKAGE_FILTER).b(configValue(ConfigurationKey.PACKAGE_FILTER));
		com.sollerex.dialog.i packageFilterGroup= dialog.a("package_filter_group").a(packagesInput);
		dialog.a("if_package_filter", packageFilterGroup, noActionGroup).a(qPackageFilter);

		return dialog.b(); 
	}

	/**
	 * showExecutionResultDetailDialogRunner creation
	 * 
	 * @param shellHelper
	 * @param inputReader
	 * @return showExecutionResultDetailDialogRunner bean
	 */
	@Bean
	@Qualifier(value="showExecutionResultDetailDialogRunner")
	public com.sollerex.dialog.g createResultDetailDialog(@Lazy com.sollerex.dialog.shell.c shellHelper,@Lazy com.sollerex.dialog.shell.a inputReader) {
		com.sollerex.dialog.f dialog=com.sollerex.dialog.f.a(shellHelper, inputReader);
		// Deferred so the identifier is looked up when the dialog runs, not when the bean is
		// created.
		java.util.function.Supplier<String> defaultValue=() -> getLastExecutionIdentifierStrategy();
		com.sollerex.dialog.h runIdentifier=input(ConfigurationKey.RUN_ID_LOCAL).b(defaultValue);
		dialog.a("detail_group").a(runIdentifier);
		return dialog.b();
	}

	/**
	 * showExecutionResultsDialogRunner creation
	 * 
	 * @param shellHelper
	 * @param inputReader
	 * @return showExecutionResultsDialogRunner bean
	 */
	@Bean
	@Qualifier(value="showExecutionResultsDialogRunner")
	public com.sollerex.dialog.g createExecutionResultsDialog(@Lazy com.sollerex.dialog.shell.c shellHelper,@Lazy com.sollerex.dialog.shell.a inputReader) {
		com.sollerex.dialog.f dialog=com.sollerex.dialog.f.a(shellHelper, inputReader);
		java.util.function.Supplier<String> defaultValue=() -> getLastExecutionIdentifierStrategy();
		com.sollerex.dialog.h runIdentifier=input(ConfigurationKey.RUN_ID_LOCAL).b(defaultValue);
		dialog.a("results_group").a(runIdentifier);
		return dialog.b();
	}

	/**
	 * deleteExecutionDialogRunner creation
	 * 
	 * @param shellHelper
	 * @param inputReader
	 * @return deleteExecutionDialogRunner bean
	 */
	@Bean
	@Qualifier(value="deleteExecutionDialogRunner")
	public com.sollerex.dialog.g createDeleteExecutionDialog(@Lazy com.sollerex.dialog.shell.c shellHelper,@Lazy com.sollerex.dialog.shell.a inputReader) {
		// Each delete bean calls createDefaultDialog separately and gets its own instance built
		// from the same steps.
		return createDefaultDialog(shellHelper, inputReader);
	}

	/**
	 * agreementDialogRunner creation
	 * 
	 * @param shellHelper
	 * @param inputReader
	 * @return agreementDialogRunner bean
	 */
	@Bean
	@Qualifier(value="agreementDialogRunner")
	public com.sollerex.dialog.g createAgreementDialog(@Lazy com.sollerex.dialog.shell.c shellHelper,@Lazy com.sollerex.dialog.shell.a inputReader) {
		com.sollerex.dialog.f dialog=com.sollerex.dialog.f.a(shellHelper, inputReader);
		com.sollerex.dialog.i noActionGroup= dialog.a("no_action_group");
		// The alias is passed as is, not through naming() as in the override and demo questions
		// above.
		com.sollerex.dialog.h qAgreement=input("Do you fully accept the terms of the license available at https://www.vendor.example/license.html (y/n)?",
				ConfigurationKey.LICENSE_AGREEMENT.getAlias()).a(yesNoChoices());
		// noActionGroup is passed for both arguments, so neither answer leads to a different
		// group.
		dialog.a("if", noActionGroup, noActionGroup).a(qAgreement);
		return dialog.b();
	}

	/**
	 * deleteUserDialogRunner creation
	 * 
	 * @param shellHelper
	 * @param inputReader
	 * @return deleteUserDialogRunner bean
	 */
	@Bean
	@Qualifier(value="deleteUserDialogRunner")
	public com.sollerex.dialog.g createDeleteUserDialog(@Lazy com.sollerex.dialog.shell.c shellHelper,@Lazy com.sollerex.dialog.shell.a inputReader) {
		return createDefaultDialog(shellHelper, inputReader);
	}

	/**
	 * deleteEntrepriseDialogRunner creation
	 * 
	 * @param shellHelper
	 * @param inputReader
	 * @return deleteEntrepriseDialogRunner bean
	 */
	@Bean
	@Qualifier(value="deleteEntrepriseDialogRunner")
	public com.sollerex.dialog.g createDeleteEntrepriseDialog(@Lazy com.sollerex.dialog.shell.c shellHelper,@Lazy com.sollerex.dialog.shell.a inputReader) {
		return createDefaultDialog(shellHelper, inputReader);
	}

	/**
	 * Default dialog creation
	 * 
	 * @param shellHelper
	 * @param inputReader
	 * @return dialog runner shared by deleteExecutionDialogRunner / deleteUserDialogRunner /
	 *         deleteEntrepriseDialogRunner
	 */
	private com.sollerex.dialog.g createDefaultDialog(com.sollerex.dialog.shell.c shellHelper,@Lazy com.sollerex.dialog.shell.a inputReader) {
		com.sollerex.dialog.f dialog=com.sollerex.dialog.f.a(shellHelper, inputReader);
		// No supplier is chained here, so this input gets no value from ConfigurationHolder.
		com.sollerex.dialog.h runIdentifier=input(ConfigurationKey.REQUEST_IDENTIFIER);
		dialog.a("results_group").a(runIdentifier);
		return dialog.b();
	}	

	/**
	 * helpDialogRunner creation
	 * 
	 * @param shellHelper
	 * @param inputReader
	 * @return helpDialogRunner bean. It uses the rule definition category to "help" about available rules.
	 */
	@Bean
	@Qualifier(value="helpDialogRunner")
	public com.sollerex.dialog.g helpDialog(@Lazy com.sollerex.dialog.shell.c shellHelper,@Lazy com.sollerex.dialog.shell.a inputReader) {
		com.sollerex.dialog.f dialog=com.sollerex.dialog.f.a(shellHelper, inputReader);

		Supplier<com.sollerex.dialog.c.c[]> autorizedValues=() -> com.sollerex.indepth.cli.process.context.ProcessContextHolder.getDefaultParameterValues(ConfigurationKey.AVAILABLE_RULES);
		com.sollerex.dialog.h rulesInput=input(ConfigurationKey.RULE_DEF).b(configValue(ConfigurationKey.RULE_DEF)).c(autorizedValues);
		dialog.a("help_definition_group").a(rulesInput);
		return dialog.b();
	}

	/**
	 * Provide a input for a specified configuration parameter
	 * 
	 * @param attr
	 * @return a input
	 */
	private j input(ConfigurationKey attr) {
		// The label comes straight from the key, while the alias goes through naming(), which
		// configValue also uses, so both refer to the same configuration name.
		return com.sollerex.dialog.d.a(attr.getLabel(), naming(attr.getAlias()));
	}

	/**
	 * Provide a input with the given label and alias
	 * 
	 * @param label
	 * 
	 * @param alias
	 * @return a input
	 */
	private j input(String label, String alias) {
		return com.sollerex.dialog.d.a(label, alias);
	}

	/**
	 * Builds the configuration name from the given parts
	 * 
	 * @param name
	 * @return the configuration name
	 */
	private String naming(String... name) {
		// Takes any number of parts and delegates the joining rule entirely to
		// ConfigurationKey.naming.
		return ConfigurationKey.naming(name);
	}

	/**
	 * Returns the configuration associated with the key attribute
	 * 
	 * @param key
	 * @return the value
	 */
	private Supplier<String> configValue(ConfigurationKey key) {
		// With a null fallback, the supplier returns null when the key is absent, because
		// ConfigurationHolder.get falls back to orElse(defaultValue).
		return configValue(key, null);
	}

	/**
	 * Returns the configuration associated with the key attribute
	 * 
	 * @param key
	 * @return the value
	 */
	private Supplier<String> configValue(ConfigurationKey key,String defaultValue) {
		return configValueByName(naming(key.getAlias()), defaultValue);
	}

	/**
	 * Returns the configuration associated with the key attribute
	 * 
	 * @param key
	 * @param defaultValue
	 * @return the value
	 */
	private Supplier<String> configValueByName(String key, String defaultValue) {
		// Captures the key and fallback and calls defaultConfiguration only on each get(), so
		// later set() or remove() calls on the holder are reflected.
		return () -> defaultConfiguration.get(key, defaultValue);
	}

	/**
	 * Yes/No choices
	 * 
	 * @return the choices, "N" being the default one
	 */
	private com.sollerex.dialog.c.c[] yesNoChoices() {
		// Builds a new array on each call, so no two inputs share one array.
		return new com.sollerex.dialog.c.c[] {new com.sollerex.dialog.c.a("Y"), new com.sollerex.dialog.c.a("N", true)};
	}

	/**
	 * Retrieves the last execution from the session context
	 * 
	 * @return the last execution local to the CLI
	 */
	private String getLastExecutionIdentifierStrategy() {
		// Prefers the session's last execution identifier. Only when that Optional is empty does
		// it read RUN_ID by its bare alias, not through naming(), with "" when that is absent too.
		return com.sollerex.indepth.cli.process.context.ProcessContextHolder.getSessionContext().getLastExecutionIdentifier().orElseGet(() -> defaultConfiguration
				.get(ConfigurationKey.RUN_ID.getAlias(), ""));
	}

}
