/*
 * Finds client-user bindings: either all bindings for one client key, or the one for a client key
 * and client account.
 */
package com.lc.ibps.auth.repository;

import com.lc.ibps.auth.domain.AuthClientUser;
import com.lc.ibps.auth.persistence.entity.AuthClientUserPo;
import com.lc.ibps.base.framework.repository.IRepository;

import java.util.List;

public interface AuthClientUserRepository extends IRepository<String, AuthClientUserPo, AuthClientUser> {

	List<AuthClientUserPo> findByClientKey(String clientkey);

	AuthClientUserPo getByClientKeyAccount(String clientkey, String clientAccount);
}
