/* Stand-in for the CTAIS framework's Column: one column of a table definition, its database
 * name and the getter of the row class that holds its value. */
package ctais.services.or;

public class Column
{

	private String dbname;

	private String getter;

	public Column(String dbname, String getter)
	{
		this.dbname = dbname;
		this.getter = getter;
	}

	public String getDbname()
	{
		return dbname;
	}

	public String getGetter()
	{
		return getter;
	}
}
