/*
 * Maintains API definitions for apps and turns them into role grants. importApi fetches a
 * Swagger-style JSON document over HTTP and creates the app if its key is unknown, first deleting
 * the app and its APIs in cover mode. It then adds one API record per path and HTTP method not yet
 * stored, and prunes grants that lack a matching API. resSynToRole takes the APIs granted to a set
 * of resources and grants the ones a role lacks directly to that role as effective grants. Apps,
 * APIs and grants are created through fresh domain instances obtained from the repositories.
 */
package com.lc.ibps.auth.domain;

import cn.hutool.core.text.StrSpliter;

import com.lc.ibps.auth.constants.ApiGrantType;
import com.lc.ibps.auth.constants.ApiImportType;
import com.lc.ibps.auth.constants.ApiScope;
import com.lc.ibps.auth.constants.ClientStatus;
import com.lc.ibps.auth.persistence.dao.AuthAppApiDao;
import com.lc.ibps.auth.persistence.dao.AuthAppApiQueryDao;
import com.lc.ibps.auth.persistence.entity.AuthApiGrantPo;
import com.lc.ibps.auth.persistence.entity.AuthAppApiPo;
import com.lc.ibps.auth.persistence.entity.AuthAppPo;
import com.lc.ibps.auth.repository.AuthApiGrantRepository;
import com.lc.ibps.auth.repository.AuthAppApiRepository;
import com.lc.ibps.auth.repository.AuthAppRepository;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.core.util.time.DateUtil;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.base.framework.persistence.dao.IDao;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.components.httpclient.http.ApacheHttpClient;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import javax.annotation.Resource;

import org.apache.http.Header;
import org.springframework.context.annotation.Lazy;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <pre>
 * 描述：应用接口 领域实体定义
 * </pre>
 * 
 */
@Service
@Scope("prototype")
@Transactional
public class AuthAppApi extends AbstractDomain<String, AuthAppApiPo> {
	@Resource
	private AuthAppApiDao authAppApiDao;
	@Resource
	private AuthAppApiQueryDao authAppApiQueryDao;
	@Resource
	@Lazy
	private AuthApiGrantRepository authApiGrantRepository;
	@Resource
	@Lazy
	private AuthAppRepository authAppRepository;
	@Resource
	@Lazy
	private AuthAppApiRepository authAppApiRepository;
	
	@Override
	protected void init() {
	}

	@Override
	protected IQueryDao<String, AuthAppApiPo> getInternalQueryDao() {
		return authAppApiQueryDao;
	}

	@Override
	protected IDao<String, AuthAppApiPo> getInternalDao() {
		return authAppApiDao;
	}
	
	/**
	 * Same cache name as AuthApiGrant and AuthClientUser.
	 */
	@Override
    public String getInternalCacheName(){
        return "ibps.client";
    };

    /**
     * 规范API前缀：合并重复的斜杠，去掉末尾斜杠，保证以斜杠开头
     */
    private static String compliePrefix(String apiPrefix) {
    	// Repeats until no "//" remains, since one pass can leave one: "///" becomes "//" and then
    	// "/". For example, "api//v1/" becomes "api/v1/", loses its trailing slash to "api/v1" and
    	// gains a leading one as "/api/v1". A lone "/" is kept, and an empty string becomes "/".
    	while (apiPrefix.contains("//")) {
    		apiPrefix = apiPrefix.replaceAll("//", "/");
		}
    	
    	if(!"/".equals(apiPrefix) && apiPrefix.endsWith("/")) {
    		apiPrefix = apiPrefix.substring(0, apiPrefix.length() - 1);
    	}
    	
    	if(!apiPrefix.startsWith("/")) {
    		apiPrefix = "/" + apiPrefix;
    	}
    	return apiPrefix;
    }
	/**
	 * 导入API文档
	 * @param url
	 * @param mode
	 * @param headers
	 */
	public void importApi(String url, String mode, Header... headers) {
		
		
		String data = "{}";
		try {
			// Any request failure is rethrown as a BaseException wrapping the cause, so the import
			// never starts.
			data = ApacheHttpClient.doGet(url, null, headers);
			getLogger().debug("Swagger data ==> {}", data);
		}catch (Exception e) {
			throw new BaseException("Swagger地址访问失败！", e);
		}
		
		Map<String, Object> apiData = JacksonUtil.getDTO(data, Map.class);
		// A response without a paths key imports nothing at all, not even the app.
		if(BeanUtils.isNotEmpty(apiData) && apiData.containsKey("paths")) {
			Map<String, Object> infoData = (Map<String, Object>) apiData.get("info");
			String title = (String) infoData.get("title");
			getLogger().debug("App name ==> {}", title);
			
			AuthApp authApp = authAppRepository.newInstance();
			
			String appId = (String) infoData.get("appId");
			// A missing apiPrefix falls back to "/" before normalisation.
			String apiPrefix = Optional.ofNullable(infoData.get("apiPrefix")).orElse("/").toString();
			apiPrefix = compliePrefix(apiPrefix);
			
			getLogger().debug("App key {} api prefix {}", appId, apiPrefix);
			
			// Cover mode first removes this app's APIs and the app record, so both are rebuilt
			// from the document below.
			if(ApiImportType.COVER.getValue().equals(mode)) {
				deleteByAppKey(appId);
				authApp.deleteByAppKey(appId);
			}
			
			// The app is created only when its key is not stored; with no logged-in user the
			// creator is recorded as "-1".
			AuthAppPo appPo = authAppRepository.getByAppKey(appId);
			if(BeanUtils.isEmpty(appPo)) {
				appPo = new AuthAppPo();
				appPo.setAppKey(appId);
				appPo.setAppName(title);
				appPo.setAppDesc(title);
				if(StringUtil.isBlank(ContextUtil.getCurrentUserId())) {
					appPo.setCreateBy("-1");
				}
				authApp.setData(appPo);
				authApp.create();
				getLogger().debug("Create app {} name {}", appId, title);
			}
			
			// Default rate limits for new APIs, read as strings and parsed to Long below: 120
			// normally and 60 for test.
			String limit = AppUtil.getProperty("auth.app.api.limit", "120");
			String testLimit = AppUtil.getProperty("auth.app.api.test.limit", "60");
			
			Map<String, Object> pathsData = (Map<String, Object>) apiData.get("paths");
			Set<String> pathSet = pathsData.keySet();
			AuthAppApi authAppApi = authAppApiRepository.newInstance();
			for (String path : pathSet) {
				String apiName = path;
				
				Map<String, Object> pathMap = (Map<String, Object>) pathsData.get(path);
				Set<String> pathKeySet = pathMap.keySet();
				String submitCtrl="N";
				// Each key under a path is treated as an HTTP method. Its summary becomes the
				// name, so apiName ends up as the summary of the last method visited, and
				// submitCtrl defaults to "N".
				for (String pathKey : pathKeySet) {
					Map<String, Object> methodMap = (Map<String, Object>) pathMap.get(pathKey);
					apiName = (String) methodMap.get("summary");
					submitCtrl = (String) methodMap.getOrDefault("submitCtrl", "N");
					// The key joins the method, prefix and path segments with underscores, empty
					// segments dropped. For example, get, /api and /user/{id} give
					// get_api_user_{id}, which becomes get_api_user_id once braces are stripped;
					// with prefix "/" the result is get_user_id.
					String[] pathArray = StrSpliter.splitPathToArray(pathKey + apiPrefix + path);
					String apiKey = StringUtil.join(pathArray, "_");
					
					// 1、统一去掉特殊字符 {、}
					apiKey = apiKey.replaceAll("\\{", "").replaceAll("\\}", "");
					
					// The lookup uses the method, prefix and URI, so each HTTP method on a path is
					// an API of its own.
					AuthAppApiPo apiPo = authAppApiRepository.getByApiMethodPrefixUri(pathKey, apiPrefix, path);
					// Existing APIs are left untouched, so a merge import never updates the names,
					// limits or submitCtrl of stored entries.
					if(BeanUtils.isEmpty(apiPo)) {
						apiPo = new AuthAppApiPo();
						apiPo.setAppKey(appId);
						apiPo.setApiKey(apiKey);
						apiPo.setApiPrefix(apiPrefix);
						apiPo.setHttpMethod(pathKey);
						apiPo.setApiUri(path);
						apiPo.setApiName(apiName);
						apiPo.setScope(ApiScope.AUTH.getValue());
						apiPo.setLimit(Long.valueOf(limit));
						apiPo.setTestLimit(Long.valueOf(testLimit));
						apiPo.setApiDesc(apiName);
						apiPo.setSubmitCtrl(submitCtrl);
						if(StringUtil.isBlank(ContextUtil.getCurrentUserId())) {
							apiPo.setCreateBy("-1");
						}
						authAppApi.setData(apiPo);
						authAppApi.create();
						getLogger().debug("Create app {} api {} name {} path {}", appId, apiKey, apiName, path);
					}
					
				}
				
			}
			// 去除无关联的授权数据
			AuthApiGrant authApiGrant = authApiGrantRepository.newInstance();
			// Runs on every import that found paths, in either mode.
			authApiGrant.deleteNoLinkData();
		}
	}

	/**
	 * 根据appKey删除API
	 * @param appKey
	 */
	private void deleteByAppKey(String appKey) {
		// The named delete runs only when the app has API rows; their ids are passed with the app
		// key.
		List<AuthAppApiPo> authAppApis = authAppApiRepository.findByAppKey(appKey);
		if(BeanUtils.isNotEmpty(authAppApis)) {
			List<String> ids = new ArrayList<>();
			for (AuthAppApiPo po : authAppApis) {
				ids.add(po.getId());
			}
			this.delete("deleteByAppKey", ids, appKey);
		}
	}

	/**
	 * 资源授权添加到角色，去除重复  
    *auth_app_api.api_key ==> auth_api_grant.api_key  
    *auth_app.app_key ==> auth_api_grant.app_key  
    *set auth_api_grant.api_uri = auth_app_api.api_uri  
    *set auth_api_grant.limit = auth_app_api.limit  
    *set auth_api_grant.test_limit = auth_app_api.test_limit  
    *set auth_api_grant.grant_type = 'role'
    *set auth_api_grant.grant_key = auth_role.alias
    *set auth_api_grant.status = 'effect'
	 * @param roleAlias 角色Alias
	 * @param grantKeys 资源Id列表
	 */
	public void resSynToRole(String roleAlias, List<String> grantKeys) {
		// Collects the API keys granted to the resources and to the role; both queries also pass
		// the current time.
		Set<String> apiKeysByRes = new HashSet<>();
		Set<String> apiKeysByRole = new HashSet<>();
		List<AuthApiGrantPo> apiGrantPosByRes = authApiGrantRepository.findByKey("findByGrantTypeGrantKeys", "", b().a("grantKeys", grantKeys).a("grantType", ApiGrantType.RES.getValue()).a("nowTime", new Date()).p());
		apiGrantPosByRes.forEach(authApiGrantPo -> apiKeysByRes.add(authApiGrantPo.getApiKey()));

		List<AuthApiGrantPo> apiGrantPosByRole = authApiGrantRepository.findByKey("findByGrantTypeGrantKey", "", b().a("grantKey", roleAlias).a("grantType", ApiGrantType.ROLE.getValue()).a("nowTime", new Date()).p());
		apiGrantPosByRole.forEach(authApiGrantPo -> apiKeysByRole.add(authApiGrantPo.getApiKey()));
		// 去除 在角色中存在的api key
		apiKeysByRes.removeAll(apiKeysByRole);
		
		// 添加否则api授权添加到角色中
		grantKeys = new ArrayList<>(apiKeysByRes);

		// 如果都存在，则直接结束
		if(grantKeys.isEmpty()) {
			return;
		} else {
			// 根据资源和role中的api key list 去查询对应的api信息
			List<AuthAppApiPo> pos = authAppApiRepository.findByApiKeys(grantKeys);
			// Same expiry rule as in AuthApiGrant: property auth.app.api.exprie years from now,
			// default 3.
			int expriePlus = AppUtil.getProperty("auth.app.api.exprie", Integer.class, 3);
			Date exprie = DateUtil.addYears(new Date(), expriePlus);
			List<AuthApiGrantPo> datas = new ArrayList<AuthApiGrantPo>();
			pos.forEach(authAppApiPo -> {
				AuthApiGrantPo po = new AuthApiGrantPo();
				po.setAppKey(authAppApiPo.getAppKey());
				po.setApiKey(authAppApiPo.getApiKey());
				po.setApiUrl(authAppApiPo.getApiUri());
				po.setLimit(authAppApiPo.getLimit());
				po.setTestLimit(authAppApiPo.getTestLimit());
				po.setGrantKey(roleAlias);
				po.setGrantType(ApiGrantType.ROLE.getValue());
				// Unlike grant and addAllApi, these role grants are created already effective,
				// with no audit step.
				po.setStatus(ClientStatus.EFFECT.getValue());
				if(BeanUtils.isEmpty(po.getExpireTime())) {
					po.setExpireTime(exprie);
				}
				datas.add(po);
			});
			// 将其添加到角色
			AuthApiGrant authApiGrant = authApiGrantRepository.newInstance();
			authApiGrant.setDatas(datas);
			authApiGrant.createBatch();
		}
	}
}
