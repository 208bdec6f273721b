/*
 * Finds one user by account, mobile or email, each through getByKey with a statement of the same
 * name. It extends MyBatisDao directly rather than the generic repository base.
 */
package com.lc.ibps.org.party.repository;

import com.lc.ibps.base.framework.persistence.dao.MyBatisDao;
import com.lc.ibps.org.party.persistence.entity.DefaultPartyUserPo;

import org.springframework.stereotype.Repository;

/**
 * 用户查找，语句见 mapper/DefaultPartyUser.xml
 */
@Repository
public class DefaultPartyUserRepository extends MyBatisDao<String, DefaultPartyUserPo> {

	public DefaultPartyUserRepository() {
		super("DefaultPartyUser");
	}

	public DefaultPartyUserPo getByAccount(String account) {
		return getByKey("getByAccount", account);
	}

	public DefaultPartyUserPo getByMobile(String mobile) {
		return getByKey("getByMobile", mobile);
	}

	public DefaultPartyUserPo getByEmail(String email) {
		return getByKey("getByEmail", email);
	}
}
