package com.lc.ibps.base.framework.persistence.dao;

import com.lc.ibps.api.base.query.QueryFilter;

import java.io.Serializable;
import java.util.List;

/**
 * Stand-in for the platform's read DAO.
 */
public interface IQueryDao<PK extends Serializable, P> {

	P get(PK id);

	List<P> query(QueryFilter filter);

	List<P> findAll();

	List<P> findByKey(String statement, Object params);

	P getByKey(String statement, Object params);
}
