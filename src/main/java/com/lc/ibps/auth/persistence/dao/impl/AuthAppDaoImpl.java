/*
 * One MyBatis DAO class implements both app DAO interfaces. The name passed to the base
 * constructor matches the mapper file named in the class comment.
 */
package com.lc.ibps.auth.persistence.dao.impl;

import com.lc.ibps.auth.persistence.dao.AuthAppDao;
import com.lc.ibps.auth.persistence.dao.AuthAppQueryDao;
import com.lc.ibps.auth.persistence.entity.AuthAppPo;
import com.lc.ibps.base.framework.persistence.dao.MyBatisDao;

import org.springframework.stereotype.Repository;

/**
 * 语句见 mapper/AuthApp.xml
 */
@Repository
public class AuthAppDaoImpl extends MyBatisDao<String, AuthAppPo> implements AuthAppDao, AuthAppQueryDao {

	public AuthAppDaoImpl() {
		super("AuthApp");
	}
}
