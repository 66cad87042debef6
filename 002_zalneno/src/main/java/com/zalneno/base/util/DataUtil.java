/*
 * Shared helpers for the service layer: reading properties, dates, IDs and percentages, and the
 * checks run on each incoming request. requestSecurityCheck is the entry point: it reads version,
 * appid, sign and accessTicket from the message head, verifies the signature through checkSign,
 * and for protected services validates the ticket through checkAccessTicket, then records the
 * client IP. checkSign and signRequest share one scheme: appid is prepended to the JSON text, then
 * Base64, MD5 and 3DES with the app's key are applied in that order. Order numbers come from one
 * static counter guarded by a lock.
 */
package com.zalneno.base.util;

import com.zalneno.base.securityCall.SecurityCallRs;
import com.zalneno.common.util.PropertyManager;
import com.zalneno.frame.Response;
import com.zalneno.frame.exception.BusinessException;
import com.zalneno.frame.message.ServiceMessage;
import com.zalneno.frame.security.AuthUser;
import com.zalneno.frame.util.Algorithm3DES;
import com.zalneno.frame.util.AlgorithmData;
import com.zalneno.frame.util.CspHttpClient;
import com.zalneno.frame.util.MD5Util;
import com.zalneno.frame.util.SpringContextUtil;
import com.zalneno.frame.utils.TranConfigHelper;
import com.google.gson.Gson;

import java.security.MessageDigest;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DataUtil {

	private static Log logger = LogFactory.getLog(DataUtil.class);

	/**
	 * Guards lastOrder so concurrent getOrder calls never produce the same value.
	 */
	private static final Object lock_newOrder = new Object();

	private static long lastOrder = 0;

	private static Gson gson = new Gson();

	/**
	 * Loaded once, when the class is initialised, from the "system" property set.
	 */
	private static PropertyManager systemPropertyManager = PropertyManager.getPropertyManager("system");

	public static String getProperty(String strPropertyName){
		String property = systemPropertyManager.getProperty(strPropertyName);
		if(property != null)property = property.trim();
		return property;
	}
	
    public static String getProperty(String fileName ,String strPropertyName){
		
		// Unlike the single-argument form, this value is not trimmed.
		return PropertyManager.getPropertyManager(fileName).getProperty(strPropertyName);
    }

	public static Timestamp getCurrentTime(){
		return new Timestamp(System.currentTimeMillis()); 
	}
	//在指定时间上增加N个月
	public static Timestamp dateAddMonths(Timestamp time,int months){
		GregorianCalendar cdate = (GregorianCalendar)GregorianCalendar.getInstance();
		cdate.setTime(time);
		cdate.add(GregorianCalendar.MONTH, months);
		return new Timestamp(cdate.getTime().getTime());
	}
	
	public static String getRadomUUID() {
		return UUID.randomUUID().toString().replaceAll("-", "");		
	}
	/**
	 * Formats the ratio as a percentage with two decimals, for example 1 and 4 give "25.00%".
	 */
	public static String getPercent(long numerator,long denominator){
		double fa = numerator *1.0;
		double fb = denominator *1.0;
		double fp = fa/fb;
		DecimalFormat df =new DecimalFormat("##.00%");
		return df.format(fp);
	}
	
	public static String getOrder() {
		synchronized (lock_newOrder) {		
			String chars = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
			// 同一毫秒内再取时顺延，保证单号不重复
			long l = lastOrder = Math.max(System.currentTimeMillis(), lastOrder + 1);
			StringBuffer stringBuffer = new StringBuffer(10);
			while(l > 0) {
				// Writes the value in base 36, most significant digit first; 36 becomes "10".
				stringBuffer.insert(0, chars.charAt((int) (l % 36)));
				l /= 36;
			}
			return stringBuffer.toString();
		}
	}
	/**
	 * 请求报文签名校验(MD5 base64 3DES) 秘钥适用签名表示位置的值
	 * @param appid
	 * @param src 请求报文的json串
	 * @param sign 签名值
	 * @return 签名是否一致
	 */
	public static boolean checkSign(String appid,String src,String sign) throws Exception {

		// An empty src is accepted; only a null src is rejected here.
		if (appid==null||"".equals(appid)||src==null||sign==null||"".equals(sign)) {
			throw new BusinessException("900901","验签失败");
		}

		SecurityCallRs call = SpringContextUtil.getClassInstance(SecurityCallRs.class);

		// Only the body object is signed, not the whole message, so the head that carries the
		// signature stays out of the signed text.
		String srcText = cutContent(src);
		String base64Text = new String(Base64.encodeBase64((appid+srcText).getBytes("utf-8"),false));

		String destText = MD5Util.md5Digest(base64Text);

		AlgorithmData data = new AlgorithmData();
		data.setDataMing(destText);
		// The 3DES key is the app key returned by the SecurityCallRs bean for this appid.
		data.setKey(call.getAppkey(appid));

		Algorithm3DES.encryptMode(data);

		if(logger.isDebugEnabled()) {
			logger.debug(new StringBuilder("REQDATA:[")
					.append(srcText).append("] BASEDATA:[").append(base64Text)
					.append("] SIGN:[").append(sign).append("] RESULT:[")
					.append(data.getDataMi()).append("]").toString());
		}

		String expected = data.getDataMi();
		// MessageDigest.isEqual compares the whole byte arrays in constant time; a null result
		// counts as a mismatch.
		return expected != null
				&& MessageDigest.isEqual(sign.getBytes("utf-8"), expected.getBytes("utf-8"));
	}
	
	
	/**
	 * 请求报文签名(MD5 base64 3DES) 秘钥适用签名表示位置的值
	 * @param appid
	 * @param src 对象
	 * @param appkey 秘钥
	 * @return 签名值
	 */
	public static String signRequest(String appid,Object src,String appkey) throws Exception {

		// The whole object is signed as JSON here, with no body extraction as in checkSign, so src
		// must already be just the body.
		String srcText = gson.toJson(src);

		String base64Text = new String(Base64.encodeBase64((appid+srcText).getBytes("utf-8"),false));

		String destText = MD5Util.md5Digest(base64Text);

		AlgorithmData data = new AlgorithmData();
		data.setDataMing(destText);
		data.setKey(appkey);

		Algorithm3DES.encryptMode(data);

		return data.getDataMi();
	}


	/**
	 * 检查票据有效性
	 * @param accessTicket
	 * @return 票据有效时返回访问者信息，否则返回null
	 */
	public static AuthUser checkAccessTicket(String accessTicket) throws Exception {
		//接口地址
		String casUrl = getProperty("cas_service_url_http");
		casUrl += "/service/CW6031";
		Map<String, Object> body = new HashMap<>();
		body.put("accessTicket", accessTicket);
		Response res = CspHttpClient.callRemoteService(casUrl, body, null, null);
		// Only return code "000000" yields a user; the response data is cast to a Map and must
		// hold login and userid.
		if("000000".equals(res.getRtnCode())) {
			AuthUser auser = new AuthUser();
			auser.setLogin((String)((Map)res.getResponseData()).get("login"));
			auser.setUserid((String)((Map)res.getResponseData()).get("userid"));
			return auser;
		}
		return null;
	}

	/**
	 * 获取访问用户ip地址
	 * @param request
	 * @return
	 */
	public static String getIpAddr(HttpServletRequest request) {
		// Checks x-forwarded-for first, then Proxy-Client-IP, then the socket address; an empty or
		// "unknown" header falls through to the next source.
		String ip = request.getHeader("x-forwarded-for");
		if (ip == null || ip.length() == 0 || "unknown".equalsIgnoreCase(ip)) {
			ip = request.getHeader("Proxy-Client-IP");
		}
		if (ip == null || ip.length() == 0 || "unknown".equalsIgnoreCase(ip)) {
			ip = request.getRemoteAddr();
		}
		return ip;
	}

	/****
	 * 判断版本号是否处理改版的版本
	 * @param requestV
	 * @param availableV
	 * @return
	 * @throws Exception
	 */
	public static boolean remoteCallVersionCheck(String requestV,String availableV) throws Exception{
		// Versions compare as decimal numbers, so "2.0" passes against "2.0" and "1.10" reads as
		// 1.1 and fails; non-numeric text throws NumberFormatException.
		double rv = Double.parseDouble(requestV.trim());
		double av = Double.parseDouble(availableV);
		if (rv>=av) {
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * 服务端对请求进行安全校验
	 * @param request
	 * @param msg
	 * @return 返回访问者信息（当访问需要进行票据校验时）
	 */
	public static AuthUser requestSecurityCheck(HttpServletRequest request, ServiceMessage msg, String serviceName, String reqText) throws Exception {
		String version = (String) msg.getHead().get("version");
		// 2.0及以上版本需验签；受保护的服务不论版本均需验签及票据
		if (version!=null
				&&!"".equals(version)
				&&DataUtil.remoteCallVersionCheck(version, "2.0")
				||TranConfigHelper.isTranProtected(serviceName)) {



			String appid = (String) msg.getHead().get("appid");

			String sign = (String) msg.getHead().get("sign");

			// checkSign also throws the same error itself when appid, sign or the text is missing.
			if (!DataUtil.checkSign(appid, reqText, sign)) {
				throw new BusinessException("900901","验签失败");
			}

			// Only protected services need a ticket and return a user; other signed requests fall
			// through and return null.
			if (TranConfigHelper.isTranProtected(serviceName)) {
				String accessTicket = (String) msg.getHead().get("accessTicket");
				if (accessTicket==null||"".equals(accessTicket)) {
					throw new BusinessException("900902","票据验证失败");
				}
				else {
					AuthUser auser = DataUtil.checkAccessTicket(accessTicket);
					if (auser==null) {
						throw new BusinessException("900902","票据验证失败");
					}
					auser.setClientAddr(DataUtil.getIpAddr(request));
					return auser;
				}
			}
		}
		return null;
	}

	/**
	 * 截取报文内容
	 * @param src
	 * @return
	 * @throws Exception
	 */
	public static String cutContent(String src) throws Exception {
		String resstr = "";
		//生成body和head的键标识
		Map<String, Object> bodyMap = new HashMap<String, Object>();
		Map<String, Object> headMap = new HashMap<String, Object>();
		bodyMap.put("body", "");
		headMap.put("head", "");
		String bodyKey = gson.toJson(bodyMap);
		String headKey = gson.toJson(headMap);
		// Gson writes {"body":""}, so cutting the outer brace and the empty string and appending
		// "{" gives the search key "body":{ (the key name in quotes). Its length puts the object's
		// opening brace at offset 7.
		bodyKey = bodyKey.substring(1, bodyKey.length()-3)+"{";
		headKey = headKey.substring(1, headKey.length()-3)+"{";
		int bodyStart = src.indexOf(bodyKey);
		int headStart = src.indexOf(headKey);
		// With body after head, the body runs to the end minus the outer brace; otherwise it ends
		// before the comma that precedes head. For {"body":{"a":1},"head":{}} this yields {"a":1}.
		// Keys must appear in this compact form, with no space after the colon.
		if (bodyStart > headStart) {
			resstr = src.substring(bodyStart+7, src.length()-1);
		} else {
			resstr = src.substring(bodyStart+7, headStart-1);
		}
		return resstr;
	}

	/**
	 * Runs cutContent on a sample message and discards the result.
	 */
	public static void main(String[] args) throws Exception {

		String aa = "{body={USER_ID=805e4b103c3044dc87f937d0e8b20457}, head={sign=dd9b1a1c1f606763d94d2ae28fdbf2c909501c81b792385cb39cf61e2349b7386fd8e15953a4b3d7, appid=YOUR_APP_ID, version=2.0}}";
		cutContent(aa);

	}

}
