/*
 * Loads transaction definitions from XML files on the classpath into one eagerly created instance
 * and answers lookups by transaction code. The private constructor resolves the location patterns
 * into resources, parses each file and walks all its elements, registering every "tran" element
 * under its name attribute with its servicePath and access level. The static accessors all read
 * the map of that single instance, which nothing reloads after construction.
 */
package com.zalneno.frame.utils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;

public class TranConfigHelper {

    /**
     * One tran entry; access is PROTECTED only for "protected" in any case, and PUBLIC for any
     * other value or a missing attribute.
     */
    private static class ServiceConfig {

        public static enum ACCESS {
            PUBLIC, PROTECTED
        }

        public String name;

        public String path;

        public ACCESS access;

        public ServiceConfig(String name, String path, String access) {
            this.name = name;
            this.path = path;
            if ("protected".equalsIgnoreCase(access)) {
                this.access = ACCESS.PROTECTED;
            } else {
                this.access = ACCESS.PUBLIC;
            }
        }
    }

    private static Log log = LogFactory.getLog(TranConfigHelper.class);

    /**
     * Split on commas or newlines and trimmed; classpath*: gathers matches from every classpath
     * root, and ** reaches nested directories under META-INF/tran.
     */
    private final static String TRANCONFIG_LOCATION = "classpath*:tran.xml,classpath*:META-INF/tran.xml,classpath*:META-INF/tran/**/*.xml";

    private final static String TAG_SERVICE = "tran";

    private final static String ATTR_SERVICE_NAME = "name";

    private final static String ATTR_SERVICE_PATH = "servicePath";

    private final static String ATTR_SERVICE_ACCESS = "access";

    /**
     * Built during class initialisation, so the files are read once, on first use of any static
     * member.
     */
    private static TranConfigHelper helper = new TranConfigHelper();

    private Resource[] configfiles;

    private Map<String, ServiceConfig> tranMap = new HashMap<String, ServiceConfig>();

    private TranConfigHelper() {
        init();
    }

    private boolean init() {
        tranMap.clear();
        this.parseConfigResources(TRANCONFIG_LOCATION);
        // With no matching files the map stays empty and the result is still true.
        if (configfiles != null && configfiles.length > 0) {
            SAXReader saxreader = new SAXReader();
            for (Resource file : configfiles) {
                try {
                    Document doc = saxreader.read(file.getInputStream());
                    Element root = doc.getRootElement();
                    getTranInfo(root);
                } catch (DocumentException ex) {
                    ex.printStackTrace();
                    return false;
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return false;
                }
            }
            return true;
        } else {
            return true;
        }
    }

    @SuppressWarnings("unchecked")
    private void getTranInfo(Element root) {
        // Matched case-insensitively at any depth, the root included, and the children of a tran
        // are searched too; a repeated name replaces the earlier entry, so the last one read wins.
        if (root.getName().equalsIgnoreCase(TAG_SERVICE)) {
            ServiceConfig svccfg = new ServiceConfig(root.attributeValue(ATTR_SERVICE_NAME), root.attributeValue(ATTR_SERVICE_PATH),
                    root.attributeValue(ATTR_SERVICE_ACCESS));
            tranMap.put(root.attributeValue(ATTR_SERVICE_NAME), svccfg);
        }
        Iterator ite = root.elementIterator();
        while (ite.hasNext()) {
            Element element = (Element) ite.next();
            getTranInfo(element);
        }
    }

    public static TranConfigHelper getInstance() {
        return helper;
    }

    public static Set<String> getTranSet() {
        // This is the map's live key view, not a copy.
        return helper.tranMap.keySet();
    }

    public static String getTranClass(String trcd) {
        ServiceConfig svccfg = helper.tranMap.get(trcd);
        return svccfg.path;
    }

    public static boolean isTranProtected(String trcd) {
        ServiceConfig svccfg = helper.tranMap.get(trcd);
        if (svccfg.access == ServiceConfig.ACCESS.PROTECTED) {
            return true;
        } else {
            return false;
        }
    }

    private void parseConfigResources(String locations) {
        // 使用Spring ResourcePatternResolver 可以使解析路径使用 ** 匹配目录
        PathMatchingResourcePatternResolver resolver = new PathMatchingResourcePatternResolver();

        String[] locationPatterns = locations.split("[\\n,]");

        for (String location : locationPatterns) {
            try {
                // ArrayUtils.addAll accepts the initially null array and returns a new combined
                // array, so the matches of all patterns build up; a pattern that fails to resolve
                // is logged and skipped.
                configfiles = (Resource[]) ArrayUtils.addAll(configfiles, resolver.getResources(location.trim()));
            } catch (IOException e) {
                log.error("无法从 [" + location + "] 解析TRAN配置文件路径.", e);
            }
        }
    }
}
