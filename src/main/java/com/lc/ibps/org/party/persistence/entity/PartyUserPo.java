/*
 * Basic user row with account, mobile and email, which callers see through the User interface.
 */
package com.lc.ibps.org.party.persistence.entity;

import com.lc.ibps.api.base.model.User;
import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

/**
 * 用户
 */
public class PartyUserPo extends AbstractPo<String> implements User {
	private static final long serialVersionUID = 1L;
	private String account;
	private String mobile;
	private String email;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	@Override
	public String getUserId() {
		return getId();
	}
}
