/* Stand-in for the CTAIS framework's Config: the framework settings the code reads. */
package ctais.config;

public class Config
{
	/** 报文编码 */
	public static final String XML_ENCODING = "UTF-8";
}
