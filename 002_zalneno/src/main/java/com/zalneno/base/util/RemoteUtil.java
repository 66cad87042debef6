/*
 * Spring component that posts data to a remote service and returns the reply data, cast to a
 * string map.
 */
package com.zalneno.base.util;

import com.zalneno.frame.util.CspHttpClient;

import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class RemoteUtil {

	public Map<String, String> callRemoteService(Map<String, Object> sendData, String destination) throws Exception {
		return (Map<String, String>) CspHttpClient.callRemoteService(destination, sendData, null, null).getResponseData();
	}
}
