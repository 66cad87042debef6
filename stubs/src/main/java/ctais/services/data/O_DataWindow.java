/* Stand-in for the CTAIS framework's O_DataWindow: the base class of the row beans a DataWindow
 * reads and writes. It has no properties of its own, so a row turns into XML by its own bean
 * properties only. */
package ctais.services.data;

import java.io.Serializable;

public class O_DataWindow implements Serializable
{

	private static final long serialVersionUID = 1L;
}
