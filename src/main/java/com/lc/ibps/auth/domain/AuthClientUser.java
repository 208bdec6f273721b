/*
 * Domain object for client-user records that only binds its DAO, its query DAO and the
 * "ibps.client" cache name shared with the grant and app-API domains, relying on inherited
 * behaviour for everything else. Unlike those two classes, it is not marked @Transactional.
 */
package com.lc.ibps.auth.domain;

import com.lc.ibps.auth.persistence.dao.AuthClientUserDao;
import com.lc.ibps.auth.persistence.dao.AuthClientUserQueryDao;
import com.lc.ibps.auth.persistence.entity.AuthClientUserPo;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.base.framework.persistence.dao.IDao;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;

import javax.annotation.Resource;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * <pre> 
 * 描述：应用用户 领域实体定义
 * </pre>
 */
@Service
@Scope("prototype")
public class AuthClientUser extends AbstractDomain<String, AuthClientUserPo>{
	@Resource
	private AuthClientUserDao authClientUserDao;
	@Resource
	private AuthClientUserQueryDao authClientUserQueryDao;
	
	@Override
	protected void init() {
	}

	@Override
	protected IQueryDao<String, AuthClientUserPo> getInternalQueryDao() {
		return authClientUserQueryDao;
	}

	@Override
	protected IDao<String, AuthClientUserPo> getInternalDao() {
		return authClientUserDao;
	}
	
	/**
	 * Same cache name as AuthApiGrant and AuthAppApi.
	 */
	@Override
    public String getInternalCacheName(){
        return "ibps.client";
    };
    
}
