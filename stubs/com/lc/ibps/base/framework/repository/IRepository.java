package com.lc.ibps.base.framework.repository;

import com.lc.ibps.api.base.query.QueryFilter;

import java.io.Serializable;
import java.util.List;

/**
 * Stand-in for the platform's repository interface.
 */
public interface IRepository<PK extends Serializable, P, D> {

	D newInstance();

	D newInstance(P po);

	P get(PK id);

	List<P> query(QueryFilter filter);

	List<P> findAll();

	List<P> findByKey(String statement, String idsStatement, Object params);
}
