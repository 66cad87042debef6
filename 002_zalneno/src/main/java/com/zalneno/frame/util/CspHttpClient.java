/*
 * Posts JSON envelopes to remote services and turns the reply into a Response. callRemoteService
 * builds a map holding a head (appid, signature, optional access ticket, version) and the caller's
 * body, serialises it with Gson, and hands the PostMethod to request. request executes it on one
 * shared multi-threaded client and returns the raw body text, which is parsed as a ServiceMessage
 * whose head supplies the return code and message.
 */
package com.zalneno.frame.util;

import com.zalneno.base.util.DataUtil;
import com.zalneno.frame.Response;
import com.zalneno.frame.message.ServiceMessage;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.RequestEntity;
import org.apache.commons.httpclient.methods.StringRequestEntity;
import org.apache.commons.httpclient.params.HttpConnectionManagerParams;
import org.apache.log4j.Logger;

public class CspHttpClient {
    private static final Logger logger = Logger.getLogger(CspHttpClient.class);

    private static HttpClient client = new HttpClient(new MultiThreadedHttpConnectionManager());
    private static Gson gson = new Gson();

    public static String request(PostMethod postMethod) throws Exception {
        // Timeouts are set on the shared connection manager, so each call sets them for every
        // thread using the client: 30 s to connect and 120 s to wait for data.
        HttpConnectionManagerParams params = client.getHttpConnectionManager().getParams();
        // 连接时间
        params.setConnectionTimeout(30000);
        // 响应时间
        params.setSoTimeout(120000);
        String responseBody = "";
        try {
            client.executeMethod(postMethod);
            responseBody = postMethod.getResponseBodyAsString();
        } catch (Exception ex) {
            // Any failure is rethrown as IllegalStateException, with the original exception's text
            // as its message.
            throw new IllegalStateException(ex.toString());
        } finally {
            // The connection goes back to the pool whether or not the call succeeded.
            postMethod.releaseConnection();
        }
        return responseBody;
    }

    /**
     * 远程调用服务
     * 
     * @param url
     *            服务地址，带动作
     * @param bodyObject
     *            业务参数
     * @param accessTicket
     *            accessTicket
     * @param version
     *            服务版本
     * @return 远程服务的响应
     */
    public static Response callRemoteService(String url, Object bodyObject, String accessTicket, String version)
            throws Exception {
        String appid = DataUtil.getProperty("app_id");
        String appkey = DataUtil.getProperty("app_key");

        PostMethod postMethod = new PostMethod(url);

        Map<String, Object> data = new HashMap<String, Object>();
        Map<String, Object> head = new HashMap<String, Object>();
        data.put("head", head);
        data.put("body", bodyObject);

        head.put("appid", appid.trim());
        head.put("sign", DataUtil.signRequest(appid, bodyObject, appkey.trim()));
        if (accessTicket != null && !"".equals(accessTicket)) {
            head.put("accessTicket", accessTicket);
        }
        // A null or blank version falls back to the remoteCall_version property.
        if (version == null || "".equals(version.trim())) {
            version = DataUtil.getProperty("remoteCall_version");
        }
        head.put("version", version.trim());

        String content = gson.toJson(data);
        RequestEntity re = new StringRequestEntity(content, "application/json", "utf-8");
        postMethod.setRequestEntity(re);
        ServiceMessage msg = gson.fromJson(request(postMethod), ServiceMessage.class);
        // rtnCode and rtnMsg are cast to String, so a head value of another type fails with
        // ClassCastException.
        return new Response((String) msg.getHead().get("rtnCode"), (String) msg.getHead().get("rtnMsg"), msg.getBody());
    }
}
