package com.zalneno.citizenwebgate.usermgr.dao;

import com.zalneno.base.vo.UserVO;
import com.zalneno.frame.dao.BaseDao;

import java.util.List;

/**
 * 用户信息
 *
 */
public interface UserMgrDao extends BaseDao {

	/**
	 * @param login 登录名
	 * @return 该登录名的用户
	 */
	public List<UserVO> checkLogin(String login);

	/**
	 * @param eidcode EID卡序列号
	 * @return 绑定该EID卡的用户ID
	 */
	public String getUserIDByEidCode(String eidcode);

	public UserVO getUserByUserId(String userId);
}
