/*
 * Looks up an application's key by its ID through AppinfoDao, giving the first matching record's
 * key, or null when none matches.
 */
package com.zalneno.base.securityCall;

import com.zalneno.base.securityCall.dao.AppinfoDao;
import com.zalneno.base.vo.AppinfoVO;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 从接入应用信息中取得通信密钥
 */
@Component
public class SecurityCallRsImpl implements SecurityCallRs {

	@Autowired
	private AppinfoDao appinfoDao;

	/**
	 * @return 该应用的秘钥，没有该应用时为null
	 */
	public String getAppkey(String appid) throws Exception {
		List<AppinfoVO> list = appinfoDao.findAppinfoByAppid(appid);
		if (list.isEmpty()) {
			return null;
		}
		// With several rows for one ID, only the first is used.
		return list.get(0).getAppkey();
	}
}
