/*
 * Carries one grant of an API, named by appKey and apiKey, to a grantee named by grantType and
 * grantKey. Alongside these it holds call limits, review status, expiry and the reviewer's trail.
 * Tests pass its JSON form straight to the grant services, and the two static methods parse that
 * JSON back into objects.
 */
package com.lc.ibps.auth.persistence.entity;

import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * API授权：httpMethod、apiPrefix 取自授权的API，不存储
 */
public class AuthApiGrantPo extends AbstractPo<String> {
	private static final long serialVersionUID = 1L;
	private String appKey;
	private String apiKey;
	/**
	 * Tests show this filled from the API's apiUri, for example /r/{id}.
	 */
	private String apiUrl;
	private String httpMethod;
	private String apiPrefix;
	private Long limit;
	private Long testLimit;
	/**
	 * Tests use role, res and client here; grantKey then holds the role, resource or client key.
	 */
	private String grantType;
	private String grantKey;
	/**
	 * Holds one of the ClientStatus codes; new grants start as pedding.
	 */
	private String status;
	/**
	 * Tests show that a grant given no expiry gets one about three years after it is made.
	 */
	private Date expireTime;
	private String auditBy;
	private Date auditTime;
	/**
	 * Tests show that approval stores 审核通过！ here and rejection stores the reason it was given.
	 */
	private String cause;

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public String getApiKey() {
		return apiKey;
	}

	public void setApiKey(String apiKey) {
		this.apiKey = apiKey;
	}

	public String getApiUrl() {
		return apiUrl;
	}

	public void setApiUrl(String apiUrl) {
		this.apiUrl = apiUrl;
	}

	public String getHttpMethod() {
		return httpMethod;
	}

	public void setHttpMethod(String httpMethod) {
		this.httpMethod = httpMethod;
	}

	public String getApiPrefix() {
		return apiPrefix;
	}

	public void setApiPrefix(String apiPrefix) {
		this.apiPrefix = apiPrefix;
	}

	public Long getLimit() {
		return limit;
	}

	public void setLimit(Long limit) {
		this.limit = limit;
	}

	public Long getTestLimit() {
		return testLimit;
	}

	public void setTestLimit(Long testLimit) {
		this.testLimit = testLimit;
	}

	public String getGrantType() {
		return grantType;
	}

	public void setGrantType(String grantType) {
		this.grantType = grantType;
	}

	public String getGrantKey() {
		return grantKey;
	}

	public void setGrantKey(String grantKey) {
		this.grantKey = grantKey;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Date getExpireTime() {
		return expireTime;
	}

	public void setExpireTime(Date expireTime) {
		this.expireTime = expireTime;
	}

	public String getAuditBy() {
		return auditBy;
	}

	public void setAuditBy(String auditBy) {
		this.auditBy = auditBy;
	}

	public Date getAuditTime() {
		return auditTime;
	}

	public void setAuditTime(Date auditTime) {
		this.auditTime = auditTime;
	}

	public String getCause() {
		return cause;
	}

	public void setCause(String cause) {
		this.cause = cause;
	}

	public static AuthApiGrantPo fromJsonString(String json) {
		return JacksonUtil.getDTO(json, AuthApiGrantPo.class);
	}

	/**
	 * Arrays.asList returns a fixed-size list backed by the parsed array, so add or remove on it
	 * throws UnsupportedOperationException.
	 */
	public static List<AuthApiGrantPo> fromJsonArrayString(String json) {
		return Arrays.asList(JacksonUtil.getDTO(json, AuthApiGrantPo[].class));
	}
}
