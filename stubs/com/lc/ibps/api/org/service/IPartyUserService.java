package com.lc.ibps.api.org.service;

import com.lc.ibps.api.base.model.User;
import com.lc.ibps.base.db.model.OperatorParamter;

/**
 * Stand-in for the platform's user service: a user by account, mobile or email.
 */
public interface IPartyUserService {

	User getByAccount(String account, OperatorParamter... parameters);
}
