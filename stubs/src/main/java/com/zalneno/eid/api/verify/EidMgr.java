/* Stand-in for the EID verification service client (EidMgr): checks an EID login and answers the
 * serial number of the card's certificate. The rule it applies:
 *   - cert, signData and eidValue must all be given, else RTN_CODE 100001;
 *   - signData must be the MD5 digest, in hex (either case), of eidValue followed by cert
 *     (UTF-8), else RTN_CODE 100002;
 *   - then RTN_CODE is 000000 and CERT_SEQ_NO the first 16 hex digits, upper case, of the MD5
 *     digest of cert.
 * Example: cert EIDCERT-ALICE, eidValue EID0001, signData dd704ed3d43255c5e6b4e7f24eb01739
 * gives CERT_SEQ_NO 7F9C6D4AE3D776B6. */
package com.zalneno.eid.api.verify;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.codec.digest.DigestUtils;

public class EidMgr
{
	public static final String SUCCESS = "000000";
	public static final String MISSING_DATA = "100001";
	public static final String BAD_SIGN = "100002";

	/**
	 * @param cert the card's certificate
	 * @param signData the signature over eidValue and cert
	 * @param eidValue the EID value read from the card
	 * @param map further request data (not used by this check)
	 * @return RTN_CODE, RTN_MSG and, on success, CERT_SEQ_NO
	 */
	public Map<String, Object> loginVerify(String cert, String signData, String eidValue,
			Map<String, Object> map)
	{
		Map<String, Object> result = new HashMap<String, Object>();
		if (isBlank(cert) || isBlank(signData) || isBlank(eidValue))
		{
			result.put("RTN_CODE", MISSING_DATA);
			result.put("RTN_MSG", "EID认证数据不完整");
			return result;
		}
		if (!DigestUtils.md5Hex(eidValue + cert).equalsIgnoreCase(signData.trim()))
		{
			result.put("RTN_CODE", BAD_SIGN);
			result.put("RTN_MSG", "EID签名验证失败");
			return result;
		}
		result.put("RTN_CODE", SUCCESS);
		result.put("RTN_MSG", "EID认证成功");
		result.put("CERT_SEQ_NO", DigestUtils.md5Hex(cert).substring(0, 16).toUpperCase(Locale.ROOT));
		return result;
	}

	private static boolean isBlank(String s)
	{
		return s == null || s.trim().length() == 0;
	}
}
