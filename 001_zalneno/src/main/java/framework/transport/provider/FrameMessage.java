/*
 * Carries one CtaisSession XML text plus a mutable map of string properties that callers may read,
 * set or copy wholesale.
 */
package framework.transport.provider;

import java.util.HashMap;
import java.util.Map;

/**
 * 服务调用消息：CtaisSession XML报文及字符串属性（如 FRAME_SERVICE_NAME、FRAME_INVOKE_MODE）
 */
public class FrameMessage
{
	private String content;

	/**
	 * getProperties returns this map itself, so a putAll on it, as ServiceInvoker does, changes
	 * the message.
	 */
	private Map<String, String> properties = new HashMap<String, String>();

	public FrameMessage()
	{
	}

	/**
	 * @param content CtaisSession XML报文
	 */
	public FrameMessage(String content)
	{
		this.content = content;
	}

	public String getContent()
	{
		return content;
	}

	public void setContent(String content)
	{
		this.content = content;
	}

	/**
	 * 取字符串属性，属性不存在时返回默认值
	 */
	public String getStringProperty(String name, String defaultValue)
	{
		String value = properties.get(name);
		// A property stored with a null value also yields the default.
		return value != null ? value : defaultValue;
	}

	public void setStringProperty(String name, String value)
	{
		properties.put(name, value);
	}

	public Map<String, String> getProperties()
	{
		return properties;
	}
}
