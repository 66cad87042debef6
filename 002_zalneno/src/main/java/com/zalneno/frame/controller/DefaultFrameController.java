/*
 * Maps URLs ending in "{service}.{method}.json" or "{service}.{method}.do" onto Spring service
 * beans that are found by class name. For each request it builds a class name from the servlet
 * path and fetches that class's bean. It copies the request parameters and the signed-in user into
 * a CustomServiceContextImpl, runs an optional validator method, and then calls the named method
 * with that context. The JSON entry returns the context's response data, wrapped in a JSONP
 * callback when one is asked for. The .do entry puts the data in the model and returns a view name
 * chosen by forwardMode. Any throwable becomes an Ajax or HTTP exception wrapper.
 */
package com.zalneno.frame.controller;

import com.zalneno.base.util.DataUtil;
import com.zalneno.frame.exception.AjaxExceptionWrapper;
import com.zalneno.frame.exception.BusinessException;
import com.zalneno.frame.exception.ExceptionWrapper;
import com.zalneno.frame.exception.HttpExceptionWrapper;
import com.zalneno.frame.exception.SystemException;
import com.zalneno.frame.message.MessageObject;
import com.zalneno.frame.message.ServiceContext;
import com.zalneno.frame.security.AuthUser;
import com.zalneno.frame.util.CustomServiceContextImpl;
import com.zalneno.frame.validate.ServiceValidate;
import com.zalneno.security.UserInfo;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSON;
import net.sf.json.JSONSerializer;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.util.Assert;
import org.springframework.util.ClassUtils;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class DefaultFrameController implements ApplicationContextAware,
		InitializingBean {

	/**
	 * Model attribute name under which the .do entry stores response data; afterPropertiesSet
	 * restores it when it is set to null.
	 */
	public static final String DEFAULT_COMMAND_NAME = "command";

	public static final String DEFAULT_PACKAGE_PREFIX = "com.zalneno";

	public static final String DEFAULT_SERVICE_SUFFIX = "Service";

	/**
	 * Service names listed here resolve under a fixed package instead of packagePrefix; e.g.
	 * servlet path "/Dictionary.list.json" gives path "" and loads
	 * "com.zalneno.base.dictionary.service.DictionaryService".
	 */
	public static final Map basePathMap = new HashMap<String, String>() {
		{
			put("Dictionary", "com.zalneno.base.dictionary.service");
		}
	};

	/**
	 * HOME gives the view path+service, ACTION gives path+service_method, and CUSTOME gives
	 * path+service_ plus the forward value from the service result.
	 */
	public static enum FORWARDMODE {
		HOME, ACTION, CUSTOME
	};

	private static Log log = LogFactory.getLog(DefaultFrameController.class);

	private ApplicationContext applicationContext;

	protected String commandName = DEFAULT_COMMAND_NAME;

	protected FORWARDMODE forwardMode = FORWARDMODE.ACTION;

	/**
	 * Leading package for services not found in basePathMap; a null or empty prefix adds nothing.
	 */
	protected String packagePrefix = DEFAULT_PACKAGE_PREFIX;

	protected String serviceSuffix = DEFAULT_SERVICE_SUFFIX;

	@RequestMapping("/**/{service}.{method}.json")
	@ResponseBody
	public Object execute(HttpServletRequest request,
			HttpServletResponse response, @PathVariable String service,
			@PathVariable String method) throws ExceptionWrapper {
		try {
			String path = getServicePath(request, service + "." + method
					+ ".json");

			ServiceContext sc = invokeService(request, response, path, service,
					method);

			// Response data must be non-null here, because its type is read without a check.
			MessageObject.ObjectType objectType = sc.getResponseData().getObjectType();
			Object returnObj = null;
			// MAP-typed data is read back as a HashMap through the typed getter; other types
			// return the stored object as it is.
			if (objectType.equals(MessageObject.ObjectType.MAP)) {
				returnObj = sc.getResponseData(HashMap.class);
			} else {
				returnObj = sc.getResponseData().getObject();
			}
			// Spring's @ResponseBody serializes the result, except when a JSONP callback turns it
			// into a String first.
			return handlerReturnMsg(request, returnObj);

		} catch (Throwable e) {
			throw ajaxExceptionHandle(e);
		}

	}

	@RequestMapping("/**/{service}.{method}.do")
	public String execute(HttpServletRequest request,
			HttpServletResponse response, @PathVariable String service,
			@PathVariable String method, Model model,
			@RequestHeader(value = "X-Requested-With", required = false) String requestedWith)
			throws ExceptionWrapper {
		try {
			String path = getServicePath(request, service + "." + method
					+ ".do");

			ServiceContext sc = invokeService(request, response, path, service,
					method);

			if (sc.getResponseData() != null
					&& sc.getResponseData().getObject() != null) {
				Object responseData = sc.getResponseData().getObject();
				if (responseData instanceof String) {
					String datastr = (String) responseData;
					// A String result containing "redirect:" anywhere, e.g. "redirect:/home.do",
					// is returned as the view directly, skipping the model and forwardMode.
					int redirectIndex = datastr.indexOf("redirect:");
					if (redirectIndex != -1) {
						return datastr;
					}
				}
				// When the response data is null, the model is left untouched.
				model.addAttribute(commandName, responseData);
			}
			// E.g. path "sys/", service "user", method "list": HOME gives "sys/user", ACTION gives
			// "sys/user_list", and CUSTOME gives "sys/user_" followed by the result's forward.
			if (forwardMode == FORWARDMODE.HOME)
				return path + service;
			else if (forwardMode == FORWARDMODE.ACTION) {
				return path + service + "_" + method;
			} else {
				return path + service + "_" + sc.getResult().getForward();
			}

		} catch (Throwable e) {
			throw httpExceptionHandle(e);
		}

	}

	/**
	 * E.g. path "sys/" and service "user" with the default prefix and suffix give
	 * "com.zalneno.sys.UserService". The class is loaded, its bean fetched and the public
	 * method(ServiceContext) looked up by its exact name before any context is built. A missing
	 * class, bean or method therefore fails before the service runs.
	 */
	public ServiceContext invokeService(HttpServletRequest request,
			HttpServletResponse response, String path, String serviceName,
			String methodName) throws Exception {
		StringBuffer sb = new StringBuffer();
		if (basePathMap.containsKey(serviceName)) {
			sb.append(basePathMap.get(serviceName)).append(".");
		} else {
			if (StringUtils.isNotEmpty(packagePrefix)) {
				sb.append(packagePrefix).append(".");
			}
		}

		// The path keeps its trailing slash, so a non-empty path already ends with a dot after
		// replacement. Only the first letter of the service name is upper-cased.
		sb.append(path.replaceAll("/", "."))
				.append(serviceName.substring(0, 1).toUpperCase())
				.append(serviceName.substring(1)).append(serviceSuffix);
		Class clazz = this.getClass().getClassLoader()
				.loadClass(sb.toString());
		Object bean = getService(clazz);
		Method method = clazz.getMethod(methodName,
				new Class[] { ServiceContext.class });

		CustomServiceContextImpl sc = new CustomServiceContextImpl();
		sc.setRequest(request);
		sc.setResponse(response);
		// Request data, servlet objects and the user are set before validation, so the validator
		// sees the same context the service will.
		sc.setRequestData(getRequestParameters(request));
		setAuthUser(sc, request);
		// Validation runs only when the bean's class carries ServiceValidate with a non-blank
		// validator class name, and that class has <method>Validate(ServiceContext); e.g. method
		// "save" looks for "saveValidate".
		ServiceValidate typeValidate = bean.getClass().getAnnotation(ServiceValidate.class);
		if (typeValidate != null) {
			String validatorstr = typeValidate.validator();
			if (validatorstr != null && !"".equals(validatorstr.trim())) {
				// loadClass throws ClassNotFoundException instead of returning null, so a wrong
				// validator name fails the request.
				Class validatorClass = this.getClass().getClassLoader().loadClass(validatorstr.trim());
				if (validatorClass != null) {
					Method validateMethod = ClassUtils.getMethodIfAvailable(validatorClass, methodName + "Validate", new Class[] { ServiceContext.class });
					if (validateMethod != null) {
						// The validator is itself looked up as a Spring bean, so getService throws
						// when none is registered.
						Object validatorBean = getService(validatorClass);
						if (validatorBean != null) {
							try{
								validateMethod.invoke(validatorBean, sc);
							}catch(InvocationTargetException e) {
								throw (Exception) e.getCause();
							}
						}
					}
				}
			}
		}

		try {
			method.invoke(bean, sc);
		} catch (InvocationTargetException e) {
			throw (Exception) e.getCause();
		}
		// Callers read the response data and result that the service wrote into this context.
		return sc;
	}

	/**
	 * Returns the servlet path before the first occurrence of suffix, without its leading slash;
	 * e.g. "/sys/user.list.json" with suffix "user.list.json" gives "sys/", and "/user.list.json"
	 * gives "".
	 */
	protected String getServicePath(HttpServletRequest request, String suffix) {
		String svpath = request.getServletPath();
		int p = svpath.indexOf(suffix);
		String path = svpath.substring(0, p);
		if (path == null) {
			return "";
		} else {
			if (path.startsWith("/")) {
				return path.substring(1);
			} else {
				return path;
			}
		}
	}

	public void setCommandName(String commandName) {
		this.commandName = commandName;
	}

	public void setForwardMode(FORWARDMODE forwardMode) {
		this.forwardMode = forwardMode;
	}

	public void setPackagePrefix(String packagePrefix) {
		this.packagePrefix = packagePrefix;
	}

	public void setServiceSuffix(String serviceSuffix) {
		this.serviceSuffix = serviceSuffix;
	}

	/**
	 * Searches this context first, then the parent once when nothing matches here. When several
	 * beans match, the first in the map's iteration order is returned.
	 */
	private Object getService(Class clazz) throws Exception {
		Assert.notNull(clazz);
		Map beans = this.applicationContext.getBeansOfType(clazz);
		if (beans.isEmpty()) {
			if (this.applicationContext.getParent() != null) {
				beans = applicationContext.getParent().getBeansOfType(clazz);
			}
			if (beans.isEmpty()) {
				throw new Exception("Cannot find Service " + clazz.getName()
						+ " in ApplicationContext");
			}
		}
		return beans.values().iterator().next();
	}

	/**
	 * A single value is stored as a String and several values as the String[] array, so services
	 * must handle both types for a key; e.g. "?id=3&tag=a&tag=b" gives id→"3" and tag→["a","b"].
	 */
	private Map getRequestParameters(HttpServletRequest request) {
		Map map = request.getParameterMap();
		Map resultMap = new HashMap();
		Iterator it = map.keySet().iterator();
		while (it.hasNext()) {
			String key = (String) it.next();
			String[] values = (String[]) map.get(key);
			if (values != null) {
				if (values.length == 1) {
					resultMap.put(key, values[0]);
				} else {
					resultMap.put(key, values);
				}
			}
		}
		return resultMap;
	}

	private void setResponseModel(Model model, ServiceContext sc) {
		Assert.notNull(model);
		Assert.notNull(sc);
		if (sc.getResponseData() == null
				|| sc.getResponseData().getObject() == null) {
			return;
		}
		model.addAttribute(commandName, sc.getResponseData().getObject());
	}

	private static boolean isAjaxRequest(String requestedWith) {
		return requestedWith != null ? "XMLHttpRequest"
				.equals(requestedWith) : false;
	}

	/**
	 * Only a null commandName is reset; an empty string is kept.
	 */
	public void afterPropertiesSet() throws Exception {
		if (this.commandName == null) {
			this.commandName = DEFAULT_COMMAND_NAME;
		}
	}

	public void setApplicationContext(ApplicationContext applicationContext)
			throws BeansException {
		this.applicationContext = applicationContext;
	}

	/**
	 * BusinessException and SystemException are passed in as they are with the false flag;
	 * anything else is first wrapped in a new SystemException.
	 */
	private ExceptionWrapper ajaxExceptionHandle(Throwable e) {
		if (e instanceof BusinessException || e instanceof SystemException) {
			return new AjaxExceptionWrapper(e, false);
		} else {
			return new AjaxExceptionWrapper(new SystemException(e));
		}
	}

	/**
	 * Same mapping as ajaxExceptionHandle, used by the .do entry.
	 */
	private ExceptionWrapper httpExceptionHandle(Throwable e) {
		if (e instanceof BusinessException || e instanceof SystemException) {
			return new HttpExceptionWrapper(e, false);
		} else {
			return new HttpExceptionWrapper(new SystemException(e));
		}
	}

	/**
	 * setAuthUser is called only when the principal is a UserDetails. The user id is filled only
	 * for a UserInfo principal, and the client address comes from DataUtil.getIpAddr.
	 */
	private void setAuthUser(CustomServiceContextImpl sc,
			HttpServletRequest request) throws Exception {
		SecurityContext sContext = SecurityContextHolder.getContext();
		if (sContext != null) {
			Authentication authResult = sContext.getAuthentication();
			if (authResult != null
					&& authResult.getPrincipal() instanceof UserDetails) {
				UserDetails userInfo = (UserDetails) authResult.getPrincipal();
				if (userInfo != null) {
					AuthUser auser = new AuthUser();
					auser.setLogin(userInfo.getUsername());
					if (userInfo instanceof UserInfo) {
						auser.setUserid(((UserInfo) userInfo).getUserId());
					}
					auser.setClientAddr(DataUtil.getIpAddr(request));
					sc.setAuthUser(auser);
				}
			}
		}
	}

	/**
	 * E.g. jsoncallback "cb" with a map {a:1} returns the String cb({"a":1}), serialized by
	 * json-lib. With no usable callback, obj is returned unchanged.
	 */
	private Object handlerReturnMsg(HttpServletRequest request, Object obj)
			throws Exception {
		String jsoncallback = request.getParameter("jsoncallback");
		// only plain callback names are wrapped, so no script can be injected
		if (jsoncallback == null || "".equals(jsoncallback)
				|| !jsoncallback.matches("[\\w$.]+"))
			return obj;

		JSON jsonObject = JSONSerializer.toJSON(obj);
		String resStr = jsonObject.toString();
		return jsoncallback + "(" + resStr + ")";
	}
}
