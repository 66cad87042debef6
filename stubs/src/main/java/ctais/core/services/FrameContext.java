/* Stand-in for the CTAIS framework's FrameContext: the context object of a context-type
 * service call (the controllers here answer such calls with a CommandException). */
package ctais.core.services;

import java.io.Serializable;

public class FrameContext implements Serializable
{
	private static final long serialVersionUID = 1L;
}
