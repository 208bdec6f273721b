/*
 * Write-side DAO contract for app API rows, implemented by AuthAppApiDaoImpl.
 */
package com.lc.ibps.auth.persistence.dao;

import com.lc.ibps.auth.persistence.entity.AuthAppApiPo;
import com.lc.ibps.base.framework.persistence.dao.IDao;

public interface AuthAppApiDao extends IDao<String, AuthAppApiPo> {
}
