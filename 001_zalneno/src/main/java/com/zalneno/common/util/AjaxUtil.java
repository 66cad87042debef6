/*
 * Checks whether a row whose column equals a given value exists in a table. It builds a select
 * statement from validated identifiers and runs it through a dynamically created DataWindow.
 */
package com.zalneno.common.util;

import ctais.services.data.DataWindow;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 为页面提供ajax后台远程调用服务
 */
public class AjaxUtil {
     private static Log log = LogFactory.getLog(AjaxUtil.class);     
     private static AjaxUtil instance = new AjaxUtil();
     
     public static boolean checkExits(String tableName,String colName,String value,String condition) throws Exception{
         if(StringUtil.isBlank(tableName)) throw new Exception("表名不能为空");
         if(StringUtil.isBlank(colName)) throw new Exception("字段名不能为空");
         if(StringUtil.isBlank(value)) throw new Exception("比较字段值不能为空");
         // 表名、字段名只能是SQL标识符，不能带入其他SQL
         if(!tableName.matches("\\w+(\\.\\w+)?")) throw new Exception("表名不合法");
         if(!colName.matches("\\w+")) throw new Exception("字段名不合法");
         // 转义单引号，防止值中断开SQL字符串
         String sql="select "+colName+" from "+tableName+" where "+colName+"='"+value.replace("'", "''")+"' ";
         if(!StringUtil.isBlank(condition)){
        	 // The condition text is appended after "and", so it must be a complete SQL predicate
        	 // on its own.
        	 sql+="and "+condition;
         }
         DataWindow dw = DataWindow.dynamicCreate(sql);
         long count =dw.retrieve();
         // Any retrieved row count above zero means the value exists.
         if(count>0){
        	 return true;
         }
         return false;
     }
}
