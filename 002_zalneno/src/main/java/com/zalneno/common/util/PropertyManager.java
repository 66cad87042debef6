/*
 * Loads name.properties from the classpath as UTF-8 and caches one instance per name in a static
 * map, so later lookups of a name reuse the properties read the first time. getInstance just
 * forwards to getPropertyManager.
 */
package com.zalneno.common.util;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 读取类路径下的属性文件（name.properties，UTF-8），每个文件一个实例。
 */
public class PropertyManager {

	private static Log logger = LogFactory.getLog(PropertyManager.class);

	private static final Map<String, PropertyManager> managers = new ConcurrentHashMap<String, PropertyManager>();

	private Properties properties = new Properties();

	private PropertyManager(String name) {
		String resource = name + ".properties";
		ClassLoader cl = Thread.currentThread().getContextClassLoader();
		if (cl == null) {
			cl = PropertyManager.class.getClassLoader();
		}
		InputStream in = cl.getResourceAsStream(resource);
		// A missing file only logs a warning and leaves an empty set, so every getProperty on that
		// instance returns null.
		if (in == null) {
			logger.warn("属性文件 [" + resource + "] 不存在");
			return;
		}
		try {
			// Reading through a UTF-8 reader lets values hold Chinese text as is, where
			// Properties.load(InputStream) would read ISO-8859-1.
			properties.load(new InputStreamReader(in, "UTF-8"));
		} catch (Exception e) {
			logger.error("读取属性文件 [" + resource + "] 出错", e);
		} finally {
			try {
				in.close();
			} catch (Exception e) {
			}
		}
	}

	public static PropertyManager getPropertyManager(String name) {
		PropertyManager pm = managers.get(name);
		// An instance is cached even when its file was missing or unreadable, so that name is not
		// looked up again.
		if (pm == null) {
			pm = new PropertyManager(name);
			managers.put(name, pm);
		}
		return pm;
	}

	public static PropertyManager getInstance(String name) {
		return getPropertyManager(name);
	}

	public String getProperty(String key) {
		return properties.getProperty(key);
	}
}
