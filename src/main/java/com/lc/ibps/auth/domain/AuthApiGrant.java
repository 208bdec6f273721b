/*
 * Manages API grant records, each tying an app's API to a grant type and key with a status, audit
 * details and an expiry. grant and addAllApi create pending rows, and copy duplicates a role's
 * rows under another key. audit and reject move one pending record, held as this prototype
 * instance's current data, to effect or nopass and return its creator. The batch overloads load
 * each id into that same data slot before delegating. The remaining methods delete or bulk-approve
 * grants through named DAO statements, collecting the affected ids first.
 */
package com.lc.ibps.auth.domain;

import cn.hutool.core.exceptions.ExceptionUtil;

import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.auth.builder.AuthAppApiBuilder;
import com.lc.ibps.auth.constants.ApiGrantType;
import com.lc.ibps.auth.constants.ClientStatus;
import com.lc.ibps.auth.persistence.dao.AuthApiGrantDao;
import com.lc.ibps.auth.persistence.dao.AuthApiGrantQueryDao;
import com.lc.ibps.auth.persistence.entity.AuthApiGrantPo;
import com.lc.ibps.auth.persistence.entity.AuthAppApiPo;
import com.lc.ibps.auth.repository.AuthApiGrantRepository;
import com.lc.ibps.auth.repository.AuthAppApiRepository;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.core.util.time.DateUtil;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.base.framework.id.UniqueIdUtil;
import com.lc.ibps.base.framework.persistence.dao.IDao;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.cloud.message.util.MessageQueueProductorUtil;
import com.lc.ibps.cloud.mq.core.constants.ContentType;
import com.lc.ibps.cloud.mq.core.constants.MessageType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.context.annotation.Lazy;
import org.springframework.context.annotation.Scope;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <pre>
 * 描述：API授权 领域实体定义
 * </pre>
 */
@Service
@Scope("prototype")
@Transactional
public class AuthApiGrant extends AbstractDomain<String, AuthApiGrantPo>{
	/**
	 * Stored as the audit cause on every approval made by audit.
	 */
	private static final String passCause = "审核通过！";
	@Resource
	private AuthApiGrantDao authApiGrantDao;
	@Resource
	private AuthApiGrantQueryDao authApiGrantQueryDao;
	/**
	 * Repository fields are injected as lazy proxies, resolved on first use.
	 */
	@Resource
	@Lazy
	private AuthApiGrantRepository authApiGrantRepository;
	@Resource
	@Lazy
	private AuthAppApiRepository authAppApiRepository;
	
	@Override
	protected void init() {
	}

	@Override
	protected IQueryDao<String, AuthApiGrantPo> getInternalQueryDao() {
		return authApiGrantQueryDao;
	}

	@Override
	protected IDao<String, AuthApiGrantPo> getInternalDao() {
		return authApiGrantDao;
	}
	
	/**
	 * AuthApiGrant, AuthAppApi and AuthClientUser all return this same "ibps.client" cache name.
	 */
	@Override
    public String getInternalCacheName(){
        return "ibps.client";
    };
    
    /**
     * 审核通过
     * @param currentUserId
     * @return 待处理待办数据授权人
     */
	public String audit(String currentUserId) {
		// Works on the record previously placed with setData; an empty one yields null, which the
		// batch caller skips. Only pending records can be approved, and any other status throws
		// before anything is written.
		AuthApiGrantPo po = getData();
		if(BeanUtils.isEmpty(po)) {
			return null;
		}
		if(!ClientStatus.PEDDING.getValue().equals(po.getStatus())) {
			throw new BaseException("API授权申请状态不是待审核，不能审核！");
		}
		po.setStatus(ClientStatus.EFFECT.getValue());
		po.setAuditBy(currentUserId);
		po.setAuditTime(new Date());
		po.setCause(passCause);
		// Persists the status, auditor, time and cause together through the domain's update.
		this.update();
		return po.getCreateBy();
    }
	
	/**
	 * 批量审核
	 * @param currentUserId
	 * @param ids
	 * @return 待处理待办数据授权人
	 */
	public List<String> audit(String currentUserId, String[] ids) {
		// Null or empty ids give an empty list without touching storage.
		if(BeanUtils.isEmpty(ids)) {
			return Collections.emptyList();
		}
		List<String> uids = new ArrayList<String>();
		String uid = null;
		AuthApiGrantPo po = null;
		// Each id is loaded and set as current data so the single-record audit can reuse it, and a
		// non-pending record throws and stops the loop. The returned list is not de-duplicated, so
		// the creator of three approved records appears three times.
		for (String id : ids) {
			po = authApiGrantRepository.get(id);
			this.setData(po);
			uid = audit(currentUserId);
			if(StringUtil.isNotEmpty(uid)) {
				uids.add(uid);
			}
		}
		return uids;
	}

	/**
	 * 审核退回
	 * @param currentUserId
	 * @param cause
	 * @return 待处理待办数据授权人
	 */
	public String reject(String currentUserId, String cause) {
		// Mirrors audit but sets nopass and stores the caller's cause instead of the fixed
		// approval text.
		AuthApiGrantPo po = getData();
		if(BeanUtils.isEmpty(po)) {
			return null;
		}
		if(!ClientStatus.PEDDING.getValue().equals(po.getStatus())) {
			throw new BaseException("API授权申请状态不是待审核，不能审核！");
		}
		po.setStatus(ClientStatus.NOPASS.getValue());
		po.setAuditBy(currentUserId);
		po.setAuditTime(new Date());
		po.setCause(cause);
		this.update();
		return po.getCreateBy();
	}
	
	/**
	 * 审核退回
	 * @param currentUserId
	 * @param ids
	 * @param cause
	 * @return 待处理待办数据授权人
	 */
	public List<String> reject(String currentUserId, String[] ids, String cause) {
		if(BeanUtils.isEmpty(ids)) {
			return Collections.emptyList();
		}
		List<String> uids = new ArrayList<String>();
		String uid = null;
		AuthApiGrantPo po = null;
		// Same per-id pattern as the batch audit: one cause is applied to every id, and ids with
		// no record are skipped.
		for (String id : ids) {
			po = authApiGrantRepository.get(id);
			this.setData(po);
			uid = reject(currentUserId, cause);
			if(StringUtil.isNotEmpty(uid)) {
				uids.add(uid);
			}
		}
		return uids;
	}

	/**
	 * 授权
	 * @param grantType
	 * @param grantKey
	 * @param jsonData
	 */
	public void grant(String grantType, String grantKey, String jsonData) {
		// A blank grantKey or non-array JSON is refused before any row is built.
		if(StringUtil.isEmpty(grantKey)) {
			throw new BaseException("授权标识为空");
		}
		if(!JacksonUtil.isJsonArray(jsonData)) {
			throw new BaseException("授权数据不是JsonArray，请检查数据！数据："+jsonData);
		}
		// Expiry offset in years from auth.app.api.exprie, default 3; with the default, a row sent
		// without expireTime expires three years from now, while a supplied expireTime is kept.
		int expriePlus = AppUtil.getProperty("auth.app.api.exprie", Integer.class, 3);
		Date exprie = DateUtil.addYears(new Date(), expriePlus);
		List<AuthApiGrantPo> list = AuthApiGrantPo.fromJsonArrayString(jsonData);
		List<AuthApiGrantPo> lists = new ArrayList<AuthApiGrantPo>(); 
		// Every parsed row is forced to pending and to the given grant type and key, whatever the
		// JSON said.
		for (AuthApiGrantPo po : list) {
			po.setGrantKey(grantKey);
			po.setGrantType(grantType);
			po.setStatus(ClientStatus.PEDDING.getValue());
			if(BeanUtils.isEmpty(po.getExpireTime())) {
				po.setExpireTime(exprie);
			}
			lists.add(po);
		}
		// All rows are inserted in one batch through the shared data list.
		this.setDatas(lists);
		this.createBatch();
		
	}
	
	/**
	 * 删除无Api对应的授权
	 */
	public void deleteNoLinkData() {
		// Deletes one by one by id, so nothing happens when the lookup returns no rows.
		List<AuthApiGrantPo> list = authApiGrantRepository.findNoLinkData();
		for (AuthApiGrantPo authApiGrantPo : list) {
			this.delete(authApiGrantPo.getId());
		}
		
	}

	/**
	 * 待处理api授权复制到新角色
	 * @param roleAlias 新角色
	 * @param grantKey 角色ID
	 */
	public void copy(String roleAlias, String grantKey) {
		// Reads the role-type grants of grantKey and reinserts them under roleAlias with fresh
		// ids. The fetched objects themselves are reused, so every other field, status included,
		// is copied as is.
		List<AuthApiGrantPo> authApiGrantPos = authApiGrantRepository.findByGrantTypeGrantKey(ApiGrantType.ROLE.getValue(), grantKey);
		// 复制待处理数据到新角色
		List<AuthApiGrantPo> updateListData = new ArrayList<>();
		for (AuthApiGrantPo po : authApiGrantPos) {
			po.setId(UniqueIdUtil.getId());
			po.setGrantKey(roleAlias);
			updateListData.add(po);
		}
		this.setDatas(updateListData);
		this.createBatch();
		
	}

	/**
     * 根据grantType和grantKey删除数据
     * @param grantType
     * @param grantKey
     */
	public void deleteByGrantTypeAndGrantKey(String grantType, String grantKey) {
		// The ids are gathered before the named delete and passed along with the type and key
		// parameters.
		List<AuthApiGrantPo> authApiGrantPos = authApiGrantRepository.findByGrantTypeGrantKey(grantType, grantKey);
		List<String> ids = new ArrayList<>();
		for (AuthApiGrantPo po : authApiGrantPos) {
			ids.add(po.getId());
		}
		delete("deleteByGrantTypeAndGrantKey", ids, b().a("grantType", grantType).a("grantKey", grantKey).p());
		
	}

	/**
	 * 角色的授权都审核通过
	 * @param grantType
	 */
	public void passAllByRole(String grantType) {
		// Only pending grants of the given type are selected; the update then stamps them with the
		// current user as auditor and the present time.
		List<AuthApiGrantPo> authApiGrantPos = authApiGrantRepository.findByKey("findPenddingIdsByGrantType", "findPenddingIdsByGrantType", b().a("grantType", grantType).p());
		List<String> ids = new ArrayList<>();
		for (AuthApiGrantPo po : authApiGrantPos) {
			ids.add(po.getId());
		}
		update("passAllByRole", ids, b().a("grantType", grantType).a("nowTime", new Date()).a("auditBy", ContextUtil.getCurrentUserId()).p());	
	}

	/**
	 * 添加全部api授权
	 * @param queryFilter
	 * @param grantType
	 * @param grantKey
	 */
	@Async("addAllApiExecutor")
	public void addAllApi(QueryFilter queryFilter, String grantType, String grantKey) {
		// Runs on the addAllApiExecutor pool, so the caller returns before the insert finishes and
		// no exception reaches it.
		try {
			List<AuthAppApiPo> pos = authAppApiRepository.query(queryFilter);// 获取列表
			AuthAppApiBuilder.build(pos);// 组装
			// Each matching API becomes a pending grant copying its app key, API key, URI and both
			// limits, with the same expiry rule as grant.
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
				po.setGrantKey(grantKey);
				po.setGrantType(grantType);
				po.setStatus(ClientStatus.PEDDING.getValue());
				if(BeanUtils.isEmpty(po.getExpireTime())) {
					po.setExpireTime(exprie);
				}
				datas.add(po);
			});
			this.setDatas(datas);
			this.createBatch();
		} catch (Exception e) {
			// On any failure the admin ids from admin.id, default "1", are split on commas; for
			// example "1,7" gives two receivers. Each receiver gets an inner plain-text message
			// holding the title and the full stack trace.
			String adminIds = AppUtil.getProperty("admin.id", "1");
			List<String> receivers = new ArrayList<>();
			receivers.addAll(Arrays.asList(adminIds.split(",")));
			String tilte = String.format("用户【%s】添加全部接口到角色中【%s】失败", ContextUtil.getCurrentUserId(), grantKey);
			StringBuilder contentBuilder = new StringBuilder();
			contentBuilder.append(tilte).append("；");
			contentBuilder.append("异常数据=>").append(ExceptionUtil.stacktraceToString(e)).append("；");
			MessageQueueProductorUtil.send(
				"-1", "system", MessageType.INNER.value(), receivers, null, tilte, contentBuilder.toString(), ContentType.PLAIN.name(), null, null
			);
		}
	}
}
