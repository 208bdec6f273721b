package com.lc.ibps.base.framework.persistence.dao;

import java.io.Serializable;

/**
 * Stand-in for the platform's write DAO.
 */
public interface IDao<PK extends Serializable, P> {

	void create(P po);

	void update(P po);

	void delete(PK id);

	/** Runs the named delete statement with the params. */
	void deleteByKey(String statement, Object params);

	/** Runs the named update statement with the params. */
	void updateByKey(String statement, Object params);
}
