package com.lc.ibps.auth;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.lc.ibps.auth.persistence.entity.AuthAppApiPo;
import com.lc.ibps.base.core.exception.BaseException;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class AuthAppApiTest extends AuthTestSupport {

	@Test
	void apiLookups() {
		String appKey = newKey();
		String uri = "/" + newKey() + "/{id}";
		AuthAppApiPo get = api(appKey, "get", uri);
		AuthAppApiPo post = api(appKey, "post", "/" + newKey());

		assertEquals(get.getId(), apiRepository.getByApiKey(get.getApiKey()).getId());
		assertEquals(get.getId(), apiRepository.getByApiUri(uri).getId());
		assertEquals(get.getId(), apiRepository.getByApiMethodPrefixUri("get", "/p", uri).getId());
		assertNull(apiRepository.getByApiMethodPrefixUri("post", "/p", uri));
		assertEquals(get.getId(), apiRepository.getByAppKeyApiUri(appKey, uri).getId());
		assertNull(apiRepository.getByAppKeyApiUri(newKey(), uri));
		assertEquals(2, apiRepository.findByAppKey(appKey).size());
		assertEquals(2, apiRepository.findByApiKeys(Arrays.asList(get.getApiKey(), post.getApiKey(), "none")).size());

		assertDoesNotThrow(() -> apiRepository.exist(get.getId(), get.getApiKey()));
		assertDoesNotThrow(() -> apiRepository.exist(null, newKey()));
		assertThrows(BaseException.class, () -> apiRepository.exist(post.getId(), get.getApiKey()));
	}
}
