/*
 * One MyBatis DAO class implements both the write and the query interfaces for client-user
 * bindings. The name passed to the base constructor matches the mapper file named in the class
 * comment.
 */
package com.lc.ibps.auth.persistence.dao.impl;

import com.lc.ibps.auth.persistence.dao.AuthClientUserDao;
import com.lc.ibps.auth.persistence.dao.AuthClientUserQueryDao;
import com.lc.ibps.auth.persistence.entity.AuthClientUserPo;
import com.lc.ibps.base.framework.persistence.dao.MyBatisDao;

import org.springframework.stereotype.Repository;

/**
 * 语句见 mapper/AuthClientUser.xml
 */
@Repository
public class AuthClientUserDaoImpl extends MyBatisDao<String, AuthClientUserPo> implements AuthClientUserDao, AuthClientUserQueryDao {

	public AuthClientUserDaoImpl() {
		super("AuthClientUser");
	}
}
