/*
 * Write-side DAO contract for API grant rows, implemented by AuthApiGrantDaoImpl.
 */
package com.lc.ibps.auth.persistence.dao;

import com.lc.ibps.auth.persistence.entity.AuthApiGrantPo;
import com.lc.ibps.base.framework.persistence.dao.IDao;

public interface AuthApiGrantDao extends IDao<String, AuthApiGrantPo> {
}
