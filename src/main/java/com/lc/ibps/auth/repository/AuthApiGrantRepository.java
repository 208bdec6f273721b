/*
 * Grant lookups by grantee and by app, built on the generic repository. The plural-keys variant
 * fetches the grants of several grantees of one type in a single call.
 */
package com.lc.ibps.auth.repository;

import com.lc.ibps.auth.domain.AuthApiGrant;
import com.lc.ibps.auth.persistence.entity.AuthApiGrantPo;
import com.lc.ibps.base.framework.repository.IRepository;

import java.util.List;

public interface AuthApiGrantRepository extends IRepository<String, AuthApiGrantPo, AuthApiGrant> {

	List<AuthApiGrantPo> findByGrantKeyAppKey(String grantKey, String appKey);

	List<AuthApiGrantPo> findByGrantTypeGrantKey(String grantType, String grantKey);

	List<AuthApiGrantPo> findByGrantTypeGrantKeys(String grantType, List<String> grantKeys);

	/** 无API对应的授权 */
	List<AuthApiGrantPo> findNoLinkData();
}
