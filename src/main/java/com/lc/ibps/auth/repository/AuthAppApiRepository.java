/*
 * Lookups of registered APIs by app, key, URI or the method-prefix-URI triple, plus a uniqueness
 * check on apiKey.
 */
package com.lc.ibps.auth.repository;

import com.lc.ibps.auth.domain.AuthAppApi;
import com.lc.ibps.auth.persistence.entity.AuthAppApiPo;
import com.lc.ibps.base.framework.repository.IRepository;

import java.util.List;

public interface AuthAppApiRepository extends IRepository<String, AuthAppApiPo, AuthAppApi> {

	List<AuthAppApiPo> findByAppKey(String appKey);

	AuthAppApiPo getByApiKey(String apiKey);

	AuthAppApiPo getByApiUri(String uri);

	/** API标识已被其他API使用时抛出异常 */
	void exist(String id, String apiKey);

	/**
	 * Tests show all three parts must match: the same prefix and URI with post in place of get
	 * gives null.
	 */
	AuthAppApiPo getByApiMethodPrefixUri(String httpMethod, String apiPrefix, String uri);

	AuthAppApiPo getByAppKeyApiUri(String appKey, String uri);

	List<AuthAppApiPo> findByApiKeys(List<String> apiKeys);
}
