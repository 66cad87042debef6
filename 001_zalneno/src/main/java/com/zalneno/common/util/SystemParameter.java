/*
 * Holds system display and access settings read from the classpath resource /system.properties,
 * exposed through one lazily built shared instance. getInstance creates the instance and calls
 * load. load reads the file into a static Properties object and then copies each known key into
 * its field through the setters. getParameter serves any key, known or not, straight from that
 * object. Because prop is static, a later load on any instance replaces what every instance's
 * getParameter sees, while the typed fields change only on the instance that loaded. When the
 * resource is absent, the fields keep their initial values.
 */
package com.zalneno.common.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class SystemParameter {
	/* 配置文件名 */
	private static final String RESOURCE_NAME = "/system.properties";

	/* 登录页面客户名 */
	private static final String LOGON_PAGE_CUSTOMER = "LogonPageCustomer";

	/**
	 * Each field below pairs with the key constant above it and is filled by load. A key missing
	 * from a file that is present leaves its String field null, because getParameter returns null.
	 */
	private String logonPageCustomer = "";

	/* 登录页面版权 */
	private static final String LOGON_PAGE_SYSTEM = "LogonPageSystem";

	private String logonPageSystem = "";

	/* 底行版权 */
	private static final String COPY_RIGHT = "CopyRight";

	private String copyRight = "";

	/* 底行版权（英文） */
	private static final String COPY_RIGHT_ENGLISH = "CopyRightEnglish";

	private String copyRightEnglish = "";

	/* 技术支持 */
	private static final String TECHINAL_SUPPORT = "TechinalSupport";

	private String techinalSupport = "";

	/* 底行信息 */
	private static final String LOGON_BAR = "LogonBar";

	private String logonBar = "";

	/* 登录页面图片 */
	private static final String LOGON_PAGE_IMAGE = "LogonPageImage";

	private String logonPageImage = "";

	/* 底行扩展 */
	private static final String LOGON_BAR_ATTACH = "LogonBarAttach";

	private String logonBarAttach = "";

	/* 是否要控制界面顶部模块栏的显示 */
	private static final String TOPMENUPRIVILEGE = "TopMenuPrivilege";

	private String TopMenuPrivilege = "";

	/* SystemId */
	private static final String SYSTEMID = "SystemId";

	private String SystemId = "";
	
	/* serviceCentre */
	private static final String SERVICECENTRE = "ServiceCentre";

	private String serviceCentre = "";

	/* 是否启用按组织授权 */
	private static final String ORG_GRANT_ENABLED = "OrgGrantEnabled";

	/**
	 * Parsed with Boolean.parseBoolean, so only "true" in any letter case enables it, and a
	 * missing key gives false.
	 */
	private boolean orgGrantEnabled = false;

	/**
	 * The single instance handed out by getInstance, created on the first call.
	 */
	private static SystemParameter env = null;

	/**
	 * Shared by all instances and null until load runs, so getParameter needs load to have been
	 * called first.
	 */
	private static Properties prop = null;

	public String getTopMenuPrivilege() {
		return TopMenuPrivilege;
	}

	public void setTopMenuPrivilege(String topMenuPrivilege) {
		TopMenuPrivilege = topMenuPrivilege;
	}

	/*******************************************************************************
	 * 装入系统参数（单例模式）
	 * 
	 * @return
	 ******************************************************************************/
	public static synchronized SystemParameter getInstance() {
		// The method already holds the class lock, so the inner block re-enters the same lock, and
		// the check and creation happen at most once.
		if (env == null) {
			synchronized (SystemParameter.class) {
				env = new SystemParameter();

				try {
					// env is assigned before load, so if reading fails the IOException is only
					// printed and the partly filled instance is still returned and kept.
					env.load();
				} catch (IOException e) {
				    e.printStackTrace();
				}
			}
		}

		return env;
	}

	/*******************************************************************************
	 * 从资源文件获取全局参数
	 ******************************************************************************/
	public void load() throws IOException {
		prop = new Properties();

		// The leading '/' makes the lookup relative to the classpath root. A null stream means the
		// resource does not exist, and no field is set.
		InputStream in = getClass().getResourceAsStream(RESOURCE_NAME);

		if (in != null) {
			try {
				prop.load(in);
			} finally {
				// Closing in finally releases the stream even when Properties.load throws, in
				// which case the setters below are skipped.
				in.close();
			}
			
			this.setCopyRight(getParameter(COPY_RIGHT));
			this.setCopyRightEnglish(getParameter(COPY_RIGHT_ENGLISH));

			this.setLogonBar(getParameter(LOGON_BAR));

			this.setLogonPageCustomer(getParameter(LOGON_PAGE_CUSTOMER));

			this.setLogonPageSystem(getParameter(LOGON_PAGE_SYSTEM));

			this.setTechinalSupport(getParameter(TECHINAL_SUPPORT));

			this.setLogonPageImage(getParameter(LOGON_PAGE_IMAGE));

			this.setLogonBarAttach(getParameter(LOGON_BAR_ATTACH));
			
			this.setTopMenuPrivilege(getParameter(TOPMENUPRIVILEGE));
			
			//SystemId
			this.setSystemId(getParameter(SYSTEMID));
			
			//ServiceCentre
			this.setServiceCentre(getParameter(SERVICECENTRE));

			//OrgGrantEnabled
			this.setOrgGrantEnabled(Boolean.parseBoolean(getParameter(ORG_GRANT_ENABLED)));
		}
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();

		sb.append(LOGON_PAGE_CUSTOMER + " = " + this.getLogonPageCustomer() + "\n");

		sb.append(COPY_RIGHT + " = " + this.getCopyRight() + "\n");

		sb.append(LOGON_PAGE_SYSTEM + " = " + this.getLogonPageSystem() + "\n");

		sb.append(LOGON_BAR + " = " + this.getLogonBar() + "\n");

		sb.append(TECHINAL_SUPPORT + " = " + this.getTechinalSupport() + "\n");

		sb.append(LOGON_PAGE_IMAGE + " = " + this.getLogonPageImage() + "\n");

		sb.append(LOGON_BAR_ATTACH + " = " + this.getLogonBarAttach() + "\n");
		
		sb.append(TOPMENUPRIVILEGE + "=" + this.getTopMenuPrivilege() + "\n");
		
		return sb.toString();
	}

	public String getCopyRight() {
		return copyRight;
	}

	public void setCopyRight(String copyRight) {
		this.copyRight = copyRight;
	}

	public String getLogonBar() {
		return logonBar;
	}

	public void setLogonBar(String logonBar) {
		this.logonBar = logonBar;
	}

	public String getLogonPageCustomer() {
		return logonPageCustomer;
	}

	public void setLogonPageCustomer(String logonPageCustomer) {
		this.logonPageCustomer = logonPageCustomer;
	}

	public String getLogonPageSystem() {
		return logonPageSystem;
	}

	public void setLogonPageSystem(String logonPageSystem) {
		this.logonPageSystem = logonPageSystem;
	}

	public String getTechinalSupport() {
		return techinalSupport;
	}

	public void setTechinalSupport(String techinalSupport) {
		this.techinalSupport = techinalSupport;
	}

	public String getCopyRightEnglish() {
		return copyRightEnglish;
	}

	public void setCopyRightEnglish(String copyRightEnglish) {
		this.copyRightEnglish = copyRightEnglish;
	}

	public String getLogonBarAttach() {
		return logonBarAttach;
	}

	public void setLogonBarAttach(String logonBarAttach) {
		this.logonBarAttach = logonBarAttach;
	}

	public String getLogonPageImage() {
		return logonPageImage;
	}

	public void setLogonPageImage(String logonPageImage) {
		this.logonPageImage = logonPageImage;
	}

	public String getSystemId() {
		return SystemId;
	}

	public void setSystemId(String systemId) {
		SystemId = systemId;
	}

	public String getParameter(String prmName) {
		// Values are trimmed of surrounding whitespace, so " ABC " becomes "ABC". An absent key
		// returns null rather than a default.
		String value = prop.getProperty(prmName);

		if (value != null) {
			return value.trim();
		}else{
			return null;
		}
	}

	public String getServiceCentre() {
		return serviceCentre;
	}

	public void setServiceCentre(String serviceCentre) {
		this.serviceCentre = serviceCentre;
	}

	public boolean isOrgGrantEnabled() {
		return orgGrantEnabled;
	}

	public void setOrgGrantEnabled(boolean orgGrantEnabled) {
		this.orgGrantEnabled = orgGrantEnabled;
	}
	
	

}
