/*
 * One MyBatis DAO class implements both the write and the query interfaces for app APIs. The name
 * passed to the base constructor matches the mapper file named in the class comment.
 */
package com.lc.ibps.auth.persistence.dao.impl;

import com.lc.ibps.auth.persistence.dao.AuthAppApiDao;
import com.lc.ibps.auth.persistence.dao.AuthAppApiQueryDao;
import com.lc.ibps.auth.persistence.entity.AuthAppApiPo;
import com.lc.ibps.base.framework.persistence.dao.MyBatisDao;

import org.springframework.stereotype.Repository;

/**
 * 语句见 mapper/AuthAppApi.xml
 */
@Repository
public class AuthAppApiDaoImpl extends MyBatisDao<String, AuthAppApiPo> implements AuthAppApiDao, AuthAppApiQueryDao {

	public AuthAppApiDaoImpl() {
		super("AuthAppApi");
	}
}
