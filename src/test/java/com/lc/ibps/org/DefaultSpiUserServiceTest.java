/*
 * Tests the client-user bindings and DefaultSpiUserService.getByAccount against the database of
 * the SecurityConfiguration context. The bind helper saves a binding from an outer account of a
 * client to a platform account. The first test checks lookups by client key, and by client key
 * plus outer account. The second inserts a party_user row with JDBC and checks that getByAccount
 * finds the user by mobile, email or account, and by an outer account only when the matching
 * clientKey parameter is given.
 */
package com.lc.ibps.org;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.lc.ibps.auth.config.SecurityConfiguration;
import com.lc.ibps.auth.persistence.entity.AuthClientUserPo;
import com.lc.ibps.auth.repository.AuthClientUserRepository;
import com.lc.ibps.base.db.model.OperatorParamter;
import com.lc.ibps.base.framework.id.UniqueIdUtil;
import com.lc.ibps.org.spi.impl.DefaultSpiUserService;

import javax.annotation.Resource;
import javax.sql.DataSource;

import org.junit.jupiter.api.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

@SpringJUnitConfig(SecurityConfiguration.class)
class DefaultSpiUserServiceTest {
	@Resource
	private DefaultSpiUserService userService;
	@Resource
	private AuthClientUserRepository clientUserRepository;
	@Resource
	private DataSource dataSource;

	/**
	 * The PO is saved without an id; the first test compares the id of the returned PO with the
	 * one the repository finds.
	 */
	private AuthClientUserPo bind(String clientKey, String clientAccount, String account) {
		AuthClientUserPo po = new AuthClientUserPo();
		po.setClientKey(clientKey);
		po.setClientAccount(clientAccount);
		po.setAccount(account);
		clientUserRepository.newInstance(po).save();
		return po;
	}

	@Test
	void clientUserBindingsAreFoundByClientKeyAndAccount() {
		// A client key built from a fresh id keeps these bindings apart from other rows, so the
		// count of two below covers only the two made here.
		String clientKey = "c" + UniqueIdUtil.getId();
		AuthClientUserPo po = bind(clientKey, "outer", "inner");
		bind(clientKey, "other", "inner2");
		assertEquals(2, clientUserRepository.findByClientKey(clientKey).size());
		assertEquals(po.getId(), clientUserRepository.getByClientKeyAccount(clientKey, "outer").getId());
		// The lookup matches the outer account, not the bound platform account, so "inner" finds
		// nothing.
		assertNull(clientUserRepository.getByClientKeyAccount(clientKey, "inner"));
	}

	@Test
	void getByAccountFindsByMobileEmailAccountOrClientBinding() {
		String id = UniqueIdUtil.getId();
		String account = "u" + id;
		// The mobile is "139" plus the last 8 characters of the id, 11 in all; an id ending in
		// 12345678 gives 13912345678. The id must have at least 8 characters.
		String mobile = "139" + id.substring(id.length() - 8);
		// The row is written straight to party_user, with the email set to the account plus
		// "@example.com", so each of the three lookups below has its own value to match.
		new JdbcTemplate(dataSource).update("INSERT INTO party_user (id, account, mobile, email) VALUES (?, ?, ?, ?)",
				id, account, mobile, account + "@example.com");
		assertEquals(id, userService.getByAccount(mobile).getUserId());
		assertEquals(id, userService.getByAccount(account + "@example.com").getUserId());
		assertEquals(id, userService.getByAccount(account).getUserId());

		String clientKey = "c" + id;
		bind(clientKey, "alias" + id, account);
		// With the clientKey parameter, the alias resolves through the binding saved just above to
		// the platform account, and so to the user's id.
		assertEquals(id, userService.getByAccount("alias" + id, new OperatorParamter("clientKey", clientKey)).getUserId());
		// Without a clientKey, or with a client key that has no binding, the alias matches no user
		// and null comes back.
		assertNull(userService.getByAccount("alias" + id));
		assertNull(userService.getByAccount("alias" + id, new OperatorParamter("clientKey", "c" + UniqueIdUtil.getId())));
	}
}
