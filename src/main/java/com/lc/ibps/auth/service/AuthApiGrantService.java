/*
 * Write side of grants; audit and reject each accept either JSON data or an id array. Tests show
 * that audit skips unknown ids, while reject throws on an empty id array.
 */
package com.lc.ibps.auth.service;

/**
 * API授权 服务
 */
public interface AuthApiGrantService {

	/** 申请授权 */
	void save(String jsonData);

	/** 授权：jsonData 为授权数据的JsonArray */
	void grant(String grantType, String grantKey, String jsonData);

	void deleteByIds(String[] ids);

	/** 审批：数据中有原因则为不通过 */
	void audit(String currentUserId, String jsonData);

	void audit(String currentUserId, String[] ids);

	void reject(String currentUserId, String jsonData, String cause);

	void reject(String currentUserId, String[] ids, String cause);
}
