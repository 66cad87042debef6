/* Stand-in for the SMC security centre client's SmcServiceFactory: hands out the centre's
 * services, one shared instance of each. */
package com.sictech.co.client;

import com.sictech.co.service.AdminSystemService;
import com.sictech.co.service.AdminSystemServiceExt;
import com.sictech.co.service.AdminUserService;
import com.sictech.co.service.AppService;
import com.sictech.co.service.ModelService;
import com.sictech.co.service.OrgService;
import com.sictech.co.service.PermissionService;
import com.sictech.co.service.UserLogService;
import com.sictech.co.service.UserService;

/**
 * Hands out one static instance of each service; getAdminSystemService and
 * getAdminSystemServiceExt both return the same AdminSystemServiceExt object.
 */
public class SmcServiceFactory
{
	private static final UserService USER_SERVICE = new UserService();
	private static final OrgService ORG_SERVICE = new OrgService();
	private static final AdminSystemServiceExt ADMIN_SYSTEM_SERVICE = new AdminSystemServiceExt();
	private static final AdminUserService ADMIN_USER_SERVICE = new AdminUserService();
	private static final ModelService MODEL_SERVICE = new ModelService();
	private static final PermissionService PERMISSION_SERVICE = new PermissionService();
	private static final AppService APP_SERVICE = new AppService();
	private static final UserLogService USER_LOG_SERVICE = new UserLogService();

	public static UserService getUserService()
	{
		return USER_SERVICE;
	}

	public static OrgService getOrgService()
	{
		return ORG_SERVICE;
	}

	public static AdminSystemService getAdminSystemService()
	{
		return ADMIN_SYSTEM_SERVICE;
	}

	public static AdminSystemServiceExt getAdminSystemServiceExt()
	{
		return ADMIN_SYSTEM_SERVICE;
	}

	public static AdminUserService getAdminUserService()
	{
		return ADMIN_USER_SERVICE;
	}

	public static ModelService getModelService()
	{
		return MODEL_SERVICE;
	}

	public static PermissionService getPermissionService()
	{
		return PERMISSION_SERVICE;
	}

	public static AppService getAppService()
	{
		return APP_SERVICE;
	}

	public static UserLogService getUserLogService()
	{
		return USER_LOG_SERVICE;
	}
}
