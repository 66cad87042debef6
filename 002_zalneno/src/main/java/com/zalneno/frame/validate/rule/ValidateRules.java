/*
 * Looks up Rule implementations by exact name in a replaceable map; an unknown name yields null,
 * which callers must handle.
 */
package com.zalneno.frame.validate.rule;

import java.util.HashMap;
import java.util.Map;

/**
 * 校验规则注册表，按名称查找校验规则实现。
 *
 */
public class ValidateRules {
    // 规则映射
    private Map<String, Rule> rulesMap = new HashMap<String, Rule>();

    public void setRulesMap(Map<String, Rule> rulesMap) {
        this.rulesMap = rulesMap;
    }

    /**
     * 
     * @param rule 规则名称
     * @return 校验规则实现类
     */
    public Rule getRule(String rule) {
        return rulesMap.get(rule);
    }
}
