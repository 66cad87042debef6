/*
 * Builds and runs a dictionary select from a stored definition row. That row supplies the table,
 * the columns to return, a fixed filter, an optional search column and an ordering column. A fuzzy
 * match on the request's value for the search column is appended to the filter. An upstream
 * condition string is parsed into column/value pairs that travel apart from the SQL text. Results
 * are cached through read-through cache annotations keyed on the arguments, and code-to-name
 * translation goes straight to the DAO.
 */
package com.zalneno.base.dictionary.business;

import com.zalneno.base.dictionary.dao.DictionaryDao;
import com.zalneno.base.vo.DicTYKJVO;
import com.google.code.ssm.api.ParameterValueKeyProvider;
import com.google.code.ssm.api.ReadThroughSingleCache;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.Assert;

/**
 * 数据字典查询
 * 
 */
@Component
public class DictionaryManager {

    @Autowired
    private DictionaryDao dictionary;

    // 上游系统查询条件中的一项：[and] 字段 = '值'
    private static final Pattern OUT_CONDITION = Pattern.compile(
            "\\s*(?:and\\s+)?(\\w+)\\s*=\\s*'((?:[^']|'')*)'\\s*", Pattern.CASE_INSENSITIVE);

    /**
     * 根据条件获取数据字典查询结果
     * 
     * @param sKjmc 需要查询的数据字典的名称
     * @param dataMap 请求数据，按数据字典的查询字段取查询值
     **/
    @ReadThroughSingleCache(namespace = "com.zalneno.cache.dictionary", expiration = 300)
    public List<Map> getQueryList(@ParameterValueKeyProvider String sKjmc,
            @ParameterValueKeyProvider(order = 1) Map dataMap) throws Exception{
        // Delegates with no upstream condition, so only the stored filter and the search value
        // shape the query.
        return getQueryList(sKjmc,null,dataMap);
    }
    @ReadThroughSingleCache(namespace = "com.zalneno.cache.dictionary", expiration = 300)
    public List<Map> getQueryList(
            @ParameterValueKeyProvider(order = 1) String sKjmc,
            @ParameterValueKeyProvider(order = 2) String sOutCondition,
            @ParameterValueKeyProvider(order = 3) Map dataMap) throws Exception {
        // Spring's Assert.hasText rejects a null, empty or blank name with
        // IllegalArgumentException before any lookup.
        Assert.hasText(sKjmc, "数据字典名称不能为空");
        List<DicTYKJVO> tykjList = dictionary.selectValuesByKJMC(sKjmc);
        // An unknown name yields null, not an empty list; when several definition rows share the
        // name, only the first is used.
        if (tykjList != null && tykjList.size() > 0) {
            DicTYKJVO tykjVO = tykjList.get(0);
            String sKeyField = tykjVO.getXtTykjNmzd();
            String sCodeField = tykjVO.getXtTykjBhzd();
            String sNameField = tykjVO.getXtTykjMczd();
            String sTablename = tykjVO.getXtTykjKjbm();
            String search = tykjVO.getXtTykjCxzd(); // 实际条件中的key
            String sOtherList = tykjVO.getXtTykjQtzdlb();
            String sQueryCondition = tykjVO.getXtTykjCxtj(); // 固定存在的查询条件
            // The column list starts with the key column and then appends the code, name and other
            // columns when they are set; for example ID, DM, MC and "A,B" give "ID,DM,MC,A,B".
            String sFieldList = sKeyField;
            String sSxzdField = tykjVO.getXtTykjSxhzd();
            // 拼返回字段
            if (sCodeField != null && sCodeField.length() > 0) {
                sFieldList += "," + sCodeField;
            }

            if (sNameField != null && sNameField.length() > 0) {
                sFieldList += "," + sNameField;
            }

            if (sOtherList != null && sOtherList.length() > 0) {
                sFieldList += "," + sOtherList;
            }
            // 后台拼查询条件
            String sCondition = "";
            // The stored filter goes in as raw SQL text; only the search value below gets quote
            // escaping.
            if (sQueryCondition != null && sQueryCondition.length() > 0) {
                sCondition += sQueryCondition;
            }

            if (search != null && search.length() > 0) {
                // dataMap must be non-null whenever the definition names a search column, or get
                // throws NullPointerException; a missing or empty value adds no clause.
                String searchValue = (String) dataMap.get(search);
                    if (searchValue != null && searchValue.length() > 0) {
                        // 转义单引号，防止拼接的SQL被破坏
                        String escapedValue = searchValue.replace("'", "''");
                        // Joins with "and" only when a fixed filter already exists; for example
                        // "ZT='1'" plus search column MC and value O'Ne gives "ZT='1' and MC like
                        // '%O''Ne%'".
                        if (sCondition.length() > 0) {
                            sCondition += " and " + search + " like '%" + escapedValue + "%'";
                        } else {
                            sCondition += search + " like '%" + escapedValue + "%'";
                        }
                    }
            }
            //将上游系统查询条件拼上：形如 字段 = '值' [and 字段 = '值']，值作为SQL参数传入
            Map<String, String> outCondition = new LinkedHashMap<String, String>();
            if (sOutCondition != null && sOutCondition.length() > 0){
                // lookingAt anchors each match at the region start, so pairs must follow one
                // another with nothing between them. A match needs at least one word character, so
                // the region always advances and the loop ends.
                Matcher m = OUT_CONDITION.matcher(sOutCondition);
                while (m.lookingAt()) {
                    // Doubled quotes in a value are undone, and LinkedHashMap keeps input order; a
                    // repeated column keeps its first position but takes the later value. For
                    // example "A = 'x' and B = 'it''s'" gives A=x and B=it's.
                    outCondition.put(m.group(1), m.group(2).replace("''", "'"));
                    m.region(m.end(), sOutCondition.length());
                }
                // Text the pattern could not consume, such as "A='x' or B='y'" stopping at "or",
                // leaves the region short of the end and fails here with IllegalArgumentException.
                Assert.isTrue(m.regionStart() == sOutCondition.length(), "查询条件有误");
            }
            // The ordering column is passed as the DAO's sOrder argument, and the parsed pairs
            // travel as a map rather than inside sCondition.
            return dictionary.dynamicSelect(sFieldList, sTablename, sCondition,
                    sSxzdField, outCondition);
        }
        return null;
    }

    /**
     * 根据字典项翻译出名称
     * 
     * @param dicTable
     * @param code
     * @return
     * @throws Exception
     */
    @ReadThroughSingleCache(namespace = "com.zalneno.cache.dictionary", expiration = 0)
    public String translateCode(@ParameterValueKeyProvider(order = 1) String dicTable,
    		@ParameterValueKeyProvider(order = 2) String code) throws Exception {
    	// Both arguments must hold text; unlike the 300-second query cache above, this result is
    	// cached with expiration 0.
    	Assert.hasText(dicTable, "数据字典名称不能为空");
    	Assert.hasText(code, "需要翻译的代码不能为空");
    	return dictionary.translateCode(dicTable, code);
    }
}
