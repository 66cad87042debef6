/*
 * Decides per message whether a framework service call runs locally or remotely by matching the
 * FRAME_SERVICE_NAME property against Ant-style patterns in which dots have become slashes. When
 * setRemoteInvokers has installed a pattern-to-controller map, the first matching controller gets
 * a ServiceInvoker, which handles the message and is cached in a static map shared by all
 * instances; with no match the base class handles it. Without that map, the
 * setRemoteInvokeServiceFilter patterns only mark the message as remote before the base class
 * handles it.
 */
package com.zalneno.frame.ws.controller;

import ctais.core.ejb.EJBController;

import framework.kernel.servicemanage.invoke.ServiceInvoker;
import framework.transport.provider.FrameMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.util.AntPathMatcher;

public class FrameServiceInvoker extends ServiceInvoker {
	private static Log log = LogFactory.getLog(FrameServiceInvoker.class);
	private static Map<EJBController,ServiceInvoker> invokers = Collections.synchronizedMap(new HashMap<EJBController,ServiceInvoker>());
	
	private Map<List<String>,EJBController> remoteController;
	
	private List<String> remoteFilter;
	private AntPathMatcher matcher = new AntPathMatcher();
	
	public FrameServiceInvoker(){
	}
	
	@Override
	public FrameMessage invoke(FrameMessage message) {
		String serviceName = message.getStringProperty("FRAME_SERVICE_NAME", null);
		// The controller map takes priority; the filter list is checked only when no controller
		// map is configured.
		if(remoteController != null && remoteController.isEmpty()== false){
			ServiceInvoker invoker = getRemoteServiceInvoker(getRemoteController(serviceName));
			if(invoker != null){
				message.setStringProperty(FRAME_INVOKE_MODE, INVOKE_MODE_REMOTE);
				return invoker.invoke(message);
			}
			return super.invoke(message);
			
		}else{
			if(isRemoteService(serviceName)){
				//Change the default transport mode
				message.setStringProperty(FRAME_INVOKE_MODE, INVOKE_MODE_REMOTE);
			}
			return super.invoke(message);
		}
	}

	/**
	 * @param remote 逗号或换行分隔的远程调用服务名模式
	 */
	public void setRemoteInvokeServiceFilter(String remote) {
		String[] patterns = remote.split("[\\n,]");
		remoteFilter = new ArrayList<String>();
		for(String str : patterns){
			str = str.replace('.', '/').trim();
			if(str.length() > 0)
				remoteFilter.add(str);
		}
	}

	/**
	 * 设置远程调用：key 为逗号或换行分隔的服务名模式，value 为对应的远程控制器
	 * 
	 * @param inv
	 */
	public void setRemoteInvokers(Map<String,EJBController> inv){
		// A null or empty map leaves any earlier configuration in place.
		if(inv == null || inv.isEmpty())
			return;
		remoteController = new HashMap<List<String>,EJBController>();
		for(String sv: inv.keySet()){
			String[] patterns = sv.split("[\\n,]");
			List<String> key = new ArrayList<String>();
			for(String str : patterns){
				str = str.replace('.', '/').trim();
				if(str.length() > 0)
					key.add(str);
			}
			// Keys are pattern lists, so two source strings that give the same list collapse into
			// one entry, the later one kept.
			remoteController.put(key, inv.get(sv));
		}
	}
	
	private boolean isRemoteService(String serviceName){
		if(serviceName == null || remoteFilter == null || remoteFilter.isEmpty())
			return false;
		String path = serviceName.replace('.', '/');
		for(String pattern : remoteFilter){
			if(matcher.match(pattern, path)){
				return true;
			}
		}
		return false;
	}
	
	private ServiceInvoker getRemoteServiceInvoker(EJBController controller){
		if(controller == null)
			return null;
		// One ServiceInvoker per controller is reused across calls and across all instances of
		// this class.
		ServiceInvoker invoker = invokers.get(controller);
		if(invoker == null){
			invoker = new ServiceInvoker();
			invoker.setEJBControllerRemote(controller);
			invokers.put(controller, invoker);
		}
		return invoker;
	}
	
	private EJBController getRemoteController(String serviceName){
		if(serviceName == null || remoteController == null || remoteController.isEmpty())
			return null;
		// HashMap key order is not fixed, so when several pattern lists match, which controller is
		// returned is not defined.
		for(List<String> filter : remoteController.keySet()){
			if(filter.isEmpty())
				continue;
			String path = serviceName.replace('.', '/');
			for(String pattern : filter){
				if(matcher.match(pattern, path))
					return remoteController.get(filter);
			}
		}
		return null;
	}
	
	public static void main(String[] args) {
		AntPathMatcher matcher = new AntPathMatcher();
		System.out.println(matcher.match("A*", "A111"));
	}
	
}
