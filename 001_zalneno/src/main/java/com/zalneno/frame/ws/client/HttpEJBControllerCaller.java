/*
 * Implements the EJBController string call by posting an XML message over HTTP to a configured
 * endpoint and returning the response body. Endpoint, timeout, charset, form field name and post
 * mode are set through the setters before calls. Only processSystem(String) does work; the other
 * three interface methods throw CommandException. A non-200 status or any exception is turned into
 * a CtaisSession reply with RtnCode 0 and Code 9999, so callers get a string rather than an
 * exception.
 */
package com.zalneno.frame.ws.client;

import com.zalneno.frame.utils.CtaisMessageUtils;

import ctais.core.command.Command;
import ctais.core.command.CommandException;
import ctais.core.command.CommandResponse;
import ctais.core.ejb.EJBController;
import ctais.core.services.FrameContext;
import ctais.services.xml.Response;

import java.rmi.RemoteException;
import java.util.Map;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.StringRequestEntity;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class HttpEJBControllerCaller implements EJBController {
	private static final long serialVersionUID = -2485564593310818523L;
	private static final Log	log = LogFactory.getLog(HttpEJBControllerCaller.class);
	/**
	 * FORM sends the XML as a single form field; STREAM sends it as the raw request body with
	 * content type text/xml.
	 */
	public static enum POSTMODE{FORM, STREAM};
	private static final String MSG_FIELD = "msg";
	private String remoteEndpoint;
	/**
	 * Socket timeout in milliseconds; zero or less keeps HttpClient's default.
	 */
	private int timeout;
	private String charset = "utf-8";
	private String msgfield = MSG_FIELD;
	private POSTMODE postMode = POSTMODE.FORM;
	
	@Override
	public String processSystem(String xmldata) throws RemoteException, CommandException {
		PostMethod post = new PostMethod(remoteEndpoint);
		try {
			if(log.isDebugEnabled())
				log.debug("Remote call request : " + xmldata);
			
			// With the default field name the body is url-encoded as msg=<CtaisSession>..., one
			// pair holding the whole XML.
			if(postMode == POSTMODE.FORM){
				NameValuePair[] data = {new NameValuePair(msgfield, xmldata)};  
				post.setRequestBody(data);
			}else{
				post.setRequestEntity(new StringRequestEntity(xmldata, "text/xml", charset));
			}
			
			// A new HttpClient is made for every call, so no client state is kept between calls.
			HttpClient client = new HttpClient();
       
			if(StringUtils.isNotEmpty(charset)){
				client.getParams().setContentCharset(charset);
			}
			if(timeout > 0){
				client.getParams().setSoTimeout(timeout);
				post.getParams().setSoTimeout(timeout);
			}
			
			client.executeMethod(post);
			
			// The body is read into a string here, before the finally block releases the
			// connection.
			if (post.getStatusCode() == HttpStatus.SC_OK) {
				return post.getResponseBodyAsString();
				
			} else {
				String errmsg = post.getStatusLine().toString();
				// The transaction code is taken from the request XML so the error reply carries
				// the TransCode of the call that failed.
				String txcode = CtaisMessageUtils.getTxCodeFromMessage(xmldata);
				log.error("调用远程服务 [" + txcode + "] 时发生错误. " + errmsg);
				return "<CtaisSession><Service><TransCode>"+ txcode + "</TransCode><RtnCode>0</RtnCode>"
				+ "<RtnMsg><Code>9999</Code><Message>"+errmsg+"</Message></RtnMsg>"
				+ "<Argument/></Service></CtaisSession>";
			}
		} catch (Exception e) {
			String txcode = CtaisMessageUtils.getTxCodeFromMessage(xmldata);
			log.error("调用远程服务 [" + txcode + "] 时发生错误",e);
			return "<CtaisSession><Service><TransCode>"+ txcode + "</TransCode><RtnCode>0</RtnCode>"
				+ "<RtnMsg><Code>9999</Code><Message>"+e.getMessage()+"</Message></RtnMsg>"
				+ "<Argument/></Service></CtaisSession>";
		} finally {
			// Runs on every path, including after the return value is computed, so the connection
			// is released on success and on error.
			post.releaseConnection();
		}
	}
	
	@Override
	public FrameContext callService(String trancode, FrameContext ctx)
			throws RemoteException, Exception {
		throw new CommandException("Not support context type invoke yet!");
	}

	@Override
	public CommandResponse processCommand(Command ev) throws RemoteException,
			CommandException {
		throw new CommandException("Not support command type invoke yet!");
	}
	
	@Override
	public Response processSystem(Map input) throws CommandException,
			RemoteException {
		throw new CommandException("Not support map type invoke yet!");
	}
	
	
	/**
	 * URL that every post goes to; it has no default and must be set before processSystem is
	 * called.
	 */
	public void setRemoteEndpoint(String remoteEndpoint) {
		this.remoteEndpoint = remoteEndpoint;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public void setCharset(String charset) {
		this.charset = charset;
	}

	public void setMsgfield(String msgfield) {
		this.msgfield = msgfield;
	}

	public void setPostMode(POSTMODE postMode) {
		this.postMode = postMode;
	}
}
