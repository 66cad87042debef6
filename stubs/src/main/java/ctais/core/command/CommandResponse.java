/* Stand-in for the CTAIS framework's CommandResponse: the answer to a Command. */
package ctais.core.command;

import java.io.Serializable;

public interface CommandResponse extends Serializable
{
}
