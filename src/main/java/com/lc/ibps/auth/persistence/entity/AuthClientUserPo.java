/*
 * Binds one account of a client, named by clientKey and clientAccount, to a user account.
 * AuthClientUserRepository finds bindings by clientKey alone or by that pair.
 */
package com.lc.ibps.auth.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

/**
 * 应用用户：客户端账号绑定的用户账号
 */
public class AuthClientUserPo extends AbstractPo<String> {
	private static final long serialVersionUID = 1L;
	private String clientKey;
	private String clientAccount;
	/**
	 * The user account that the client account stands for.
	 */
	private String account;

	public String getClientKey() {
		return clientKey;
	}

	public void setClientKey(String clientKey) {
		this.clientKey = clientKey;
	}

	public String getClientAccount() {
		return clientAccount;
	}

	public void setClientAccount(String clientAccount) {
		this.clientAccount = clientAccount;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}
}
