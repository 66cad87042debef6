/*
 * Resolves CW error codes to message text from the "cwgerror" properties and names each known code
 * as a string constant. A caller passes one of the constants to getCWErrorName, which uses the
 * code as a property key; the overload with parameters then fills the text's placeholders. The
 * PropertyManager is a static field created once when the class initializes. CWGErrorConstants
 * uses the same bundle name, so the codes of both classes share one key space and must not repeat
 * across them. Codes are six-digit strings with leading zeros kept, such as "010001", so they must
 * stay strings.
 */
package com.zalneno.base.exception;

import com.zalneno.common.util.PropertyManager;

import java.text.MessageFormat;

/**
 * CW错误信息
 * 
 */
public class CWErrorConstants {
    
    /**
     * Only the bundle name; CWGErrorConstants gives the same value, so messages for both classes
     * live under one name.
     */
    public static final String CW_ERROR_PROP_FILE = "cwgerror";
    
    /**
     * Built during class initialization; every lookup in this class goes through this single
     * instance.
     */
    private static final PropertyManager pmCWError = PropertyManager.getInstance(CW_ERROR_PROP_FILE);


    /**
     * 获取CW错误信息
     * 
     * @param String errorCode 错误代码
     * @return 错误信息
     */
    public static String getCWErrorName(String errorCode) {
        if (errorCode == null) {
            // A null code short-circuits to null instead of reaching the property lookup.
            return null;
        }
        return pmCWError.getProperty(errorCode);
    }
    
    /**
     * 获取CW错误信息
     * 
     * @param String errorCode 错误代码
     * @param Object[] params 错误信息参数
     * @return 错误信息
     */
    public static String getCWErrorName(String errorCode, Object[] params) {
        if (errorCode == null && params == null) {
            return null;
        }
        // MessageFormat replaces {0}, {1} and so on with params in order, so stored text "User {0}
        // locked" with {"A"} gives "User A locked". A single quote in the stored text starts a
        // quoted section, so a literal quote there must be written twice.
        return MessageFormat.format(pmCWError.getProperty(errorCode), params);
    }

    /**
     * 110007 WEB门户业务系统错误
     */
    public static final String ERROR_CW_110007 = "110007";
    
    /**
     * 110008 WEB门户不存在用户或者用户信息错误
     */
    public static final String ERROR_CW_110008 = "110008";

    /**
     * 120001 登录用户客户端IP为空
     */
    public static final String ERROR_CW_120001 = "120001";

    /**
     * 120002 登录用户信息有误_个人
     */
    public static final String ERROR_CW_120002 = "120002";

    /**
     * 120003 登录用户信息有误_单位
     */
    public static final String ERROR_CW_120003 = "120003";

    /**
     * 120004 已存在其他Session_个人
     */
    public static final String ERROR_CW_120004 = "120004";

    /**
     * 120005 该用户为单位业务经办人_个人
     */
    public static final String ERROR_CW_120005 = "120005";

    /**
     * 120006 登录用户已经被锁定
     */
    public static final String ERROR_CW_120006 = "120006";

    /**
     * 120007 用户不存在，请重新登录
     */
    public static final String ERROR_CW_120007 = "120007";

    /**
     * 120008 登录用户未注册
     */
    public static final String ERROR_CW_120008 = "120008";

    /**
     * 120009 已登录，禁止重新登录
     */
    public static final String ERROR_CW_120009 = "120009";

    /**
     * 130001 个人办理业务非法
     */
    public static final String ERROR_CW_130001 = "130001";

    /**
     * 130002 个人办理业务客户端IP为空
     */
    public static final String ERROR_CW_130002 = "130002";

    /**
     * 130003 没有个人用户信息
     */
    public static final String ERROR_CW_130003 = "130003";

    /**
     * 130004 用户信息和办理业务所在箱柜编码不一致
     */
    public static final String ERROR_CW_130004 = "130004";

    /**
     * 130005 个人非法业务办理拦截结果不为空
     */
    public static final String ERROR_CW_130005 = "130005";

    /**
     * 130006 核查个人非法业务办理拦截
     */
    public static final String ERROR_CW_130006 = "130006";

    /**
     * 150001 企业用户下载服务包错误
     */
    public static final String ERROR_CW_150001 = "150001";

    /**
     * 150002 企业用户信息请下载最新服务包
     */
    public static final String ERROR_CW_150002 = "150002";

    /**
     * 150003 查询云证书服务挂失标志
     */
    public static final String ERROR_CW_150003 = "150003";

    /**
     * 150004 查询云证书服务未开通
     */
    public static final String ERROR_CW_150004 = "150004";

    /**
     * 160001 没有单位用户信息
     */
    public static final String ERROR_CW_160001 = "160001";

    /**
     * 160002 单位用户信息和办理业务所在箱柜编码不一致
     */
    public static final String ERROR_CW_160002 = "160002";

    /**
     * 160003 单位非法业务办理拦截结果不为空
     */
    public static final String ERROR_CW_160003 = "160003";

    /**
     * 160004 核查单位非法业务办理拦截
     */
    public static final String ERROR_CW_160004 = "160004";

    /**
     * 170001 获取单位用户证书箱编号错误
     */
    public static final String ERROR_CW_170001 = "170001";

    /**
     * 210001 企业用户下载服务包错误
     */
    public static final String ERROR_CW_210001 = "210001";

    /**
     * 210002 业务处理标志位0
     */
    public static final String ERROR_CW_210002 = "210002";

    /**
     * 210003 黑名单处理自定义错误
     */
    public static final String ERROR_CW_210003 = "210003";

    /**
     * 210004 包含黑名单业务办理业务
     */
    public static final String ERROR_CW_210004 = "210004";

    /**
     * 210005 业务数据唯一性标志0
     */
    public static final String ERROR_CW_210005 = "210005";

    /**
     * 210006 企业用户证书弹窗处理错误
     */
    public static final String ERROR_CW_210006 = "210006";

    /**
     * 210007 业务数据上传专用箱柜编码错误
     */
    public static final String ERROR_CW_210007 = "210007";

    /**
     * 220001 插件信息获取异常
     */
    public static final String ERROR_CW_220001 = "220001";

    /**
     * 220002 证书弹窗配置获取异常
     */
    public static final String ERROR_CW_220002 = "220002";

    /**
     * 220003 打开单位证书错误
     */
    public static final String ERROR_CW_220003 = "220003";

    /**
     * 220004 打开个人证书错误
     */
    public static final String ERROR_CW_220004 = "220004";

    /**
     * 220005 打开证书错误
     */
    public static final String ERROR_CW_220005 = "220005";

    /**
     * 220006 返回空值
     */
    public static final String ERROR_CW_220006 = "220006";

    /**
     * 230001 获取个人业务防篡改数据错误
     */
    public static final String ERROR_CW_230001 = "230001";

    /**
     * 230002 保存个人防篡改开关错误
     */
    public static final String ERROR_CW_230002 = "230002";

    /**
     * 230003 获取单位业务防篡改数据错误
     */
    public static final String ERROR_CW_230003 = "230003";

    /**
     * 230004 检验个人业务防篡改数据错误
     */
    public static final String ERROR_CW_230004 = "230004";

    /**
     * 240001 获取服务配置信息异常
     */
    public static final String ERROR_CW_240001 = "240001";

    /**
     * 240002 更新服务配置信息异常
     */
    public static final String ERROR_CW_240002 = "240002";

    /**
     * 240003 获取服务配置保存信息异常
     */
    public static final String ERROR_CW_240003 = "240003";

    /**
     * 240004 该用户为特约单位，不允许使用服务配置功能
     */
    public static final String ERROR_CW_240004 = "240004";

    /**
     * 240005 个人用户信息有误
     */
    public static final String ERROR_CW_240005 = "240005";

    /**
     * 250001 获取电子凭证失败
     */
    public static final String ERROR_CW_250001 = "250001";

    /**
     * 250002 更新电子凭证失败
     */
    public static final String ERROR_CW_250002 = "250002";

    /**
     * 250003 该用户为自然人单位操作人，不允许下载服务包
     */
    public static final String ERROR_CW_250003 = "250003";

    /**
     * 250004 电子凭证证书箱尚未开通，不允许下载服务包
     */
    public static final String ERROR_CW_250004 = "250004";

    /**
     * 250005 请联系公安进行电子凭证挂失申请
     */
    public static final String ERROR_CW_250005 = "250005";

    /**
     * 250006 个人用户信息有误，不允许下载服务包
     */
    public static final String ERROR_CW_250006 = "250006";

    /**
     * 250007 扫码登录失败
     */
    public static final String ERROR_CW_250007 = "250007";

    /**
     * 260001 开始执行流程包任务错误
     */
    public static final String ERROR_CW_260001 = "260001";

    /**
     * 260002 结束执行任务错误
     */
    public static final String ERROR_CW_260002 = "260002";

    /**
     * 260003 发送电子邮件错误
     */
    public static final String ERROR_CW_260003 = "260003";

    /**
     * 260004 检测用户信息错误
     */
    public static final String ERROR_CW_260004 = "260004";

    /**
     * 260005 检测WebSocket插件配置错误
     */
    public static final String ERROR_CW_260005 = "260005";

    /**
     * 260006 检测WebSocket数据统计错误
     */
    public static final String ERROR_CW_260006 = "260006";

    /**
     * 270001 获取待签名ial_data错误
     */
    public static final String ERROR_CW_270001 = "270001";

    /**
     * 270002 保存签名签章条件错误
     */
    public static final String ERROR_CW_270002 = "270002";

    /**
     * 270003 保存签名签章数据错误
     */
    public static final String ERROR_CW_270003 = "270003";

    /**
     * 270004 签名签章上传文件主件错误
     */
    public static final String ERROR_CW_270004 = "270004";

    /**
     * 270005 更新邮件相关表错误
     */
    public static final String ERROR_CW_270005 = "270005";

    /**
     * 270006 签名签章业务信息错误
     */
    public static final String ERROR_CW_270006 = "270006";

    /**
     * 280001 获取签名签章数据最新状态异常
     */
    public static final String ERROR_CW_280001 = "280001";

    /**
     * 280002 更新签名签章状态异常
     */
    public static final String ERROR_CW_280002 = "280002";

    /**
     * 280003 重新发送离线签名多签名人信息异常
     */
    public static final String ERROR_CW_280003 = "280003";

    /**
     * 280004 重新发送离线签名多审核人信息异常
     */
    public static final String ERROR_CW_280004 = "280004";

    /**
     * 280005 获取签名签章标准数据异常
     */
    public static final String ERROR_CW_280005 = "280005";

    /**
     * 280006 上传文件信息错误
     */
    public static final String ERROR_CW_280006 = "280006";

    /**
     * 280007 办理流程未结束
     */
    public static final String ERROR_CW_280007 = "280007";

    /**
     * 290001 操作类别没有定义
     */
    public static final String ERROR_CW_290001 = "290001";

    /**
     * 290002 业务类型没有定义
     */
    public static final String ERROR_CW_290002 = "290002";

    /**
     * 290003 CA系统错误
     */
    public static final String ERROR_CW_290003 = "290003";

    /**
     * 290004 外部系统错误
     */
    public static final String ERROR_CW_290004 = "290004";

    /**
     * 290005 无法获取流程包
     */
    public static final String ERROR_CW_290005 = "290005";

    /**
     * 300001 证书序列号未开通
     */
    public static final String ERROR_CW_300001 = "300001";

    /**
     * 300002 用户类型错误
     */
    public static final String ERROR_CW_300002 = "300002";

    /**
     * 300003 流程形式错误
     */
    public static final String ERROR_CW_300003 = "300003";

    /**
     * 300004 用户角色错误
     */
    public static final String ERROR_CW_300004 = "300004";

    /**
     * 310001 文件包名或文件名未输入
     */
    public static final String ERROR_CW_310001 = "310001";

    /**
     * 320001 保存云验证异常
     */
    public static final String ERROR_CW_320001 = "320001";

    /**
     * 320002 查询云证书补换发异常
     */
    public static final String ERROR_CW_320002 = "320002";

    /**
     * 320003 查询云证书补换发异常
     */
    public static final String ERROR_CW_320003 = "320003";

    /**
     * 330001 获取查询状态失败
     */
    public static final String ERROR_CW_330001 = "330001";

    /**
     * 010001 证书登录失败
     */
    public static final String ERROR_CW_010001 = "010001";

    /**
     * 010002 获取用户类型失败
     */
    public static final String ERROR_CW_010002 = "010002";

    /**
     * 010003 该用户为特约单位，不允许办理
     */
    public static final String ERROR_CW_010003 = "010003";

    /**
     * 010004 该用户为特约企业，不允许办理
     */
    public static final String ERROR_CW_010004 = "010004";

    /**
     * 010005 该用户为自然人单位操作人，不允许办理
     */
    public static final String ERROR_CW_010005 = "010005";

    /**
     * 010006 当前系统无片区业务办理权限
     */
    public static final String ERROR_CW_010006 = "010006";

    /**
     * 010009 黑名单个人
     */
    public static final String ERROR_CW_010009 = "010009";

}
