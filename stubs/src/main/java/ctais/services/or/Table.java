/* Stand-in for the CTAIS framework's Table: the definition a DataWindow is bound to, the table
 * name, its columns, the indexes of the key columns and the class of its rows. */
package ctais.services.or;

public class Table
{

	private String name;

	private Column[] columns;

	private int[] keys;

	private Class<?> classobject;

	public Table(String name, Column[] columns, int[] keys, Class<?> classobject)
	{
		this.name = name;
		this.columns = columns;
		this.keys = keys;
		this.classobject = classobject;
	}

	public String getName()
	{
		return name;
	}

	public Column[] getColumns()
	{
		return columns;
	}

	public int[] getKeys()
	{
		return keys;
	}

	public Class<?> getClassobject()
	{
		return classobject;
	}
}
