/*
 * Holds service endpoint addresses and a default version, bound by Spring Boot from properties
 * under the service prefix through the setters. Relaxed binding lets service.help-rule-url or
 * service.helpRuleUrl fill helpRuleUrl. Every field is an unchecked string that stays null when
 * its key is absent, and being package-private it can also be read directly from this package.
 */
package com.sollerex.indepth.cli.config;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

@Component
@ConfigurationProperties(prefix = "service")
public class ServiceSettings {

    /**
     * Bound from service.download-cli-url, a key separate from service.download-url.
     */
    String downloadCliUrl;

    String downloadUrl;
    String uploadUrl;
    String versionUrl;
    /**
     * A version string rather than an address, returned unchanged by getDefaultVersion.
     */
    String defaultVersion;
    String ruleUrl;
    String helpRuleUrl;
    String projectUrl;
    String projectInfoUrl;
    String userUrl;
    String userSubscribeUrl;
    String userUnsubscribeUrl;
    String userSigninUrl;
    String executionStartUrl;
    String executionStopUrl;
    /**
     * Distinct from executionResultsUrl below: the keys are service.execution-result-details-url
     * and service.execution-results-url.
     */
    String executionResultDetailsUrl;
    String executionResultsUrl;
    String historyUrl;
    /**
     * Spelled licence, so the key is service.licence-info-url, while licenseAgreementUrl uses
     * service.license-agreement-url; a properties file must follow each spelling or the field
     * stays null.
     */
    String licenceInfoUrl;

    /**
     * These two sit apart from the user and execution groups but bind the same way, from
     * service.sessions-url and service.license-agreement-url.
     */
    String sessionsUrl;
    String licenseAgreementUrl;

    // Delete 

    String deleteExecutionUrl;
    
    String deleteUserUrl;

    String userListUrl;

    // Operations
    String projectListUrl;
    /**
     * Spelled entreprise, so its keys are service.entreprise-list-url and
     * service.entreprise-delete-url; an enterprise spelling would not bind.
     */
    String entrepriseListUrl;
    String entrepriseDeleteUrl;

    public String getDownloadCliUrl()
    {
        return downloadCliUrl;
    }

    /**
     * Binding goes through the setters, so removing one stops that key from binding.
     */
    public void setDownloadCliUrl(String downloadCliUrl)
    {
        this.downloadCliUrl = downloadCliUrl;
    }

    /**
     * Returns the value of service.download-url, not the CLI download address.
     */
    public String getDownloadUrl()
    {
        return downloadUrl;
    }

    /**
     * Called during binding only when service.upload-url is set; otherwise uploadUrl stays null.
     */
    public void setUploadUrl(String uploadUrl) 
    {
        this.uploadUrl = uploadUrl;
    }

    public String getUploadUrl() 
    {
        return uploadUrl;
    }

    public void setDownloadUrl(String downloadUrl)
    {
        this.downloadUrl = downloadUrl;
    }

    public String getVersionUrl()
    {
        return versionUrl;
    }

    public void setVersionUrl(String versionUrl)
    {
        this.versionUrl = versionUrl;
    }

    public String getDefaultVersion()
    {
        return defaultVersion;
    }

    public void setDefaultVersion(String defaultVersion)
    {
        this.defaultVersion = defaultVersion;
    }

    public String getRuleUrl()
    {
        return ruleUrl;
    }

    public void setRuleUrl(String ruleUrl)
    {
        this.ruleUrl = ruleUrl;
    }

    public String getHelpRuleUrl()
    {
        return helpRuleUrl;
    }

    public void setHelpRuleUrl(String helpRuleUrl)
    {
        this.helpRuleUrl = helpRuleUrl;
    }


    /**
     * getProjectUrl and getProjectInfoUrl read separate keys, service.project-url and
     * service.project-info-url.
     */
    public String getProjectUrl()
    {
        return projectUrl;
    }

    public String getProjectInfoUrl()
    {
        return projectInfoUrl;
    }

    public void setProjectInfoUrl(String projectInfoUrl)
    {
        this.projectInfoUrl = projectInfoUrl;
    }

    public void setProjectUrl(String projectUrl)
    {
        this.projectUrl = projectUrl;
    }

    public String getProjectListUrl() 
    {
        return projectListUrl;
    }

    public void setProjectListUrl(String projectListUrl) 
    {
        this.projectListUrl = projectListUrl;
    }

    public String getEntrepriseListUrl() 
    {
        return entrepriseListUrl;
    }

    public void setEntrepriseListUrl(String entrepriseListUrl) 
    {
        this.entrepriseListUrl = entrepriseListUrl;
    }

    public String getEntrepriseDeleteUrl() 
    {
        return entrepriseDeleteUrl;
    }

    public void setEntrepriseDeleteUrl(String entrepriseDeleteUrl) 
    {
        this.entrepriseDeleteUrl = entrepriseDeleteUrl;
    }

    public String getUserUrl()
    {
        return userUrl;
    }

    public void setUserUrl(String userUrl)
    {
        this.userUrl = userUrl;
    }

    /**
     * Subscribe and unsubscribe use separate keys, service.user-subscribe-url and
     * service.user-unsubscribe-url.
     */
    public String getUserSubscribeUrl()
    {
        return userSubscribeUrl;
    }

    public void setUserSubscribeUrl(String userSubscribeUrl)
    {
        this.userSubscribeUrl = userSubscribeUrl;
    }

    public String getUserUnsubscribeUrl() 
    {
        return userUnsubscribeUrl;
    }

    public void setUserUnsubscribeUrl(String userUnsubscribeUrl) 
    {
        this.userUnsubscribeUrl = userUnsubscribeUrl;
    }

    public String getUserSigninUrl()
    {
        return userSigninUrl;
    }

    public void setUserSigninUrl(String userSigninUrl)
    {
        this.userSigninUrl = userSigninUrl;
    }

    public String getDeleteUserUrl()
    {
        return deleteUserUrl;
    }

    public void setDeleteUserUrl(String deleteUserUrl)
    {
        this.deleteUserUrl = deleteUserUrl;
    }

    /**
     * Start and stop addresses bind from service.execution-start-url and
     * service.execution-stop-url.
     */
    public String getExecutionStartUrl()
    {
        return executionStartUrl;
    }

    public void setExecutionStartUrl(String executionStartUrl)
    {
        this.executionStartUrl = executionStartUrl;
    }

    public String getExecutionStopUrl()
    {
        return executionStopUrl;
    }

    public void setExecutionStopUrl(String executionStopUrl)
    {
        this.executionStopUrl = executionStopUrl;
    }

    public String getHistoryUrl() 
    {
        return historyUrl;
    }

    public void setHistoryUrl(String historyUrl) 
    {
        this.historyUrl = historyUrl;
    }

    public String getExecutionResultDetailsUrl() 
    {
        return executionResultDetailsUrl;
    }

    public void setExecutionResultDetailsUrl(String executionResultDetailsUrl) 
    {
        this.executionResultDetailsUrl = executionResultDetailsUrl;
    }

    public String getDeleteExecutionUrl() 
    {
        return deleteExecutionUrl;
    }

    public void setDeleteExecutionUrl(String deleteExecutionUrl) 
    {
        this.deleteExecutionUrl = deleteExecutionUrl;
    }

    public String getUserListUrl() 
    {
        return userListUrl;
    }

    public void setUserListUrl(String userListUrl) 
    {
        this.userListUrl = userListUrl;
    }

    public String getExecutionResultsUrl()
    {
        return executionResultsUrl;
    }

    public String getLicenseAgreementUrl()
    {
        return licenseAgreementUrl;
    }
    
    public void setLicenseAgreementUrl(String licenseAgreementUrl)
    {
        this.licenseAgreementUrl = licenseAgreementUrl;
    }

    public void setExecutionResultsUrl(String executionResultsUrl)
    {
        this.executionResultsUrl = executionResultsUrl;
    }

    public String getLicenceInfoUrl() 
    {
        return licenceInfoUrl;
    }

    public void setLicenceInfoUrl(String licenceInfoUrl) 
    {
        this.licenceInfoUrl = licenceInfoUrl;
    }

    public String getSessionsUrl() 
    {
        return sessionsUrl;
    }

    public void setSessionsUrl(String sessionsUrl) 
    {
        // Bound from service.sessions-url; getSessionsUrl returns null until binding has run.
        this.sessionsUrl = sessionsUrl;
    }
}
