/*
 * MyBatis mapper contract for dictionary access. It reads definition rows by dictionary name, runs
 * a select assembled from caller-supplied columns, table, filter, order column and value map, and
 * translates one code to its name.
 */
package com.zalneno.base.dictionary.dao;

import com.zalneno.base.vo.DicTYKJVO;
import com.zalneno.frame.dao.BaseDao;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * 数据字典
 *
 */
public interface DictionaryDao extends BaseDao{

    public List<DicTYKJVO> selectValuesByKJMC(String sKjmc);
    
    public List<Map> dynamicSelect(@Param("fields")String fields,@Param("sTable")String sTable,@Param("sCondition")String sCondition,@Param("sOrder")String sOrder,@Param("outCondition")Map<String, String> outCondition);
   
    public String translateCode(@Param("dicTable") String dicTable, @Param("code") String code);
}
