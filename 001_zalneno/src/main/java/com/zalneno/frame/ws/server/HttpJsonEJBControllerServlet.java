/*
 * Takes JSON remote calls and runs them through the same XML CtaisSession path as XML calls, then
 * converts the XML reply back to JSON. The service name is the last segment of the request URI and
 * is passed to JsonMessageUtils for both conversions. The body is read whole, converted to XML and
 * run through WsEJBControllerImpl.processSystem. An exception from that call becomes an XML fault
 * reply with RtnCode -1 before the JSON conversion. GET requests follow the same path as POST.
 */
package com.zalneno.frame.ws.server;

import com.zalneno.frame.utils.CtaisMessageUtils;
import com.zalneno.frame.utils.JsonMessageUtils;
import com.zalneno.frame.utils.XDOUtils;

import ctais.core.ejb.EJBController;

import java.io.ByteArrayInputStream;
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
 * 描述：处理json远程调用
 */
public class HttpJsonEJBControllerServlet extends HttpServlet
{
	private static final long serialVersionUID = -6376091855884122461L;
	
	private static final String CONFIG_CHARSET_ENCODING = "charset-encoding";
	
	private static final Log log = LogFactory.getLog(HttpJsonEJBControllerServlet.class);
	
	private EJBController ejbController;
	
	private String charsetEncoding = "utf-8"; 
	
	@Override
	public void init(ServletConfig config) throws ServletException 
	{
		super.init(config);
		ejbController = new WsEJBControllerImpl();
		if (config.getInitParameter(CONFIG_CHARSET_ENCODING) != null)
		{
			charsetEncoding = config.getInitParameter(CONFIG_CHARSET_ENCODING);
		}
    }
	
    protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException 
    {
    	// This is set before the body is read so that charsetEncoding applies to it.
    	req.setCharacterEncoding(charsetEncoding);
    	
    	//获取服务名称
    	String serviceName = parseServiceName(req);
    	//获取请求内容
        InputStream is = req.getInputStream();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int n=0;
        while(-1!=(n=is.read(buffer)))
        {
        	baos.write(buffer,0,n);
        }    
        String reqstr = baos.toString(charsetEncoding);
    	
    	if (log.isDebugEnabled())
		{
			log.debug("Remote Call Incomming, request json data [" + reqstr + "]");
		}
    	
    	String reqdata = JsonMessageUtils.convertRequestJson2XML(serviceName, new ByteArrayInputStream(reqstr.getBytes(charsetEncoding)));
    	if (log.isDebugEnabled())
		{
			log.debug("Remote Call Incomming, request data [" + reqdata + "]");
		}
    	
        // Read before the call so the fault reply can carry the transaction code.
        String txcode = CtaisMessageUtils.getTxCodeFromMessage(reqdata);
        String resdata = null;
        try
        {
        	resdata = ejbController.processSystem(reqdata);
        }
        catch (Exception e)
        {
        	log.error("调用本地服务 [" + txcode + "] 时发生异常." , e);
        	resdata = 
        	 "<CtaisSession><Service><TransCode>" + txcode + "</TransCode><RtnCode>-1</RtnCode><RtnMsg><Code>9999</Code><Message>" + 
        	 XDOUtils.writeXMLContent(e.getMessage()) + "</Message></RtnMsg><Argument/></Service></CtaisSession>";
        }
        	
        // add txcode
        resdata = CtaisMessageUtils.fillTxCodeToMessage(resdata, txcode);

        // Both are set before getWriter, so the writer encodes the JSON as UTF-8.
        resp.setContentType("application/json");
        resp.setCharacterEncoding("utf-8");
        
        String jsonresdata = JsonMessageUtils.convertResponseXML2Json(serviceName, resdata);
    	
    	resp.getWriter().write(jsonresdata);
    }
    
    protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException 
    {
    	doPost(req, resp);
    }
    
    /**
     * Strips one trailing slash and returns what follows the last slash. For example,
     * "/ctx/json/queryUser/" gives "queryUser", and "/" gives an empty name.
     */
    private String parseServiceName(HttpServletRequest req)
    {
    	String url = req.getRequestURI();
    	if (url.endsWith("/"))
    	{
    		url = url.substring(0, url.length()-1);
    	}    	
    	return url.substring(url.lastIndexOf("/")+1);
    }
}
