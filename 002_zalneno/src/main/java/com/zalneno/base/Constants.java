/*
 * Shared string constants for remote-call replies and requests. They cover the keys a reply uses
 * for its return code, message and type, the values those keys take, yes/no flags, request
 * parameter names and protocol version labels.
 */
package com.zalneno.base;

/**
 * 
 * BASE 常量
 * 
 */
public class Constants {

    // 远程调用正常值RC
    public static final String RTN_CODE_SUCCESS = "000000";

    // 远程调用异常值RC
    public static final String RTN_CODE_ERROR = "999999";

    // 远程调用反馈报文返回值键值
    public static final String RTN_CODE = "RTN_CODE";

    // 远程调用反馈报文错误消息 或者 InfoBox消息码
    public static final String RTN_MSG = "RTN_MSG";

    // 登陆
    public static final String LOGIN_ERROR_MSG = "请先登录在执行此操作";

    // 请求类型
    public static final String RTN_TYPE_CODE = "RTN_TYPE_CODE";

    // 进入办理
    public static final String RTN_TYPE_ENTER = "01";

    // 不予办理
    public static final String RTN_TYPE_NOTADD = "02";

    // 本地办理
    public static final String RTN_TYPE_OTHERADD = "03";

    // 办理失败
    public static final String RTN_TYPE_FAIL = "04";

    // 锁定人员
    public static final String RTN_TYPE_LOCK = "05";

    /**
     * Flags are strings, not booleans, so compare them with equals against "0" and "1".
     */
    public static final String FLAG_NO = "0";

    public static final String FLAG_YES = "1";

    /**
     * Request parameter key names; each is the literal text used as a map or message key.
     */
    public static final String PARAM_TRANS_CODE = "TRANS_CODE";

    public static final String PARAM_BUSINESS_NO = "BUSINESS_NO";

    public static final String PARAM_CERT_NO = "CERT_NO";

    /**
     * Not interchangeable with PARAM_TRANS_CODE: this key is "trcd", while that one is
     * "TRANS_CODE".
     */
    public static final String TRANS_CODE = "trcd";

    /**
     * ESB返回WEB端代码常量
     */
    // 返回代码
    public static final String RTN_TYPE = "RTN_TYPE";

    // 错误标示
    public static final String RTN_TYPE_ERROR = "03";

    // 正常标示
    public static final String RTN_TYPE_SUCCESS = "01";

    // 提示标示
    public static final String RTN_TYPE_WARN = "02";

    // MESSAGEOBJECT类型
    public static final String RTN_TYPE_APP = "01";

    // HashMap类型
    public static final String RTN_TYPE_CATALOGUE = "02";


    /**
     * Version labels are plain strings compared as text, so "1.0" and "1" do not match.
     */
    public static final String REMOTE_CALL_VERSION_1 = "1.0";

    public static final String REMOTE_CALL_VERSION_2 = "2.0";

}
