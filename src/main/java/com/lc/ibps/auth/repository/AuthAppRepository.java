/*
 * Generic app repository plus a lookup of the single app with a given appKey.
 */
package com.lc.ibps.auth.repository;

import com.lc.ibps.auth.domain.AuthApp;
import com.lc.ibps.auth.persistence.entity.AuthAppPo;
import com.lc.ibps.base.framework.repository.IRepository;

public interface AuthAppRepository extends IRepository<String, AuthAppPo, AuthApp> {

	AuthAppPo getByAppKey(String appKey);
}
