/*
 * Query-side DAO contract for app API rows, also implemented by AuthAppApiDaoImpl.
 */
package com.lc.ibps.auth.persistence.dao;

import com.lc.ibps.auth.persistence.entity.AuthAppApiPo;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;

public interface AuthAppApiQueryDao extends IQueryDao<String, AuthAppApiPo> {
}
