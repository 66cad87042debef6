/* Stand-in for the CTAIS framework's DataWindow: a row set bound to one table (its Table
 * definition) over JDBC. The JDBC URL comes from the system property ctais.jdbc.url (user and
 * password from ctais.jdbc.user and ctais.jdbc.password), by default the in-memory H2 database.
 * Rows are beans of the table's row class, filled by column through the property of the column's
 * getter. Changes (new, changed, deleted rows) are kept until update() writes them in one
 * transaction. dynamicCreate(sql) gives a read-only one over a query, its rows maps from column
 * label to value. */
package ctais.services.data;

import ctais.services.or.Column;
import ctais.services.or.Table;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DataWindow
{

	private static final String DEFAULT_URL = "jdbc:h2:mem:ctais;DB_CLOSE_DELAY=-1";

	private static final int NEW = 0;

	private static final int CHANGED = 1;

	private static final int NOT_CHANGED = 2;

	private Table table;

	private String sql;

	private String filter;

	private List<Object> rows = new ArrayList<Object>();

	private List<Integer> states = new ArrayList<Integer>();

	private List<Object> deleted = new ArrayList<Object>();

	protected DataWindow(Table table)
	{
		this.table = table;
	}

	private DataWindow(String sql)
	{
		this.sql = sql;
	}

	public static DataWindow dynamicCreate(String sql)
	{
		return new DataWindow(sql);
	}

	public String getTableName()
	{
		return table == null ? null : table.getName();
	}

	public Table getTableDef()
	{
		return table;
	}

	public void setFilter(String filter)
	{
		this.filter = filter;
	}

	/**
	 * Reads the rows of the table (or of the query) that the filter selects, replacing the rows
	 * and pending changes held so far; returns the row count.
	 */
	public int retrieve() throws SQLException
	{
		String query;
		if (table == null)
		{
			query = sql;
			if (filter != null && filter.trim().length() > 0)
				query = "select * from (" + sql + ") where " + filter;
		}
		else
		{
			StringBuilder sb = new StringBuilder("select ");
			Column[] cols = table.getColumns();
			for (int i = 0; i < cols.length; i++)
			{
				if (i > 0)
					sb.append(", ");
				sb.append(cols[i].getDbname());
			}
			sb.append(" from ").append(table.getName());
			if (filter != null && filter.trim().length() > 0)
				sb.append(" where ").append(filter);
			query = sb.toString();
		}

		List<Object> read = new ArrayList<Object>();
		Connection conn = getConnection();
		try
		{
			Statement st = conn.createStatement();
			try
			{
				ResultSet rs = st.executeQuery(query);
				ResultSetMetaData md = rs.getMetaData();
				while (rs.next())
				{
					if (table == null)
					{
						Map<String, Object> row = new LinkedHashMap<String, Object>();
						for (int i = 1; i <= md.getColumnCount(); i++)
							row.put(md.getColumnLabel(i), rs.getObject(i));
						read.add(row);
					}
					else
					{
						read.add(toBean(rs));
					}
				}
			}
			finally
			{
				st.close();
			}
		}
		finally
		{
			conn.close();
		}

		rows.clear();
		states.clear();
		deleted.clear();
		for (Object row : read)
		{
			rows.add(row);
			states.add(NOT_CHANGED);
		}
		return rows.size();
	}

	public int getRowCount()
	{
		return rows.size();
	}

	public Object getRow(int i)
	{
		return rows.get(i);
	}

	/**
	 * Adds a row to be written: state 0 inserts it, 1 updates the table row with its key.
	 */
	public void setItem(Object row, int state)
	{
		if (state != NEW && state != CHANGED)
			throw new IllegalArgumentException("row state " + state);
		rows.add(row);
		states.add(state);
	}

	/**
	 * Replaces the held row with the same key by the given one (to be updated), or adds it as a
	 * new row when none has its key.
	 */
	public void insertOrUpdateRow(Object row) throws SQLException
	{
		for (int i = 0; i < rows.size(); i++)
		{
			if (sameKey(rows.get(i), row))
			{
				rows.set(i, row);
				if (states.get(i) != NEW)
					states.set(i, CHANGED);
				return;
			}
		}
		rows.add(row);
		states.add(NEW);
	}

	public void deleteRow(int i)
	{
		Object row = rows.remove(i);
		int state = states.remove(i);
		if (state != NEW)
			deleted.add(row);
	}

	/**
	 * Writes the pending changes (deletes, updates, inserts) in one transaction; returns the
	 * number of table rows written. With resetFlags the written rows count as unchanged
	 * afterwards, otherwise the pending changes are kept.
	 */
	public int update(boolean resetFlags) throws SQLException
	{
		if (table == null)
			throw new SQLException("DataWindow over a query is read-only");
		int count = 0;
		Connection conn = getConnection();
		try
		{
			conn.setAutoCommit(false);
			try
			{
				for (Object row : deleted)
					count += write(conn, deleteSql(), keyValues(row));
				for (int i = 0; i < rows.size(); i++)
				{
					int state = states.get(i);
					if (state == NEW)
					{
						count += write(conn, insertSql(), columnValues(rows.get(i)));
					}
					else if (state == CHANGED)
					{
						List<Object> values = nonKeyValues(rows.get(i));
						values.addAll(keyValues(rows.get(i)));
						count += write(conn, updateSql(), values);
					}
				}
				conn.commit();
			}
			catch (SQLException e)
			{
				conn.rollback();
				throw e;
			}
		}
		finally
		{
			conn.close();
		}
		if (resetFlags)
		{
			deleted.clear();
			for (int i = 0; i < states.size(); i++)
				states.set(i, NOT_CHANGED);
		}
		return count;
	}

	/**
	 * A connection to the database the settings name; the SMC stand-in shares it.
	 */
	public static Connection getConnection() throws SQLException
	{
		return DriverManager.getConnection(System.getProperty("ctais.jdbc.url", DEFAULT_URL),
				System.getProperty("ctais.jdbc.user", "sa"),
				System.getProperty("ctais.jdbc.password", ""));
	}

	private static int write(Connection conn, String sql, List<Object> values) throws SQLException
	{
		PreparedStatement ps = conn.prepareStatement(sql);
		try
		{
			for (int i = 0; i < values.size(); i++)
				ps.setObject(i + 1, values.get(i));
			return ps.executeUpdate();
		}
		finally
		{
			ps.close();
		}
	}

	private String insertSql()
	{
		Column[] cols = table.getColumns();
		StringBuilder names = new StringBuilder();
		StringBuilder marks = new StringBuilder();
		for (int i = 0; i < cols.length; i++)
		{
			if (i > 0)
			{
				names.append(", ");
				marks.append(", ");
			}
			names.append(cols[i].getDbname());
			marks.append("?");
		}
		return "insert into " + table.getName() + " (" + names + ") values (" + marks + ")";
	}

	private String updateSql() throws SQLException
	{
		Column[] cols = table.getColumns();
		StringBuilder set = new StringBuilder();
		for (int i = 0; i < cols.length; i++)
		{
			if (isKey(i))
				continue;
			if (set.length() > 0)
				set.append(", ");
			set.append(cols[i].getDbname()).append(" = ?");
		}
		if (set.length() == 0)
			throw new SQLException("table " + table.getName() + " has no column to update");
		return "update " + table.getName() + " set " + set + " where " + keyWhere();
	}

	private String deleteSql() throws SQLException
	{
		return "delete from " + table.getName() + " where " + keyWhere();
	}

	private String keyWhere() throws SQLException
	{
		int[] keys = table.getKeys();
		if (keys == null || keys.length == 0)
			throw new SQLException("table " + table.getName() + " has no key");
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < keys.length; i++)
		{
			if (i > 0)
				sb.append(" and ");
			sb.append(table.getColumns()[keys[i]].getDbname()).append(" = ?");
		}
		return sb.toString();
	}

	private boolean isKey(int col)
	{
		int[] keys = table.getKeys();
		if (keys != null)
			for (int k : keys)
				if (k == col)
					return true;
		return false;
	}

	private boolean sameKey(Object a, Object b) throws SQLException
	{
		int[] keys = table == null ? null : table.getKeys();
		if (keys == null || keys.length == 0)
			return false;
		List<Object> ka = keyValues(a);
		List<Object> kb = keyValues(b);
		for (int i = 0; i < ka.size(); i++)
		{
			if (ka.get(i) == null || kb.get(i) == null)
				return false;
			if (!String.valueOf(ka.get(i)).equals(String.valueOf(kb.get(i))))
				return false;
		}
		return true;
	}

	private List<Object> columnValues(Object row) throws SQLException
	{
		List<Object> values = new ArrayList<Object>();
		for (int i = 0; i < table.getColumns().length; i++)
			values.add(value(row, table.getColumns()[i]));
		return values;
	}

	private List<Object> nonKeyValues(Object row) throws SQLException
	{
		List<Object> values = new ArrayList<Object>();
		for (int i = 0; i < table.getColumns().length; i++)
			if (!isKey(i))
				values.add(value(row, table.getColumns()[i]));
		return values;
	}

	private List<Object> keyValues(Object row) throws SQLException
	{
		List<Object> values = new ArrayList<Object>();
		for (int k : table.getKeys())
			values.add(value(row, table.getColumns()[k]));
		return values;
	}

	/** The value of a column, read through its getter; dates become SQL timestamps. */
	private static Object value(Object row, Column col) throws SQLException
	{
		try
		{
			Object v = row.getClass().getMethod(col.getGetter()).invoke(row);
			if (v instanceof java.util.Date && !(v instanceof java.sql.Date)
					&& !(v instanceof java.sql.Time) && !(v instanceof Timestamp))
				v = new Timestamp(((java.util.Date) v).getTime());
			return v;
		}
		catch (Exception e)
		{
			throw new SQLException("cannot read column " + col.getDbname() + " by "
					+ col.getGetter() + ": " + e.getMessage(), e);
		}
	}

	/** A new bean of the row class, each column set through the property of its getter. */
	private Object toBean(ResultSet rs) throws SQLException
	{
		try
		{
			Object bean = table.getClassobject().newInstance();
			PropertyDescriptor[] props = Introspector.getBeanInfo(table.getClassobject())
					.getPropertyDescriptors();
			Column[] cols = table.getColumns();
			for (int i = 0; i < cols.length; i++)
			{
				Object v = rs.getObject(i + 1);
				for (PropertyDescriptor p : props)
				{
					Method read = p.getReadMethod();
					Method write = p.getWriteMethod();
					if (read != null && write != null && read.getName().equals(cols[i].getGetter()))
					{
						Object c = convert(v, p.getPropertyType());
						if (c != null || !p.getPropertyType().isPrimitive())
							write.invoke(bean, c);
						break;
					}
				}
			}
			return bean;
		}
		catch (SQLException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new SQLException("cannot fill a row of " + table.getName() + ": " + e.getMessage(), e);
		}
	}

	private static Object convert(Object v, Class<?> type)
	{
		if (v == null)
			return null;
		if (type.isPrimitive())
			type = wrapper(type);
		if (type.isInstance(v))
			return v;
		if (type == String.class)
		{
			if (v instanceof java.sql.Clob)
			{
				try
				{
					java.sql.Clob clob = (java.sql.Clob) v;
					return clob.getSubString(1, (int) clob.length());
				}
				catch (SQLException e)
				{
					throw new IllegalArgumentException(e);
				}
			}
			if (v instanceof BigDecimal)
				return ((BigDecimal) v).toPlainString();
			return v.toString();
		}
		if (v instanceof java.util.Date && type == Timestamp.class)
			return new Timestamp(((java.util.Date) v).getTime());
		if (v instanceof java.util.Date && type == java.sql.Date.class)
			return new java.sql.Date(((java.util.Date) v).getTime());
		String s = v.toString().trim();
		if (v instanceof Boolean && Number.class.isAssignableFrom(type))
			s = ((Boolean) v).booleanValue() ? "1" : "0";
		if (type == Integer.class)
			return Integer.valueOf(new BigDecimal(s).intValue());
		if (type == Long.class)
			return Long.valueOf(new BigDecimal(s).longValue());
		if (type == Double.class)
			return Double.valueOf(s);
		if (type == Float.class)
			return Float.valueOf(s);
		if (type == BigDecimal.class)
			return new BigDecimal(s);
		if (type == Boolean.class)
			return Boolean.valueOf("1".equals(s) || "true".equalsIgnoreCase(s) || "Y".equalsIgnoreCase(s));
		throw new IllegalArgumentException("cannot put " + v.getClass().getName() + " into "
				+ type.getName());
	}

	private static Class<?> wrapper(Class<?> type)
	{
		if (type == int.class)
			return Integer.class;
		if (type == long.class)
			return Long.class;
		if (type == double.class)
			return Double.class;
		if (type == float.class)
			return Float.class;
		if (type == boolean.class)
			return Boolean.class;
		return type;
	}
}
