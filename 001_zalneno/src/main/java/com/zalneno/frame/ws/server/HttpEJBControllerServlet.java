/*
 * Takes XML remote calls over POST, hands the message to a WsEJBControllerImpl and writes back the
 * XML reply. The request message comes from the raw body when the request has no parameters,
 * otherwise from the parameter named by msgField. init reads three init parameters into fields
 * that each later doPost relies on. An exception from the call is turned into a CtaisSession reply
 * with RtnCode -1 and Code 9999. In either case the reply can get the response namespace and is
 * passed through fillTxCodeToMessage before it is written.
 */
package com.zalneno.frame.ws.server;

import com.zalneno.frame.utils.CtaisMessageUtils;
import com.zalneno.frame.utils.XDOUtils;

import ctais.core.ejb.EJBController;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <BR>
 * 描述：处理xml远程调用
 */
public class HttpEJBControllerServlet extends HttpServlet 
{
	private static final long serialVersionUID = -6376091855884122461L;
	
	private static final String FRAME_REQUEST_NAMESPACE_URI = "http://zalneno.com/frame/ws/schemas/FrameInvokeRequestSchema";
	
	private static final String FRAME_RESPONSE_NAMESPACE_URI = "http://zalneno.com/frame/ws/schemas/FrameInvokeResponseSchema";
	
	private static final String MSG_FIELD = "parameter";
	
	private static final String CONFIG_NAMESPACE_ENABLED = "namespace-enabled";
	
	private static final String CONFIG_CHARSET_ENCODING = "charset-encoding";
	
	private static final String CONFIG_MSG_FIELD = "msgfield";
	
	private static final Log log = LogFactory.getLog(HttpEJBControllerServlet.class);
	
	private EJBController ejbController;
	
	/**
	 * Defaults to true and only an init value of "false" turns it off.
	 */
	private boolean namespaceEnabled = true;
	
	private String charsetEncoding = "utf-8"; 
	
	private String msgField = MSG_FIELD; 
	
	@Override
	public void init(ServletConfig config) throws ServletException 
	{
		super.init(config);
		ejbController = new WsEJBControllerImpl();
		// A missing parameter gives null, which is not "false", so the namespace stays on; "FALSE"
		// disables it, but "no" or "0" does not.
		namespaceEnabled = !"false".equalsIgnoreCase(config.getInitParameter(CONFIG_NAMESPACE_ENABLED));
		// When the parameter is absent, charsetEncoding and msgField keep their defaults.
		if (config.getInitParameter(CONFIG_CHARSET_ENCODING) != null)
		{
			charsetEncoding = config.getInitParameter(CONFIG_CHARSET_ENCODING);
		}
		if (config.getInitParameter(CONFIG_MSG_FIELD) != null)
		{
			msgField = config.getInitParameter(CONFIG_MSG_FIELD);
		}
    }
	
    protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException 
    {
    	// This must come before any parameter or body read, because the container decodes with its
    	// own default once reading has started.
    	req.setCharacterEncoding(charsetEncoding);
    	
    	String reqdata;
    	// With no parameters at all, the whole body is the message. If any parameter is present,
    	// only msgField is read, so a request carrying other parameters but not msgField leaves
    	// reqdata null.
    	if (!req.getParameterNames().hasMoreElements())
    	{
            // 没有请求参数时从请求体读取报文
            InputStream is = req.getInputStream();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n=0;
            while(-1!=(n=is.read(buffer)))
            {
            	baos.write(buffer,0,n);
            }    
            // Decoding happens once, after all bytes are collected, so a multibyte character split
            // across two 1024-byte reads still decodes correctly.
            reqdata = baos.toString(charsetEncoding);
    	}
    	else
    	{
    		reqdata = req.getParameter(msgField);
    	}
    	if (log.isDebugEnabled())
		{
			log.debug("Remote Call Incomming, request data [" + reqdata + "]");
		}
        
        // The reply is always declared UTF-8, whatever charsetEncoding the request used.
        resp.setContentType("text/xml");
        resp.setCharacterEncoding("utf-8");
        
        // Read before the call so the fault reply below can name the transaction.
        String txcode = CtaisMessageUtils.getTxCodeFromMessage(reqdata);
        String resdata = null;
        try
        {
        	resdata = ejbController.processSystem(reqdata);
        }
        catch (Exception e)
        {
        	log.error("调用本地服务 [" + txcode + "] 时发生异常." , e);
        	// The exception message goes through XDOUtils.writeXMLContent before it is placed
        	// inside the Message element.
        	resdata = 
        	 "<CtaisSession><Service><TransCode>" + txcode + "</TransCode><RtnCode>-1</RtnCode><RtnMsg><Code>9999</Code><Message>" + 
        	 XDOUtils.writeXMLContent(e.getMessage()) + "</Message></RtnMsg><Argument/></Service></CtaisSession>";
        }
        	
        // add namespace
        if (namespaceEnabled)
        {
        	// String.replace changes every literal "<CtaisSession>" tag, so a root tag that
        	// already has attributes is left as it is.
        	resdata = resdata.replace("<CtaisSession>", "<CtaisSession xmlns=\"" + FRAME_RESPONSE_NAMESPACE_URI + "\">");
        }
        // add txcode
        resdata = CtaisMessageUtils.fillTxCodeToMessage(resdata, txcode);
        
    	resp.getWriter().write(resdata);
    }
    
    protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException 
    {
    	System.out.println("for test propose." + req.getQueryString());
    }
    
    /**
     * Calling this after init overrides the value read from the msgfield init parameter.
     */
    public void setMsgField(String msgField){
    	this.msgField = msgField;
    }
}
