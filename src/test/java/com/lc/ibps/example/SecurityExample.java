package com.lc.ibps.example;

import com.lc.ibps.auth.config.SecurityConfiguration;
import com.lc.ibps.auth.persistence.entity.AuthApiGrantPo;
import com.lc.ibps.auth.persistence.entity.AuthAppApiPo;
import com.lc.ibps.auth.repository.AuthApiGrantRepository;
import com.lc.ibps.auth.repository.AuthAppApiRepository;
import com.lc.ibps.auth.service.AuthApiGrantQueryService;
import com.lc.ibps.auth.service.AuthApiGrantService;
import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.cloud.message.util.MessageQueueProductorUtil;

import java.util.ArrayList;
import java.util.List;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * A caller of the library: imports a Swagger document, grants the APIs of its app to a client,
 * approves them and asks whether the client may call a URI.
 * Arguments: the document's URL, its app key (info.appId), the client id, the request URI.
 */
public class SecurityExample {

	public static void main(String[] args) {
		// Exactly this order; fewer than four arguments throw ArrayIndexOutOfBoundsException.
		String url = args[0], appKey = args[1], clientId = args[2], uri = args[3];
		// Try-with-resources closes the context, and its beans with it, when main ends.
		try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(SecurityConfiguration.class)) {
			AuthAppApiRepository apiRepository = context.getBean(AuthAppApiRepository.class);
			apiRepository.newInstance().importApi(url, null);

			List<AuthApiGrantPo> grants = new ArrayList<>();
			// Every API of the app is requested; each grant carries only the app key and the API
			// key.
			for (AuthAppApiPo api : apiRepository.findByAppKey(appKey)) {
				AuthApiGrantPo grant = new AuthApiGrantPo();
				grant.setAppKey(appKey);
				grant.setApiKey(api.getApiKey());
				grants.add(grant);
			}
			// the client applies, as the signed-in user
			ContextUtil.setCurrentUserId(clientId);
			AuthApiGrantService grantService = context.getBean(AuthApiGrantService.class);
			grantService.grant("client", clientId, JacksonUtil.toJsonString(grants));

			List<String> pending = new ArrayList<>();
			for (AuthApiGrantPo grant : context.getBean(AuthApiGrantRepository.class).findByGrantKeyAppKey(clientId, appKey)) {
				// Only grants in the status spelled "pedding" are audited, so this literal must
				// match what the service stores. Grants already in another status are left alone.
				if ("pedding".equals(grant.getStatus())) {
					pending.add(grant.getId());
				}
			}
			// When nothing is pending, the array passed is empty.
			grantService.audit("example", pending.toArray(new String[0]));

			System.out.println("isPermitted " + uri + ": " + context.getBean(AuthApiGrantQueryService.class).isPermitted(clientId, appKey, uri));
			// Prints every message sent during the run, in order.
			MessageQueueProductorUtil.getMessages().forEach(message -> System.out.println("message: " + message));
		}
	}
}
