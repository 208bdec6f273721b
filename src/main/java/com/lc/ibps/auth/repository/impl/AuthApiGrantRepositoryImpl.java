/*
 * Repository for API grant records: it wraps each record in an AuthApiGrant domain object taken
 * from the application context, and it runs the grant query DAO's named queries through the base
 * repository's findByKey. getInternal fills a loaded grant with the URI, HTTP method and prefix of
 * the API stored under the grant's apiKey, which it looks up through the app-API repository. That
 * repository injects this one in return, and both injections are lazy. Each grant lookup passes
 * the current time as nowTime, so the same call can return different rows at different times.
 */
package com.lc.ibps.auth.repository.impl;

import com.lc.ibps.auth.domain.AuthApiGrant;
import com.lc.ibps.auth.persistence.dao.AuthApiGrantQueryDao;
import com.lc.ibps.auth.persistence.entity.AuthApiGrantPo;
import com.lc.ibps.auth.persistence.entity.AuthAppApiPo;
import com.lc.ibps.auth.repository.AuthApiGrantRepository;
import com.lc.ibps.auth.repository.AuthAppApiRepository;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.base.framework.repository.AbstractRepository;

import java.util.Date;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Repository;

@Repository
public class AuthApiGrantRepositoryImpl extends AbstractRepository<String, AuthApiGrantPo, AuthApiGrant>
        implements AuthApiGrantRepository {

    @Resource
    private AuthApiGrantQueryDao authApiGrantQueryDao;

    @Resource
    @Lazy
    private AuthAppApiRepository authAppApiRepository;

    @Override
    public AuthApiGrant newInstance() {
        AuthApiGrantPo po = new AuthApiGrantPo();
        // The domain object is fetched via AppUtil instead of being constructed, and it is given a
        // fresh empty record; the overload below wraps a record the caller supplies.
        AuthApiGrant authApiGrant = AppUtil.getBean(AuthApiGrant.class);
        authApiGrant.setData(po);

        return authApiGrant;
    }

    @Override
    public AuthApiGrant newInstance(AuthApiGrantPo po) {
        AuthApiGrant authApiGrant = AppUtil.getBean(AuthApiGrant.class);
        authApiGrant.setData(po);

        return authApiGrant;
    }

    @Override
    protected IQueryDao<String, AuthApiGrantPo> getQueryDao() {
        return authApiGrantQueryDao;
    }

    /**
     * All three repositories shown here return the same cache name.
     */
    @Override
    public String getInternalCacheName() {
        return "ibps.client";
    }

    /**
     * A null grant, or an apiKey that no API holds, leaves the grant unchanged. Otherwise apiUri,
     * httpMethod and apiPrefix are copied from that API, which costs one app-API lookup per grant.
     */
    @Override
    public void getInternal(AuthApiGrantPo p) {
        if (BeanUtils.isNotEmpty(p)) {
            AuthAppApiPo po = authAppApiRepository.getByApiKey(p.getApiKey());
            if (BeanUtils.isNotEmpty(po)) {
                p.setApiUrl(po.getApiUri());
                p.setHttpMethod(po.getHttpMethod());
                p.setApiPrefix(po.getApiPrefix());
            }
        }
    }

    @Override
    public List<AuthApiGrantPo> findByGrantKeyAppKey(String grantKey, String appKey) {
        // The first name passed to findByKey is the list query and the second is the id query.
        // nowTime is read at call time.
        return findByKey("findByGrantKeyAppKey", "findIdsByGrantKeyAppKey", b().a("grantKey", grantKey).a("appKey", appKey).a("nowTime", new Date()).p());
    }

    @Override
    public List<AuthApiGrantPo> findByGrantTypeGrantKey(String grantType, String grantKey) {
        // The current time goes in as nowTime.
        return findByKey("findByGrantTypeGrantKey", "findIdsByGrantTypeGrantKey", b().a("grantKey", grantKey).a("grantType", grantType).a("nowTime", new Date()).p());
    }

    @Override
    public List<AuthApiGrantPo> findByGrantTypeGrantKeys(String grantType, List<String> grantKeys) {
        // This is the same as the single-key lookup except that a list of grant keys is bound as
        // grantKeys.
        return findByKey("findByGrantTypeGrantKeys", "findIdsByGrantTypeGrantKeys", b().a("grantKeys", grantKeys).a("grantType", grantType).a("nowTime", new Date()).p());
    }

    @Override
    public List<AuthApiGrantPo> findNoLinkData() {
        // The id query name is given for both arguments, and no parameters are passed.
        return findByKey("findIdsNoLinkData", "findIdsNoLinkData", null);
    }

}
