/*
 * Repository for client user accounts: it wraps records in AuthClientUser domain objects fetched
 * from the application context. It finds all users of a client through the base findByKey, or one
 * user by client key plus account through the DAO. That single result is passed to transferPo. It
 * uses the same ibps.client cache name as the API and grant repositories.
 */
package com.lc.ibps.auth.repository.impl;

import com.lc.ibps.auth.domain.AuthClientUser;
import com.lc.ibps.auth.persistence.dao.AuthClientUserQueryDao;
import com.lc.ibps.auth.persistence.entity.AuthClientUserPo;
import com.lc.ibps.auth.repository.AuthClientUserRepository;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.base.framework.repository.AbstractRepository;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Repository;

@Repository
public class AuthClientUserRepositoryImpl extends AbstractRepository<String, AuthClientUserPo, AuthClientUser>
        implements
        AuthClientUserRepository {

    @Resource
    private AuthClientUserQueryDao authClientUserQueryDao;

    @Override
    public AuthClientUser newInstance() {
        // The domain object is given a new empty record; the overload below wraps a record the
        // caller supplies.
        AuthClientUserPo po = new AuthClientUserPo();
        AuthClientUser authClientUser = AppUtil.getBean(AuthClientUser.class);
        authClientUser.setData(po);

        return authClientUser;
    }

    @Override
    public AuthClientUser newInstance(AuthClientUserPo po) {
        AuthClientUser authClientUser = AppUtil.getBean(AuthClientUser.class);
        authClientUser.setData(po);

        return authClientUser;
    }

    @Override
    protected IQueryDao<String, AuthClientUserPo> getQueryDao() {
        return authClientUserQueryDao;
    }

    @Override
    public String getInternalCacheName() {
        return "ibps.client";
    }

    @Override
    public List<AuthClientUserPo> findByClientKey(String clientkey) {
        // The client key is passed as a bare value rather than a parameter map, unlike the
        // combined lookup below.
        return findByKey("findByClientKey", "findIdsByClientKey", clientkey);
    }

    @Override
    public AuthClientUserPo getByClientKeyAccount(String clientkey, String clientAccount) {
        // The query receives the key under the lower-case name clientkey together with
        // clientAccount.
        AuthClientUserPo po = authClientUserQueryDao.getByKey("getByClientKeyAccount", b().a("clientkey", clientkey).a("clientAccount", clientAccount).p());
        return transferPo(po);
    }

}
