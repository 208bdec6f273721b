/*
 * Repository for registered API definitions: it wraps records in AuthAppApi domain objects and
 * runs the app-API query DAO's named queries. Lookups by key or URI go in two steps: a DAO query
 * returns a record that carries the id, and then the full record is loaded by that id through the
 * base repository's get. The method/prefix/URI and app/URI variants instead pass the DAO result to
 * transferPo. exist rejects an apiKey that a different API id already holds. It injects the grant
 * repository lazily because that repository injects this one.
 */
package com.lc.ibps.auth.repository.impl;

import com.lc.ibps.auth.domain.AuthAppApi;
import com.lc.ibps.auth.persistence.dao.AuthAppApiQueryDao;
import com.lc.ibps.auth.persistence.entity.AuthAppApiPo;
import com.lc.ibps.auth.repository.AuthApiGrantRepository;
import com.lc.ibps.auth.repository.AuthAppApiRepository;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.base.framework.repository.AbstractRepository;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Repository;

@Repository
public class AuthAppApiRepositoryImpl extends AbstractRepository<String, AuthAppApiPo, AuthAppApi> implements AuthAppApiRepository {

    @Resource
    private AuthAppApiQueryDao authAppApiQueryDao;

    @Resource
    @Lazy
    private AuthApiGrantRepository authApiGrantRepository;

    @Override
    public AuthAppApi newInstance() {
        AuthAppApiPo po = new AuthAppApiPo();
        AuthAppApi authAppApi = AppUtil.getBean(AuthAppApi.class);
        authAppApi.setData(po);

        return authAppApi;
    }

    @Override
    public AuthAppApi newInstance(AuthAppApiPo po) {
        AuthAppApi authAppApi = AppUtil.getBean(AuthAppApi.class);
        authAppApi.setData(po);

        return authAppApi;
    }

    @Override
    protected IQueryDao<String, AuthAppApiPo> getQueryDao() {
        return authAppApiQueryDao;
    }

    @Override
    public String getInternalCacheName() {
        return "ibps.client";
    }

    @Override
    public List<AuthAppApiPo> findByAppKey(String appKey) {
        return this.findByKey("findByAppKey", "findIdsByAppKey", appKey);
    }

    @Override
    public AuthAppApiPo getByApiKey(String apiKey) {
        // getIdByApiKey only supplies the id. The record returned is the one loaded by get, and
        // null is returned when no API has the key.
        AuthAppApiPo po = authAppApiQueryDao.getByKey("getIdByApiKey", b().a("apiKey", apiKey).p());
        if (BeanUtils.isEmpty(po)) {
            return null;
        }
        return get(po.getId());
    }

    @Override
    public AuthAppApiPo getByApiUri(String uri) {
        // This uses the same two steps as getByApiKey, with the URI bound as uri.
        AuthAppApiPo po = authAppApiQueryDao.getByKey("getIdByApiUri", b().a("uri", uri).p());
        if (BeanUtils.isEmpty(po)) {
            return null;
        }
        return get(po.getId());
    }

    @Override
    public void exist(String id, String apiKey) {
        // The check passes when no API holds the key, or when the API holding it has the given id,
        // as when an API is saved again under its own key. For example, a key held by id a passes
        // for id a and throws for id b. A null id throws whenever the key is taken.
        AuthAppApiPo po = getByApiKey(apiKey);
        if (BeanUtils.isEmpty(po)) {
            return;
        }
        if (po.getId().equals(id)) {
            return;
        }
        throw new BaseException("API已存在！");
    }

    @Override
    public AuthAppApiPo getByApiMethodPrefixUri(String httpMethod, String apiPrefix, String uri) {
        // This reuses the getIdByApiUri query with httpMethod and apiPrefix also bound. The DAO
        // result goes straight to transferPo instead of being reloaded by id.
        AuthAppApiPo po = authAppApiQueryDao.getByKey("getIdByApiUri", b().a("httpMethod", httpMethod).a("apiPrefix", apiPrefix).a("uri", uri).p());
        return transferPo(po);
    }

    @Override
    public AuthAppApiPo getByAppKeyApiUri(String appKey, String uri) {
        // The same getIdByApiUri query is narrowed by appKey instead of by method and prefix.
        AuthAppApiPo po = authAppApiQueryDao.getByKey("getIdByApiUri", b().a("appKey", appKey).a("uri", uri).p());
        return transferPo(po);
    }

    @Override
    public List<AuthAppApiPo> findByApiKeys(List<String> apiKeys) {
        // An empty list returns null rather than an empty list, so callers must handle null. A
        // null list must not be passed, because isEmpty is called on it.
        if (apiKeys.isEmpty()) {
            return null;
        }
        // An empty string is given as the id query name, unlike the other findByKey calls here.
        return findByKey("findByApiKeys", "", b().a("apiKeys", apiKeys).p());
    }
}
