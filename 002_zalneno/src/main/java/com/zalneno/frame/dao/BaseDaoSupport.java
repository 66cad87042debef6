/*
 * Extends MyBatis-Spring's SqlSessionDaoSupport to expose its SqlSession through a public
 * getSession method.
 */
package com.zalneno.frame.dao;

import org.apache.ibatis.session.SqlSession;
import org.mybatis.spring.support.SqlSessionDaoSupport;

/**
 *
 * 所有数据库访问类继承，提供默认实现
 *
 */
public class BaseDaoSupport extends SqlSessionDaoSupport{
	
	public SqlSession getSession() {
		return this.getSqlSession(); 
	}

	
	
}
