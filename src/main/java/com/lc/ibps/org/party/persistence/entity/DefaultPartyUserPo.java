/*
 * User type returned by DefaultPartyUserRepository lookups; it adds no fields of its own.
 */
package com.lc.ibps.org.party.persistence.entity;

/**
 * 默认用户
 */
public class DefaultPartyUserPo extends PartyUserPo {
	private static final long serialVersionUID = 1L;
}
