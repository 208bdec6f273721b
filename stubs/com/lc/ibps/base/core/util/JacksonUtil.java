package com.lc.ibps.base.core.util;

import cn.hutool.core.util.StrUtil;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lc.ibps.base.core.exception.BaseException;

/**
 * Stand-in for the platform's JSON helper, handing on to Jackson.
 */
public class JacksonUtil {
	private static final ObjectMapper MAPPER = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

	public static boolean isJsonArray(String json) {
		try {
			JsonNode node = MAPPER.readTree(json);
			return node != null && node.isArray();
		} catch (Exception e) {
			return false;
		}
	}

	/** Null for blank JSON. */
	public static <T> T getDTO(String json, Class<T> type) {
		if (StrUtil.isBlank(json)) {
			return null;
		}
		try {
			return MAPPER.readValue(json, type);
		} catch (JsonProcessingException e) {
			throw new BaseException("JSON解析失败", e);
		}
	}

	public static String toJsonString(Object value) {
		try {
			return MAPPER.writeValueAsString(value);
		} catch (JsonProcessingException e) {
			throw new BaseException("JSON序列化失败", e);
		}
	}
}
