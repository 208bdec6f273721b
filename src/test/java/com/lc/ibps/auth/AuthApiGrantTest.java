/*
 * Runs the grant write and query services against the shared test setup. Each test creates its
 * grantees with newKey, so rows from other tests do not interfere. Stored rows are read back
 * through grantsOf or the repository, and notifications are checked through lastMessage and
 * messageCount. Tests that need a creator or a reviewer first set the current user through
 * ContextUtil, because the services stamp that user on the rows.
 */
package com.lc.ibps.auth;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.auth.domain.AuthApiGrant;
import com.lc.ibps.auth.persistence.entity.AuthApiGrantPo;
import com.lc.ibps.auth.persistence.entity.AuthAppApiPo;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.time.DateUtil;
import com.lc.ibps.base.web.context.ContextUtil;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

class AuthApiGrantTest extends AuthTestSupport {

	/** Grants one pending API to a client as user "creator"; gives the stored grant. */
	private AuthApiGrantPo pending(String client, String appKey, String apiKey, String extra) {
		ContextUtil.setCurrentUserId("creator");
		grantService.grant("client", client, "[{\"appKey\":\"" + appKey + "\",\"apiKey\":\"" + apiKey + "\"" + extra + "}]");
		List<AuthApiGrantPo> pos = grantsOf("client", client);
		return pos.get(pos.size() - 1);
	}

	@Test
	void saveStoresPendingApplicationAndMailsAdmins() {
		String client = newKey();
		ContextUtil.setCurrentUserId("applicant");
		grantService.save("{\"appKey\":\"a\",\"apiKey\":\"k\",\"grantType\":\"client\",\"grantKey\":\"" + client + "\"}");
		AuthApiGrantPo po = grantsOf("client", client).get(0);
		assertNotNull(po.getId());
		assertEquals("pedding", po.getStatus());
		assertEquals("applicant", po.getCreateBy());
		assertEquals("mail", lastMessage().get("type"));
		assertEquals(Arrays.asList("1"), lastMessage().get("receivers"));
		assertEquals("您有新的API授权申请需要审批！", lastMessage().get("content"));
	}

	@Test
	void grantStoresEachEntryPendingWithDefaultOrGivenExpiry() {
		String client = newKey();
		int before = messageCount();
		// k1 has no expiry and k2 has an explicit epoch-millisecond one, so both the default path
		// and the given path are checked.
		grantService.grant("client", client, "[{\"apiKey\":\"k1\"},{\"apiKey\":\"k2\",\"expireTime\":4102444800000}]");
		List<AuthApiGrantPo> pos = grantsOf("client", client);
		assertEquals(2, pos.size());
		for (AuthApiGrantPo po : pos) {
			assertEquals("pedding", po.getStatus());
			Date expected = "k1".equals(po.getApiKey()) ? DateUtil.addYears(new Date(), 3) : new Date(4102444800000L);
			// A minute of slack covers the time between the grant and this check; k1 must land
			// about three years out.
			assertTrue(Math.abs(expected.getTime() - po.getExpireTime().getTime()) < 60000);
		}
		// The whole batch sends a single notification, not one per entry.
		assertEquals(before + 1, messageCount());
		// A blank grantKey throws, and so does a JSON object given in place of an array.
		assertThrows(BaseException.class, () -> grantService.grant("client", "", "[]"));
		assertThrows(BaseException.class, () -> grantService.grant("client", client, "{\"apiKey\":\"k\"}"));
	}

	@Test
	void auditApprovesPendingGrantsAndNotifiesCreator() {
		String client = newKey();
		AuthApiGrantPo po = pending(client, "a", "k", "");
		// The JSON from the query service goes straight back into audit, so the read shape and the
		// write shape must stay compatible.
		grantService.audit("auditor", queryService.get(po.getId()));
		AuthApiGrantPo audited = grantRepository.get(po.getId());
		assertEquals("effect", audited.getStatus());
		assertEquals("auditor", audited.getAuditBy());
		assertNotNull(audited.getAuditTime());
		assertEquals("审核通过！", audited.getCause());
		assertEquals(Arrays.asList("creator"), lastMessage().get("receivers"));
		assertEquals("您的API授权申请已审批通过！", lastMessage().get("content"));
		// Auditing the now effective grant a second time throws.
		assertThrows(BaseException.class, () -> grantService.audit("auditor", queryService.get(po.getId())));

		AuthApiGrantPo second = pending(client, "a", "k2", "");
		// The unknown id is skipped rather than failing the batch, and the real id is still
		// approved.
		grantService.audit("auditor", new String[] { "unknown", second.getId() });
		assertEquals("effect", grantRepository.get(second.getId()).getStatus());
	}

	@Test
	void rejectStoresCauseAndNotifiesCreator() {
		String client = newKey();
		AuthApiGrantPo po = pending(client, "a", "k", "");
		grantService.reject("auditor", queryService.get(po.getId()), "no");
		assertEquals("nopass", grantRepository.get(po.getId()).getStatus());
		assertEquals("no", grantRepository.get(po.getId()).getCause());
		assertEquals("您的API授权申请审核不通过！失败原因：no", lastMessage().get("content"));

		AuthApiGrantPo byIds = pending(client, "a", "k2", "");
		grantService.reject("auditor", new String[] { byIds.getId() }, "late");
		assertEquals("late", grantRepository.get(byIds.getId()).getCause());

		AuthApiGrantPo withCause = pending(client, "a", "k3", ",\"cause\":\"why\"");
		// toJsonString carries the cause that was added through extra, so audit takes the
		// rejecting path.
		grantService.audit("auditor", withCause.toJsonString());
		assertEquals("nopass", grantRepository.get(withCause.getId()).getStatus());
		assertThrows(BaseException.class, () -> grantService.reject("auditor", new String[0], "x"));
	}

	@Test
	void deleteAndReadGrantsAsJson() {
		String client = newKey();
		AuthAppApiPo api = api("a", "get", "/r/{id}");
		AuthApiGrantPo po = pending(client, "a", api.getApiKey(), "");
		String json = queryService.get(po.getId());
		// The grant JSON must carry apiUrl, httpMethod and apiPrefix taken from the API row; /p is
		// the prefix the api helper registers.
		assertTrue(json.contains("\"apiUrl\":\"/r/{id}\"") && json.contains("\"httpMethod\":\"get\"") && json.contains("\"apiPrefix\":\"/p\""), json);
		assertTrue(queryService.query(new QueryFilter().addFilter("grantKey", client)).contains(po.getId()));
		assertTrue(queryService.findAll().contains(po.getId()));

		grantService.deleteByIds(new String[] { po.getId() });
		// After deletion, both get and query return null.
		assertNull(queryService.get(po.getId()));
		assertNull(queryService.query(new QueryFilter().addFilter("grantKey", client)));
	}

	@Test
	void isPermittedOnlyForEffectiveUnexpiredGrantOfMatchingUri() {
		String client = newKey();
		String appKey = newKey();
		AuthAppApiPo api = api(appKey, "get", "/users/{id}/roles");
		AuthApiGrantPo po = pending(client, appKey, api.getApiKey(), "");
		// A pending grant does not yet permit the call.
		assertEquals("false", queryService.isPermitted(client, appKey, "/users/7/roles"));
		grantService.audit("auditor", new String[] { po.getId() });
		assertEquals("true", queryService.isPermitted(client, appKey, "/users/7/roles"));
		// {id} matches the single segment 7, but a shorter path or a different last segment fails
		// to match the template.
		assertEquals("false", queryService.isPermitted(client, appKey, "/users/7"));
		assertEquals("false", queryService.isPermitted(client, appKey, "/users/7/rights"));

		String expiredClient = newKey();
		// A separate client keeps this grant apart from the first; with the given expireTime it is
		// refused even after approval.
		AuthApiGrantPo expired = pending(expiredClient, appKey, api.getApiKey(), ",\"expireTime\":946684800000");
		grantService.audit("auditor", new String[] { expired.getId() });
		assertEquals("false", queryService.isPermitted(expiredClient, appKey, "/users/7/roles"));
	}

	@Test
	void roleGrantsCopyDeleteAndPassAll() {
		String role = newKey();
		grantService.grant("role", role, "[{\"apiKey\":\"k1\"},{\"apiKey\":\"k2\"}]");
		AuthApiGrant domain = grantRepository.newInstance();
		String copy = newKey();
		// The new key comes first and the source role second; the copy gets its own rows, as the
		// later delete shows.
		domain.copy(copy, role);
		assertEquals(2, grantsOf("role", copy).size());

		ContextUtil.setCurrentUserId("boss");
		// The argument is the grant type, not a role key; the role's grants become effective with
		// auditBy taken from the current user.
		domain.passAllByRole("role");
		for (AuthApiGrantPo po : grantsOf("role", role)) {
			assertEquals("effect", po.getStatus());
			assertEquals("boss", po.getAuditBy());
		}
		domain.deleteByGrantTypeAndGrantKey("role", role);
		assertEquals(0, grantsOf("role", role).size());
		// Deleting the source's grants leaves both copied rows in place.
		assertEquals(2, grantsOf("role", copy).size());
	}
}
