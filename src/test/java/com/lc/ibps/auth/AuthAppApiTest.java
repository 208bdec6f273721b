/*
 * Checks four things: API import from a Swagger document served by a local HTTP server, copying
 * resource grants onto a role, the asynchronous bulk grant of filtered APIs, and the API lookups.
 * Each test works on keys from newKey, except the import test, whose document fixes the app key
 * demo.
 */
package com.lc.ibps.auth;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.auth.domain.AuthAppApi;
import com.lc.ibps.auth.persistence.entity.AuthApiGrantPo;
import com.lc.ibps.auth.persistence.entity.AuthAppApiPo;
import com.lc.ibps.auth.repository.AuthAppRepository;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.time.DateUtil;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;

class AuthAppApiTest extends AuthTestSupport {
	@Resource
	private AuthAppRepository appRepository;

	/**
	 * Polls up to 100 times, 100 ms apart, for about ten seconds in all. On timeout it returns
	 * silently, so the assertions that follow report the failure.
	 */
	private static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(100);
		}
	}

	@Test
	void importApiRegistersTheAppAndEachMethodOfEachPathOnce() throws Exception {
		byte[] body = getClass().getResourceAsStream("/swagger.json").readAllBytes();
		// Port 0 lets the system pick a free port and backlog 0 asks for its default; the URL
		// below reads the chosen port back.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		try {
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/swagger.json";
			String client = newKey();
			// A client grant whose apiKey matches no API; it is gone after the imports.
			grantService.grant("client", client, "[{\"apiKey\":\"" + newKey() + "\"}]");
			apiRepository.newInstance().importApi(url, "cover");
			// Both imports together still leave three APIs for demo, so the second import adds no
			// duplicates.
			apiRepository.newInstance().importApi(url, null);

			assertEquals(3, apiRepository.findByAppKey("demo").size());
			assertEquals("Demo", appRepository.getByAppKey("demo").getAppName());
			// The key joins method, prefix and URI: post with /demo and /users gives
			// post_demo_users.
			AuthAppApiPo post = apiRepository.getByApiKey("post_demo_users");
			assertEquals("/demo", post.getApiPrefix());
			assertEquals("/users", post.getApiUri());
			assertEquals("Add a user", post.getApiName());
			assertEquals("Y", post.getSubmitCtrl());
			assertEquals("auth", post.getScope());
			assertEquals(120L, post.getLimit());
			assertEquals(60L, post.getTestLimit());
			assertEquals("get", apiRepository.getByApiKey("get_demo_users_id").getHttpMethod());
			assertEquals(0, grantsOf("client", client).size());
		} finally {
			server.stop(0);
		}
		// An unreachable URL surfaces as a BaseException.
		assertThrows(BaseException.class, () -> apiRepository.newInstance().importApi("http://127.0.0.1:1/", null));
	}

	@Test
	void resSynToRoleGrantsTheResourcesMissingApisToTheRole() {
		String appKey = newKey();
		AuthAppApiPo first = api(appKey, "get", "/first");
		AuthAppApiPo second = api(appKey, "get", "/second");
		String res1 = newKey(), res2 = newKey(), role = newKey();
		grantService.grant("res", res1, "[{\"apiKey\":\"" + first.getApiKey() + "\"}]");
		grantService.grant("res", res2, "[{\"apiKey\":\"" + second.getApiKey() + "\"}]");
		// The role already holds first, so syncing from both resources should add only second.
		grantService.grant("role", role, "[{\"apiKey\":\"" + first.getApiKey() + "\"}]");

		AuthAppApi domain = apiRepository.newInstance();
		domain.resSynToRole(role, Arrays.asList(res1, res2));
		// Filtering on effect leaves out the role's pending grant on first. The single row found
		// is therefore the one the sync added, and it is already approved.
		List<AuthApiGrantPo> added = grantRepository.query(new QueryFilter().addFilter("grantKey", role).addFilter("status", "effect"));
		assertEquals(1, added.size());
		assertEquals(second.getApiKey(), added.get(0).getApiKey());
		assertEquals("/second", added.get(0).getApiUrl());
		assertEquals(appKey, added.get(0).getAppKey());
		// Running the sync again adds nothing, and the role keeps two grants.
		domain.resSynToRole(role, Arrays.asList(res1, res2));
		assertEquals(2, grantsOf("role", role).size());
	}

	@Test
	void addAllApiGrantsEachFilteredApiOrTellsTheAdmins() throws Exception {
		String appKey = newKey(), role = newKey();
		api(appKey, "get", "/all");
		api(appKey, "post", "/all");
		grantRepository.newInstance().addAllApi(new QueryFilter().addFilter("appKey", appKey), "role", role);
		// addAllApi returns before the grants exist, so the test waits for both rows.
		await(() -> grantsOf("role", role).size() == 2);
		for (AuthApiGrantPo po : grantsOf("role", role)) {
			assertEquals("pedding", po.getStatus());
			assertTrue(Math.abs(DateUtil.addYears(new Date(), 3).getTime() - po.getExpireTime().getTime()) < 60000);
		}

		int before = messageCount();
		// a grant type longer than its column fails the insert
		grantRepository.newInstance().addAllApi(new QueryFilter().addFilter("appKey", appKey), newKey(), role);
		// The insert fails off the caller's thread, so no exception reaches the caller; the
		// failure shows up instead as an inner message to receiver 1.
		await(() -> messageCount() > before);
		assertEquals("inner", lastMessage().get("type"));
		assertEquals(Arrays.asList("1"), lastMessage().get("receivers"));
	}

	@Test
	void apiLookups() {
		String appKey = newKey();
		// A random path segment keeps getByApiUri, which takes no app key, from matching other
		// tests' rows.
		String uri = "/" + newKey() + "/{id}";
		AuthAppApiPo get = api(appKey, "get", uri);
		AuthAppApiPo post = api(appKey, "post", "/" + newKey());

		assertEquals(get.getId(), apiRepository.getByApiKey(get.getApiKey()).getId());
		assertEquals(get.getId(), apiRepository.getByApiUri(uri).getId());
		assertEquals(get.getId(), apiRepository.getByApiMethodPrefixUri("get", "/p", uri).getId());
		assertNull(apiRepository.getByApiMethodPrefixUri("post", "/p", uri));
		assertEquals(get.getId(), apiRepository.getByAppKeyApiUri(appKey, uri).getId());
		// The app key is part of the match, so a fresh key finds nothing.
		assertNull(apiRepository.getByAppKeyApiUri(newKey(), uri));
		assertEquals(2, apiRepository.findByAppKey(appKey).size());
		// Unknown keys such as none are ignored, not returned as null entries.
		assertEquals(2, apiRepository.findByApiKeys(Arrays.asList(get.getApiKey(), post.getApiKey(), "none")).size());

		assertDoesNotThrow(() -> apiRepository.exist(get.getId(), get.getApiKey()));
		assertDoesNotThrow(() -> apiRepository.exist(null, newKey()));
		// exist passes for an API's own key and for an unused key with a null id. It throws when
		// the id of another API claims a key that is already taken.
		assertThrows(BaseException.class, () -> apiRepository.exist(post.getId(), get.getApiKey()));
	}
}
