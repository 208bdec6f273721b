/*
 * Default SPI user service: only getByAccount does real work, and the tenant methods do nothing,
 * return false or return null. getByAccount picks a repository query from the shape of the input,
 * and when that finds nothing and a client key is given, it retries through the client-user
 * binding.
 */
package com.lc.ibps.org.spi.impl;

import com.lc.ibps.api.org.service.IPartyUserService;
import com.lc.ibps.auth.persistence.entity.AuthClientUserPo;
import com.lc.ibps.auth.repository.AuthClientUserRepository;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.core.util.string.StringValidator;
import com.lc.ibps.base.db.model.OperatorParamter;
import com.lc.ibps.org.party.persistence.entity.DefaultPartyUserPo;
import com.lc.ibps.org.party.persistence.entity.PartyUserPo;
import com.lc.ibps.org.party.repository.DefaultPartyUserRepository;
import com.lc.ibps.org.spi.SpiUserService;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public class DefaultSpiUserService implements SpiUserService, IPartyUserService {

	@Override
	public boolean isDefault() {
		return true;
	}

	@Override
	public boolean isTenantAdmin(String account, OperatorParamter... parameters) {
		return false;
	}

	@Override
	public boolean isTenantUser(String mobile, OperatorParamter... parameters) {
		return false;
	}

	@Override
	public void updateTenantPassword(String mobile, String password, OperatorParamter... parameters) {

	}

	@Override
	public void updateTenantPassword(String tenantId, String account, String password, OperatorParamter... parameters) {

	}

	@Override
	public void updateEmployeeForTenant(String tenantId, String id, OperatorParamter... parameters) {

	}

	@Override
	public List<Map> findAllPassed() {
		// Returns null, not an empty list, so callers must check for null.
		return null;
	}
	
	@Override
	public PartyUserPo getByAccount(String account, OperatorParamter... parameters) {
		DefaultPartyUserPo partyUser = null;
		DefaultPartyUserRepository defaultPartyUserRepository = AppUtil.getBean(DefaultPartyUserRepository.class);
		// The checks run in this order, so input that passes the mobile test is only ever looked
		// up by mobile, never as a plain account name.
		if (StringValidator.isMobile(account)) {
			partyUser=defaultPartyUserRepository.getByMobile(account);
		} else if (StringValidator.isEmail(account)) {
			partyUser=defaultPartyUserRepository.getByEmail(account);
		} else {
			partyUser=defaultPartyUserRepository.getByAccount(account);
		}

		// Fall back to the account bound to the given client key
		String clientkey = OperatorParamter.Builder.create().get("clientKey", parameters);
		// The fallback runs only when the first lookup found nothing and the clientKey parameter
		// is non-blank; otherwise the first result, possibly null, is returned.
		if (BeanUtils.isEmpty(partyUser) && StringUtil.isNotBlank(clientkey)) {
			AuthClientUserRepository authClientUserRepository = AppUtil.getBean(AuthClientUserRepository.class);
			// The input is matched as an account under that client key, and the bound record's own
			// account is what gets looked up as the party user.
			AuthClientUserPo authClientUserPo=authClientUserRepository.getByClientKeyAccount(clientkey, account);
			if (BeanUtils.isNotEmpty(authClientUserPo)) {
				// If this second lookup misses, partyUser stays empty and that is returned.
				partyUser=defaultPartyUserRepository.getByAccount(authClientUserPo.getAccount());
			}
		}
		return partyUser;
	
	}
	
	@Override
	public Map<String, Object> getMainTenantByAccount(String account) {
		return null;
	}

	@Override
	public List<Map> findTenantByAccount(String account) {
		return null;
	}

	@Override
	public void saveTenantUserRelation(String tenantId, String account, OperatorParamter... parameters) {

	}

	@Override
	public void removeTenantUserRelation(String tenantId, String id, OperatorParamter... parameters) {

	}

}
