/*
 * Renders FreeMarker templates under WEB-INF/template into strings with UTF-8 encoding. Spring
 * sets the shared static configuration through setApplicationContext, which must run before
 * getContent is called; getContent then loads the named template and fills it from the given map.
 */
package com.zalneno.base.util;

import freemarker.template.Configuration;
import freemarker.template.Template;

import java.io.StringWriter;
import java.util.Locale;
import java.util.Map;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.web.context.WebApplicationContext;

public class FreemarkerUtil implements ApplicationContextAware {

	//模板配置
	private static Configuration cfg;

	public void setApplicationContext(ApplicationContext ac) throws BeansException {
		cfg = new Configuration();
		// The cast requires a web application context, since templates load from the servlet
		// context.
		cfg.setServletContextForTemplateLoading(((WebApplicationContext)ac).getServletContext(), "WEB-INF/template");
		cfg.setDefaultEncoding("utf-8");
		cfg.setOutputEncoding("utf-8");
		cfg.setEncoding(Locale.CHINA, "utf-8");
	}
	private static Template getTemplate(String ftlName) throws Exception {
		try {
			Template template = null;
			// A null or empty name falls back to default.ftl.
			if(ftlName == null || ftlName.isEmpty()) {
				template = cfg.getTemplate("default.ftl");
			}else {
				template = cfg.getTemplate(ftlName, "utf-8");
				template.setOutputEncoding("utf-8");
			}
			return template;
		} catch (Exception e) {
			throw e;
		}
	}
	public static String getContent(Map<String, Object> root,String templateName) throws Exception {
		Template template = FreemarkerUtil.getTemplate(templateName);
		StringWriter sw = new StringWriter();
		// If no template is returned, an empty string comes back.
		if(template!=null)
		{
			template.process(root, sw);
		}
		return sw.toString();
	}


}
