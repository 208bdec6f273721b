/*
 * Pluggable user and tenant operations: checks on tenant admins and tenant users, updates to
 * tenant passwords and relations, and account lookups. Most methods end with OperatorParamter
 * varargs, which callers may omit. The raw Map lists carry rows whose keys are not typed here.
 */
package com.lc.ibps.org.spi;

import com.lc.ibps.base.db.model.OperatorParamter;
import com.lc.ibps.org.party.persistence.entity.PartyUserPo;

import java.util.List;
import java.util.Map;

/**
 * 用户扩展服务
 */
@SuppressWarnings("rawtypes")
public interface SpiUserService {

	boolean isDefault();

	boolean isTenantAdmin(String account, OperatorParamter... parameters);

	boolean isTenantUser(String mobile, OperatorParamter... parameters);

	void updateTenantPassword(String mobile, String password, OperatorParamter... parameters);

	/**
	 * Unlike the overload keyed by mobile, this one names the tenant and the account explicitly.
	 */
	void updateTenantPassword(String tenantId, String account, String password, OperatorParamter... parameters);

	void updateEmployeeForTenant(String tenantId, String id, OperatorParamter... parameters);

	List<Map> findAllPassed();

	/** 按手机号、邮箱或账号查找用户 */
	PartyUserPo getByAccount(String account, OperatorParamter... parameters);

	Map<String, Object> getMainTenantByAccount(String account);

	List<Map> findTenantByAccount(String account);

	void saveTenantUserRelation(String tenantId, String account, OperatorParamter... parameters);

	void removeTenantUserRelation(String tenantId, String id, OperatorParamter... parameters);
}
