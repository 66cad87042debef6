package com.zalneno.security.vote;

import java.util.List;

import org.springframework.security.vote.AccessDecisionVoter;

/**
 * 基于资源表的投票器基类，子类提供所缓存的资源表及资源表更新时的处理
 */
public abstract class AbstractResourceVoter implements AccessDecisionVoter {

	/**
	 * 取投票器缓存的资源表名列表
	 */
	public abstract List getTableCached();

	/**
	 * 资源表更新通知
	 * 
	 * @param forTableName
	 *            更新的表名
	 */
	public abstract void tableUpdated(String forTableName);

	/**
	 * 重新装载投票器资源
	 */
	public abstract void updateMe();
}
