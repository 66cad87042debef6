/*
 * Remote-call entry point for dictionary queries. It reads the dictionary name and an optional
 * upstream condition from the request message and passes them, with the whole request as a map, to
 * DictionaryManager. The returned rows, or null for an unknown dictionary, become the response
 * data.
 */
package com.zalneno.base.dictionary.service;

import com.zalneno.base.dictionary.business.DictionaryManager;
import com.zalneno.frame.message.MessageObject;
import com.zalneno.frame.message.ServiceContext;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.Assert;

/**
 * 数据字典远程调用
 * 
 */
@Component
public class DictionaryService {

    @Autowired
    DictionaryManager dictionary;

    /**
     * 获取数据字典查询结果
     * 
     * @param sc
     * @throws Exception
     */
    @SuppressWarnings("unchecked")
    public void getQueryList(ServiceContext sc) throws Exception {
        MessageObject mo = sc.getRequestData();
        String skjmc = (String) mo.getValue("XT_TYKJ_KJMC");
        String condition = (String) mo.getValue("CONDITION");
        // A blank name fails here with IllegalArgumentException before the manager is reached.
        Assert.hasText(skjmc, "数据字典名称不能为空");
        List<Map> data = null;
        // A null or empty condition picks the overload without one, which has its own cache key.
        // In both branches the full request map also supplies the search column's value.
        if(condition != null && !"".equals(condition)){
        	data = dictionary.getQueryList(skjmc,condition,sc.getRequestData(HashMap.class));
        }else{
            data = dictionary.getQueryList(skjmc,sc.getRequestData(HashMap.class));
        }
        sc.setResponseData(data);
    }

}
