/*
 * Data access for application records keyed by appid: deletes one, loads one by key, or lists
 * those matching an appid.
 */
package com.zalneno.base.securityCall.dao;

import com.zalneno.base.vo.AppinfoVO;
import com.zalneno.frame.dao.BaseDao;

import java.util.List;

public interface AppinfoDao extends BaseDao{
    int deleteByPrimaryKey(String appid);


    AppinfoVO selectByPrimaryKey(String key);

    List<AppinfoVO> findAppinfoByAppid(String appid);




}
