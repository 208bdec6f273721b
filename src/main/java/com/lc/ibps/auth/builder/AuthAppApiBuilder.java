/*
 * Fills each API record's unstored appName from the app with the same appKey, making one
 * repository call per record. Records whose app is not found keep whatever appName they already
 * had.
 */
package com.lc.ibps.auth.builder;

import com.lc.ibps.auth.persistence.entity.AuthAppApiPo;
import com.lc.ibps.auth.persistence.entity.AuthAppPo;
import com.lc.ibps.auth.repository.AuthAppRepository;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;

import java.util.List;

/**
 * 应用接口组装
 */
public class AuthAppApiBuilder {

	/**
	 * 组装：填充每个接口所属应用的名称
	 * @param pos
	 */
	public static void build(List<AuthAppApiPo> pos) {
		// An empty list returns here, before the Spring context is touched.
		if (BeanUtils.isEmpty(pos)) {
			return;
		}
		AuthAppRepository authAppRepository = AppUtil.getBean(AuthAppRepository.class);
		for (AuthAppApiPo po : pos) {
			AuthAppPo appPo = authAppRepository.getByAppKey(po.getAppKey());
			if (BeanUtils.isNotEmpty(appPo)) {
				po.setAppName(appPo.getAppName());
			}
		}
	}
}
