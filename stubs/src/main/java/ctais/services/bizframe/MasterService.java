/* Stand-in for the CTAIS framework's MasterService: base of the XML services. The controller
 * gives it the work area, binds the parameters, then calls the service method, which answers
 * through setResponse (the service XML goes under <Argument><ROOT><Result>). */
package ctais.services.bizframe;

import ctais.services.workarea.UserWorkArea;
import ctais.services.xml.Response;

import java.lang.reflect.Method;

public class MasterService
{
	protected UserWorkArea uwa;

	public void setUserWorkArea(UserWorkArea uwa)
	{
		this.uwa = uwa;
	}

	/**
	 * 绑定参数：子类的 String 属性 setter（setXxx）取 Argument 中同名节点的值
	 */
	public void bindParam() throws Exception
	{
		if (uwa == null || uwa.getArgXml() == null)
		{
			return;
		}
		for (Method m : getClass().getMethods())
		{
			String n = m.getName();
			if (m.getDeclaringClass() == MasterService.class || !n.startsWith("set") || n.length() < 4
					|| m.getParameterTypes().length != 1 || m.getParameterTypes()[0] != String.class)
			{
				continue;
			}
			String prop = Character.toLowerCase(n.charAt(3)) + n.substring(4);
			String v = uwa.getArgXml().getItemValue(prop);
			if (v != null)
			{
				m.invoke(this, v);
			}
		}
	}

	/**
	 * 设置返回报文
	 * 
	 * @param rtnCode 返回码（0 成功）
	 * @param code 返回信息代码（2000 成功）
	 * @param message 返回信息
	 * @param xml 服务返回的数据（MAP、BEANMAP 等节点）
	 */
	protected void setResponse(int rtnCode, int code, String message, CharSequence xml)
	{
		Response rp = uwa.getResponse();
		rp.setRtnCode(String.valueOf(rtnCode));
		rp.setRtnMsgCode(String.valueOf(code));
		rp.setRtnMsgMsg(message);
		rp.setArgument("<ROOT><Result>" + (xml == null ? "" : xml.toString()) + "</Result></ROOT>");
	}
}
