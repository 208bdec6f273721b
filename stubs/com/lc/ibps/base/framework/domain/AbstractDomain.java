package com.lc.ibps.base.framework.domain;

import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.framework.id.UniqueIdUtil;
import com.lc.ibps.base.framework.persistence.ParamsBuilder;
import com.lc.ibps.base.framework.persistence.dao.IDao;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.base.framework.persistence.entity.AbstractPo;
import com.lc.ibps.base.web.context.ContextUtil;

import java.io.Serializable;
import java.util.List;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stand-in for the platform's domain base: the data it holds is persisted through the IDao of the
 * subclass. There is no cache here, so the cache name and the ids of the named statements are not
 * used.
 */
public abstract class AbstractDomain<PK extends Serializable, P extends AbstractPo<PK>> {
	private P data;
	private List<P> datas;

	@PostConstruct
	protected void postConstruct() {
		init();
	}

	protected abstract void init();

	protected abstract IDao<PK, P> getInternalDao();

	protected abstract IQueryDao<PK, P> getInternalQueryDao();

	public abstract String getInternalCacheName();

	public P getData() {
		return data;
	}

	public void setData(P data) {
		this.data = data;
	}

	public void setDatas(List<P> datas) {
		this.datas = datas;
	}

	/** Inserts the data, with a new id when it has none and the current user as creator when it has none. */
	@SuppressWarnings("unchecked")
	public void create() {
		if (BeanUtils.isEmpty(data.getId())) {
			data.setId((PK) UniqueIdUtil.getId());
		}
		if (BeanUtils.isEmpty(data.getCreateBy())) {
			data.setCreateBy(ContextUtil.getCurrentUserId());
		}
		getInternalDao().create(data);
	}

	public void update() {
		getInternalDao().update(data);
	}

	public void save() {
		if (BeanUtils.isEmpty(data.getId())) {
			create();
		} else {
			update();
		}
	}

	public void createBatch() {
		for (P po : datas) {
			setData(po);
			create();
		}
	}

	public void delete(PK id) {
		getInternalDao().delete(id);
	}

	@SuppressWarnings("unchecked")
	public void deleteByIds(PK... ids) {
		for (PK id : ids) {
			delete(id);
		}
	}

	public void delete(String statement, List<PK> ids, Object params) {
		getInternalDao().deleteByKey(statement, params);
	}

	public void update(String statement, List<PK> ids, Object params) {
		getInternalDao().updateByKey(statement, params);
	}

	protected ParamsBuilder b() {
		return new ParamsBuilder();
	}

	protected Logger getLogger() {
		return LoggerFactory.getLogger(getClass());
	}
}
