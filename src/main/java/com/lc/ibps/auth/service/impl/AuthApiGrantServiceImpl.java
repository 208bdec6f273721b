/*
 * Write service for API grants: it parses JSON into AuthApiGrant domain objects and lets the
 * domain save, grant, delete, audit or reject. It then queues a mail-type message. Applications
 * and grants notify the administrator accounts that approval is pending. Approvals and rejections
 * notify the user ids that the domain returns, and rejections append the cause. Deletes send no
 * message. Each message is queued only after the domain call returns, so an exception from the
 * domain means no notification is sent.
 */
package com.lc.ibps.auth.service.impl;

import com.lc.ibps.api.base.model.User;
import com.lc.ibps.api.org.service.IPartyUserService;
import com.lc.ibps.auth.constants.ClientStatus;
import com.lc.ibps.auth.domain.AuthApiGrant;
import com.lc.ibps.auth.persistence.entity.AuthApiGrantPo;
import com.lc.ibps.auth.repository.AuthApiGrantRepository;
import com.lc.ibps.auth.service.AuthApiGrantService;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.cloud.message.util.MessageQueueProductorUtil;
import com.lc.ibps.cloud.mq.core.constants.ContentType;
import com.lc.ibps.cloud.mq.core.constants.MessageType;

import java.util.Arrays;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service("authApiGrantService")
public class AuthApiGrantServiceImpl implements
		AuthApiGrantService {
	/**
	 * The subject is shared by every notification. The rejection body is always followed by the
	 * rejection cause.
	 */
	private static final String subject = "API授权申请";
	private static final String contentJoin = "您有新的API授权申请需要审批！";
	private static final String contentPass = "您的API授权申请已审批通过！";
	private static final String contentNoPass = "您的API授权申请审核不通过！失败原因：";

	@Resource
	@Lazy
	private IPartyUserService userService;
	@Resource
	@Lazy
	private AuthApiGrantRepository authApiGrantRepository;

	@Override
	public void save(String jsonData) {
		// No key is passed, so the id comes only from the JSON. Empty input returns without saving
		// or notifying.
		AuthApiGrant authApiGrant = getDomain(jsonData, null);
		if (BeanUtils.isEmpty(authApiGrant)) return;
		// Every saved application starts as pending, whatever status the JSON carries.
		authApiGrant.getData().setStatus(ClientStatus.PEDDING.getValue());
		authApiGrant.save();
		send2JMS(getAdmins(), contentJoin);
	}

	@Override
	public void grant(String grantType, String grantKey, String jsonData) {
		// A fresh empty domain object is used; all grant data comes from the arguments.
		AuthApiGrant authApiGrant = authApiGrantRepository.newInstance();
		authApiGrant.grant(grantType, grantKey, jsonData);
		send2JMS(getAdmins(), contentJoin);
	}

	// 批量删除
	@Override
	public void deleteByIds(String[] ids) {
		AuthApiGrant authApiGrant = authApiGrantRepository.newInstance();
		authApiGrant.deleteByIds(ids);
	}

	// 审批
	@Override
	public void audit(String currentUserId, String jsonData) {
		AuthApiGrantPo po = AuthApiGrantPo.fromJsonString(jsonData);
		if(BeanUtils.isEmpty(po)) throw new BaseException("API授权数据不完整！");
		AuthApiGrant authApiGrant = authApiGrantRepository.newInstance(po);
		// An empty cause means approval. A non-empty cause in the JSON makes the same call a
		// rejection, and the cause is copied into both the domain call and the message.
		if(StringUtil.isEmpty(po.getCause())){
			String uid = authApiGrant.audit(currentUserId);
			send2JMS(Arrays.asList(uid), contentPass);
		}else{
			String cause = po.getCause();
			String uid = authApiGrant.reject(currentUserId, cause);
			send2JMS(Arrays.asList(uid), contentNoPass + cause);
		}
	}

	@Override
	public void audit(String currentUserId, String[] ids) {
		AuthApiGrant authApiGrant = authApiGrantRepository.newInstance();
		// The domain returns the user ids to notify, one list for the whole batch.
		List<String> uids = authApiGrant.audit(currentUserId, ids);
		send2JMS(uids, contentPass);
	}

	// 审批不通过
	@Override
	public void reject(String currentUserId, String jsonData, String cause) {
		AuthApiGrantPo po = AuthApiGrantPo.fromJsonString(jsonData);
		if(BeanUtils.isEmpty(po)) throw new BaseException("API授权申请数据不完整！");
		AuthApiGrant authApiGrant = authApiGrantRepository.newInstance(po);
		String uid = authApiGrant.reject(currentUserId, cause);
		send2JMS(Arrays.asList(uid), contentNoPass + cause);
	}

	@Override
	public void reject(String currentUserId, String[] ids, String cause) {
		// A null or empty id array throws before any domain call or message.
		if(BeanUtils.isEmpty(ids)) throw new BaseException("API授权申请ID为空！");
		AuthApiGrant authApiGrant = authApiGrantRepository.newInstance();
		List<String> uids = authApiGrant.reject(currentUserId, ids, cause);
		send2JMS(uids, contentNoPass + cause);
	}
	
	/**
	 * Reads the comma-separated admin.account property, which defaults to admin. Each account that
	 * resolves to a user is replaced by that user's id, and an unknown account stays in the list
	 * as the account string. For example, "admin,ops" with only admin known gives [adminUserId,
	 * "ops"]. The list returned is backed by the array.
	 */
	private List<String> getAdmins(){
		String accounts = AppUtil.getProperty("admin.account", "admin");
		String[] accountsArr = accounts.split(",");
		User u = null;
		for (int i = 0, len = accountsArr.length; i < len; i++) {
			u = userService.getByAccount(accountsArr[i]);
			if(!BeanUtils.isEmpty(u)) accountsArr[i] = u.getUserId(); 
		}
		return Arrays.asList(accountsArr);
	}
	
	private void send2JMS(List<String> receivers, String content){
		// The fixed first arguments are "-1" and "System", with the mail message type, the shared
		// subject and HTML content type; the remaining optional arguments are null.
		MessageQueueProductorUtil.send("-1", "System", MessageType.MAIL.value(), receivers, null,
				subject, content, ContentType.HTML.name(), null, null);
	}
	
	/**
	 * Returns null for empty input, and a non-empty key overrides the id parsed from the JSON. Its
	 * only caller, save, always passes a null key.
	 */
	private AuthApiGrant getDomain(String busData, String key){
		if(BeanUtils.isEmpty(busData)) return null;
		
		AuthApiGrantPo po = getFromJson(busData);
		if(StringUtil.isNotEmpty(key)) po.setId(key);
		return authApiGrantRepository.newInstance(po);
	}

	private AuthApiGrantPo getFromJson(String busData) {
		return AuthApiGrantPo.fromJsonString(busData);
	}
}
