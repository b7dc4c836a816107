package com.sollerex.indepth.cli.session;

import java.util.Optional;

/**
 * Per-shell state. By default it is in demo mode, not logged in, and the license is not accepted.
 */
public class Session 
{
	private String sessionId;
	private boolean logged = false;

	private String coreEngineLibraryName;
	
	/**
	 * Cached password for later use
	 */
	private String password;
	
	/**
	 * Stored the last execution identifier if any
	 */
	private String lastExecutionIdentifier;

	/**
	 * Request identifier if any
	 */
	private String requestIdentifier;
	
	
	/**
	 * Boolean to indicate if we are running in demo mode.
	 */
	private boolean demo = true;
	
	
	/**
	 * Boolean to indicate if we are running the open source version
	 */
	private boolean openSource = false;
	
	/**
	 * Open source repository
	 */
	private String openSourceRepository;
	
	/**
	 * Flag to check if the end user as agreed to the license agreement
	 */
	private boolean licenseAgreementAccepted = false;

	public boolean isLogged() {
		return logged;
	}
	
	public void setLogged(boolean logged) {
		this.logged = logged;
	}

	public String getCoreEngineLibraryName() {
		return coreEngineLibraryName;
	}

	public void setCoreEngineLibraryName(String coreEngineLibraryName) {
		this.coreEngineLibraryName = coreEngineLibraryName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * The Optional is empty until an identifier is set, or again after it is set to null.
	 */
	public Optional<String> getLastExecutionIdentifier() {
		return Optional.ofNullable(lastExecutionIdentifier);
	}

	public void setLastExecutionIdentifier(String lastExecutionIdentifier) {
		this.lastExecutionIdentifier = lastExecutionIdentifier;
	}
	
	public Optional<String> getRequestIdentifier() {
		return Optional.ofNullable(requestIdentifier);
	}

	public void setRequestIdentifier(String requestIdentifier) {
		this.requestIdentifier = requestIdentifier;
	}

	public boolean isDemo() {
		return demo;
	}

	public void setDemo(boolean demo) {
		this.demo = demo;
	}
	
	public boolean isOpenSource() {
		return this.openSource;
	}
	
	public void setOpenSource(boolean openSource) {
		this.openSource = openSource;
	}

	public String getOpenSourceRepository() {
		// Gives "" instead of null, so callers can use the result without a null check.
		return this.openSourceRepository == null? "" : this.openSourceRepository;
	}

	public void setOpenSourceRepository(String openSourceRepository) {
		this.openSourceRepository = openSourceRepository;
	}

	public boolean isLicenseAgreementAccepted() {
		return licenseAgreementAccepted;
	}

	public void setLicenseAgreementAccepted(boolean licenseAgreementAccepted) {
		this.licenseAgreementAccepted = licenseAgreementAccepted;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}


}
