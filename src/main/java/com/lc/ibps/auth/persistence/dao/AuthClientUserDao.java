/*
 * Write-side DAO contract for client-user bindings, implemented by AuthClientUserDaoImpl.
 */
package com.lc.ibps.auth.persistence.dao;

import com.lc.ibps.auth.persistence.entity.AuthClientUserPo;
import com.lc.ibps.base.framework.persistence.dao.IDao;

public interface AuthClientUserDao extends IDao<String, AuthClientUserPo> {
}
