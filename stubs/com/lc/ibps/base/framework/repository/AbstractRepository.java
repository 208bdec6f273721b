package com.lc.ibps.base.framework.repository;

import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.base.framework.persistence.ParamsBuilder;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

import java.io.Serializable;
import java.util.List;

/**
 * Stand-in for the platform's repository base: reads through the IQueryDao of the subclass. There
 * is no cache here, so findByKey runs the statement itself and needs no ids statement.
 */
public abstract class AbstractRepository<PK extends Serializable, P extends AbstractPo<PK>, D extends AbstractDomain<PK, P>>
		implements IRepository<PK, P, D> {

	protected abstract IQueryDao<PK, P> getQueryDao();

	public abstract String getInternalCacheName();

	/** Hook run on each PO that get reads, null included. */
	protected void getInternal(P po) {
	}

	@Override
	public P get(PK id) {
		P po = getQueryDao().get(id);
		getInternal(po);
		return po;
	}

	@Override
	public List<P> query(QueryFilter filter) {
		return getQueryDao().query(filter);
	}

	@Override
	public List<P> findAll() {
		return getQueryDao().findAll();
	}

	@Override
	public List<P> findByKey(String statement, String idsStatement, Object params) {
		return getQueryDao().findByKey(statement, params);
	}

	protected P transferPo(P po) {
		return BeanUtils.isEmpty(po) ? null : po;
	}

	protected ParamsBuilder b() {
		return new ParamsBuilder();
	}
}
