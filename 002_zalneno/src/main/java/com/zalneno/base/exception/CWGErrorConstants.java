/*
 * Resolves CWG error codes to message text from the same "cwgerror" bundle that CWErrorConstants
 * reads, and names the codes used here as string constants. Lookup and formatting follow the same
 * steps as in that class.
 */
package com.zalneno.base.exception;

import com.zalneno.common.util.PropertyManager;

import java.text.MessageFormat;

/**
 * CWG错误信息定义
 * 
 */
public class CWGErrorConstants {
    
    /**
     * Same bundle name as CWErrorConstants.CW_ERROR_PROP_FILE, so codes defined here must not
     * reuse a code defined there.
     */
    public static final String CWG_ERROR_PROP_FILE = "cwgerror";
    
    private static final PropertyManager pmCWError = PropertyManager.getInstance(CWG_ERROR_PROP_FILE);


    /**
     * 获取CWG错误信息
     * 
     * @param String errorCode 错误代码
     * @return 错误信息
     */
    public static String getCWErrorName(String errorCode) {
        if (errorCode == null) {
            return null;
        }
        return pmCWError.getProperty(errorCode);
    }
    
    /**
     * 获取CWG错误信息
     * 
     * @param String errorCode 错误代码
     * @param Object[] params 错误信息参数
     * @return 错误信息
     */
    public static String getCWErrorName(String errorCode, Object[] params) {
        if (errorCode == null && params == null) {
            return null;
        }
        // Formats with MessageFormat, so placeholders such as {0} take params in order and a
        // literal single quote must be doubled in the stored text.
        return MessageFormat.format(pmCWError.getProperty(errorCode), params);
    }

    /** 110001 获取远程服务失败 */
    public static final String REEOR_CW_110001 = "110001";

    /** 110006 WEB门户服务错误 */
    public static final String REEOR_CW_110006 = "110006";

    /** 190001 用户类型错误 */
    public static final String REEOR_CW_190001 = "190001";

    /** 190002 不存在该用户请确认后重新登录 */
    public static final String REEOR_CW_190002 = "190002";

    /** 公积金绑定失败 */
    public static final String ERROR_CWG_ACCFUND_UNBIND = "180001";

    /** 获取公积金信息失败 */
    public static final String ERROR_CWG_ACCFUND_GETUSERVICE = "180002";
}
