/*
 * Read side of grants, returning JSON text. Tests show that get and query return null, not empty
 * JSON, when nothing matches.
 */
package com.lc.ibps.auth.service;

import com.lc.ibps.api.base.query.QueryFilter;

/**
 * API授权 查询服务：结果为JSON
 */
public interface AuthApiGrantQueryService {

	String get(String id);

	String query(QueryFilter filter);

	String findAll();

	/** 客户端是否可调用该URI："true" 或 "false" */
	String isPermitted(String clientId, String appKey, String apiUri);
}
