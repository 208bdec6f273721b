/*
 * Base for Spring-wired tests of API grants: it injects the grant service, the grant query service
 * and the two repositories from the SecurityConfiguration context, and gives helpers that the
 * tests share. A test registers APIs with api(), then reads the grants made for a grant type and
 * key back with grantsOf. It checks what the code under test sent through
 * MessageQueueProductorUtil with lastMessage and messageCount.
 */
package com.lc.ibps.auth;

import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.auth.config.SecurityConfiguration;
import com.lc.ibps.auth.persistence.entity.AuthApiGrantPo;
import com.lc.ibps.auth.persistence.entity.AuthAppApiPo;
import com.lc.ibps.auth.repository.AuthApiGrantRepository;
import com.lc.ibps.auth.repository.AuthAppApiRepository;
import com.lc.ibps.auth.service.AuthApiGrantQueryService;
import com.lc.ibps.auth.service.AuthApiGrantService;
import com.lc.ibps.base.framework.id.UniqueIdUtil;
import com.lc.ibps.cloud.message.util.MessageQueueProductorUtil;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/** The library's context on the MariaDB of db/start.sh; each test uses keys of its own. */
@SpringJUnitConfig(SecurityConfiguration.class)
public abstract class AuthTestSupport {
	@Resource
	protected AuthApiGrantService grantService;
	@Resource
	protected AuthApiGrantQueryService queryService;
	@Resource
	protected AuthApiGrantRepository grantRepository;
	@Resource
	protected AuthAppApiRepository apiRepository;

	/**
	 * A "t" in front of a new unique id gives a fresh key on each call, so tests that share one
	 * database don't match each other's rows.
	 */
	protected static String newKey() {
		return "t" + UniqueIdUtil.getId();
	}

	/** Registers an API through its domain. */
	protected AuthAppApiPo api(String appKey, String httpMethod, String uri) {
		AuthAppApiPo po = new AuthAppApiPo();
		po.setAppKey(appKey);
		po.setApiKey(newKey());
		po.setHttpMethod(httpMethod);
		po.setApiPrefix("/p");
		po.setApiUri(uri);
		po.setLimit(120L);
		// The PO goes to a new domain instance and is inserted by create(), so every field above
		// must be set first; the same PO is returned so the test can read its appKey and apiKey.
		apiRepository.newInstance(po).create();
		return po;
	}

	protected List<AuthApiGrantPo> grantsOf(String grantType, String grantKey) {
		// Both conditions go into one QueryFilter, so only grants that match the type and the key
		// together are returned.
		return grantRepository.query(new QueryFilter().addFilter("grantType", grantType).addFilter("grantKey", grantKey));
	}

	protected static Map<String, Object> lastMessage() {
		// With no messages the index is -1 and get throws IndexOutOfBoundsException, so call this
		// only after something was sent.
		List<Map<String, Object>> messages = MessageQueueProductorUtil.getMessages();
		return messages.get(messages.size() - 1);
	}

	/**
	 * Counts every message held so far, not only this test's, so compare a count taken before an
	 * action with one taken after it.
	 */
	protected static int messageCount() {
		return MessageQueueProductorUtil.getMessages().size();
	}
}
