package com.lc.ibps.cloud.message.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stand-in for the message queue server: each message is logged and kept in memory, in order,
 * where a caller can read it with getMessages().
 */
public class MessageQueueProductorUtil {
	private static final Logger LOGGER = LoggerFactory.getLogger(MessageQueueProductorUtil.class);
	private static final List<Map<String, Object>> MESSAGES = Collections.synchronizedList(new ArrayList<>());

	@SuppressWarnings("rawtypes")
	public static void send(String senderId, String senderName, String type, List<String> receivers, List ccReceivers,
			String subject, String content, String contentType, String groupId, Map vars) {
		Map<String, Object> message = new LinkedHashMap<>();
		message.put("senderId", senderId);
		message.put("senderName", senderName);
		message.put("type", type);
		message.put("receivers", receivers);
		message.put("subject", subject);
		message.put("content", content);
		message.put("contentType", contentType);
		LOGGER.info("Message {}", message);
		MESSAGES.add(message);
	}

	public static List<Map<String, Object>> getMessages() {
		synchronized (MESSAGES) {
			return new ArrayList<>(MESSAGES);
		}
	}
}
