package com.lc.ibps.base.framework.persistence.dao;

import com.lc.ibps.api.base.query.QueryFilter;

import java.io.Serializable;
import java.util.List;

import javax.annotation.Resource;

import org.apache.ibatis.session.SqlSession;

/**
 * Stand-in for the platform's MyBatis DAO base: each statement is the mapper namespace given by
 * the subclass, a dot, and the statement name. The base statements are create, update, delete,
 * get, query and findAll.
 */
public abstract class MyBatisDao<PK extends Serializable, P> implements IDao<PK, P>, IQueryDao<PK, P> {
	private final String namespace;
	@Resource
	private SqlSession sqlSession;

	protected MyBatisDao(String namespace) {
		this.namespace = namespace;
	}

	private String statement(String name) {
		return namespace + "." + name;
	}

	@Override
	public void create(P po) {
		sqlSession.insert(statement("create"), po);
	}

	@Override
	public void update(P po) {
		sqlSession.update(statement("update"), po);
	}

	@Override
	public void delete(PK id) {
		sqlSession.delete(statement("delete"), id);
	}

	@Override
	public void deleteByKey(String statement, Object params) {
		sqlSession.delete(statement(statement), params);
	}

	@Override
	public void updateByKey(String statement, Object params) {
		sqlSession.update(statement(statement), params);
	}

	@Override
	public P get(PK id) {
		return sqlSession.selectOne(statement("get"), id);
	}

	@Override
	public List<P> query(QueryFilter filter) {
		return sqlSession.selectList(statement("query"), filter);
	}

	@Override
	public List<P> findAll() {
		return sqlSession.selectList(statement("findAll"));
	}

	@Override
	public List<P> findByKey(String statement, Object params) {
		return sqlSession.selectList(statement(statement), params);
	}

	@Override
	public P getByKey(String statement, Object params) {
		return sqlSession.selectOne(statement(statement), params);
	}
}
