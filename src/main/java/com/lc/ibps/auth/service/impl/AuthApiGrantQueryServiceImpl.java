/*
 * Read service for API grants that returns every result as a string. Grants are returned as JSON
 * or list text, and null when nothing is found. isPermitted returns the text true or false.
 * isPermitted loads a client's grants for one app and skips any grant not in effective status. For
 * each remaining grant it resolves the API by key and compares the stored URI with the requested
 * one segment by segment, where a stored segment written as {name} matches any value.
 */
package com.lc.ibps.auth.service.impl;

import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.auth.constants.ClientStatus;
import com.lc.ibps.auth.persistence.entity.AuthApiGrantPo;
import com.lc.ibps.auth.persistence.entity.AuthAppApiPo;
import com.lc.ibps.auth.repository.AuthApiGrantRepository;
import com.lc.ibps.auth.repository.AuthAppApiRepository;
import com.lc.ibps.auth.service.AuthApiGrantQueryService;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.base.core.util.string.StringValidator;

import java.util.List;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service("authApiGrantQueryService")
public class AuthApiGrantQueryServiceImpl implements AuthApiGrantQueryService{
	private Logger logger=LoggerFactory.getLogger(this.getClass());
	
	@Resource
	@Lazy
	private AuthApiGrantRepository authApiGrantRepository;
	@Resource
	@Lazy
	private AuthAppApiRepository authAppApiRepository;
	
	@Override
	public String get(String id) {
		AuthApiGrantPo po = authApiGrantRepository.get(id);
		return BeanUtils.isEmpty(po)?null:po.toJsonString();
	}

	@Override
	public String query(QueryFilter filter) {
		List<AuthApiGrantPo> pos = authApiGrantRepository.query(filter);
		// This uses the list's toString rather than JacksonUtil as findAll does, so the output
		// format differs between the two methods.
		return BeanUtils.isEmpty(pos)?null:pos.toString();
	}

	@Override
	public String findAll() {
		List<AuthApiGrantPo> pos = authApiGrantRepository.findAll();
		return BeanUtils.isEmpty(pos)?null:JacksonUtil.toJsonString(pos);
	}

	@Override
	public String isPermitted(String clientId, String appKey, String apiUri) {
		// The client id is used as the grant key.
		List<AuthApiGrantPo> pos = authApiGrantRepository.findByGrantKeyAppKey(clientId, appKey);
		if(BeanUtils.isEmpty(pos)) return Boolean.FALSE.toString();
		AuthAppApiPo apiPo = null;
		for (AuthApiGrantPo po : pos) {
			if(!ClientStatus.EFFECT.getValue().equals(po.getStatus())) continue;//有效的
			logger.debug("------------------------>"+apiUri);
			apiPo = authAppApiRepository.getByApiKey(po.getApiKey());
			// A grant whose apiKey no longer resolves to an API is skipped.
			if(BeanUtils.isNotEmpty(apiPo)){
				logger.debug("------------------------>"+apiPo.getApiUri());
				
				// Both URIs are split on '/'. For example, /user/{id}/info gives ["", "user",
				// "{id}", "info"] and /user/42/info gives four segments too. split drops trailing
				// empty parts, so /user/42/ counts as three segments.
				String[] requestApiUriArray = apiUri.split("/");
				String[] apiUriArray = apiPo.getApiUri().split("/");
				
				// URIs with different segment counts can never match, so /user/42 (three segments)
				// is skipped against /user/{id}/info (four).
				if(requestApiUriArray.length != apiUriArray.length) continue;
				
				String requestApiUriElement = null;
				String apiUriElement = null;
				// path variable placeholder such as {id}
				String pattern = "^\\{.*\\}$";
				boolean isPattern = false;
				boolean isMatch = true;
				for (int i = 0, len = requestApiUriArray.length; i < len; i++) {
					requestApiUriElement = requestApiUriArray[i];
					apiUriElement = apiUriArray[i];
					// A stored segment that is wholly wrapped in braces accepts any request
					// segment. Every other segment must be equal, so in the example above {id}
					// accepts 42 and user must equal user.
					isPattern = StringValidator.valid(pattern, apiUriElement);
					
					if(isPattern){
						isPattern = false;
					}else if(!apiUriElement.equals(requestApiUriElement)){
						isMatch = false;
						break;
					}
				}
				
				// isMatch starts true for each grant, so the first effective grant whose URI
				// matches returns true. A mismatch moves on to the next grant.
				if(isMatch) return Boolean.TRUE.toString();
			}
		}
		// No grants, no effective grant, or no matching URI all give false.
		return Boolean.FALSE.toString();
	}
}
