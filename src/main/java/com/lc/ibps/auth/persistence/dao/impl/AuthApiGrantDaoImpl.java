/*
 * One MyBatis DAO class implements both the write and the query interfaces for grants. The name
 * passed to the base constructor matches the mapper file named in the class comment.
 */
package com.lc.ibps.auth.persistence.dao.impl;

import com.lc.ibps.auth.persistence.dao.AuthApiGrantDao;
import com.lc.ibps.auth.persistence.dao.AuthApiGrantQueryDao;
import com.lc.ibps.auth.persistence.entity.AuthApiGrantPo;
import com.lc.ibps.base.framework.persistence.dao.MyBatisDao;

import org.springframework.stereotype.Repository;

/**
 * 语句见 mapper/AuthApiGrant.xml
 */
@Repository
public class AuthApiGrantDaoImpl extends MyBatisDao<String, AuthApiGrantPo> implements AuthApiGrantDao, AuthApiGrantQueryDao {

	public AuthApiGrantDaoImpl() {
		super("AuthApiGrant");
	}
}
