/* Part of the stand-in for the SMC security centre client: the services answer from the centre's
 * tables (SMC_*) in the database of the DataWindow stand-in (its settings ctais.jdbc.*).
 * The tables and their demo rows come from the resource smc/smc.sql, run once when the first
 * service opens the database and finds no SMC_USER table. */
package com.sictech.co.service;

import com.sictech.co.content.ModelContent;
import com.sictech.co.content.OrgContent;
import com.sictech.co.content.PermissionContent;
import com.sictech.co.content.UserContent;

import ctais.services.data.DataWindow;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.h2.tools.RunScript;

abstract class SmcServiceSupport
{
	private static final String SCRIPT = "/smc/smc.sql";

	private static volatile boolean ready;

	/** turns the current row of a result set into an object */
	interface RowMapper<T>
	{
		T map(ResultSet rs) throws SQLException;
	}

	protected Connection getConnection() throws SQLException
	{
		Connection conn = DataWindow.getConnection();
		if (!ready)
		{
			try {
				prepare(conn);
			} catch (SQLException e) {
				conn.close();
				throw e;
			}
		}
		return conn;
	}

	/**
	 * Creates and fills the SMC tables when the database has none yet.
	 */
	private static synchronized void prepare(Connection conn) throws SQLException
	{
		if (ready)
		{
			return;
		}
		ResultSet rs = conn.getMetaData().getTables(null, null, "SMC_USER", null);
		boolean exists;
		try {
			exists = rs.next();
		} finally {
			rs.close();
		}
		if (!exists)
		{
			InputStream in = SmcServiceSupport.class.getResourceAsStream(SCRIPT);
			if (in == null)
			{
				throw new SQLException("SMC script not found: " + SCRIPT);
			}
			Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
			try {
				RunScript.execute(conn, reader);
			} finally {
				try {
					reader.close();
				} catch (IOException e) {
					// nothing left to read
				}
			}
		}
		ready = true;
	}

	/**
	 * Runs a query with the given parameters and maps every row.
	 */
	protected <T> List<T> query(String sql, RowMapper<T> mapper, Object... params)
	{
		List<T> list = new ArrayList<T>();
		try {
			Connection conn = getConnection();
			try {
				PreparedStatement ps = conn.prepareStatement(sql);
				try {
					for (int i = 0; i < params.length; i++)
					{
						ps.setObject(i + 1, params[i]);
					}
					ResultSet rs = ps.executeQuery();
					try {
						while (rs.next())
						{
							list.add(mapper.map(rs));
						}
					} finally {
						rs.close();
					}
				} finally {
					ps.close();
				}
			} finally {
				conn.close();
			}
		} catch (SQLException e) {
			throw new IllegalStateException("SMC query failed: " + e.getMessage(), e);
		}
		return list;
	}

	/**
	 * The first row of a query, or null when it has none.
	 */
	protected <T> T queryOne(String sql, RowMapper<T> mapper, Object... params)
	{
		List<T> list = query(sql, mapper, params);
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * A user id given as text, or null when it is not a number (no such user).
	 */
	protected static Integer toUserId(String userid)
	{
		if (userid == null)
		{
			return null;
		}
		try {
			return Integer.valueOf(userid.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}


	static final RowMapper<UserContent> USER = new RowMapper<UserContent>()
	{
		public UserContent map(ResultSet rs) throws SQLException
		{
			return new UserContent(String.valueOf(rs.getInt("USERID")),
					rs.getString("LOGIN"), rs.getString("USERNAME"), rs.getString("PW"),
					rs.getString("LOGINRESTRICT"), rs.getString("ORGID"));
		}
	};

	static final RowMapper<OrgContent> ORG = new RowMapper<OrgContent>()
	{
		public OrgContent map(ResultSet rs) throws SQLException
		{
			return new OrgContent(rs.getString("ORGID"), rs.getString("ORGNO"),
					rs.getString("ORGNAME"));
		}
	};

	static final RowMapper<ModelContent> MODEL = new RowMapper<ModelContent>()
	{
		public ModelContent map(ResultSet rs) throws SQLException
		{
			return new ModelContent(rs.getString("MODELID"),
					rs.getString("MODELNAME"), rs.getString("MODELURL"), rs.getString("DESCRIPTION"));
		}
	};

	static final RowMapper<PermissionContent> PERMISSION = new RowMapper<PermissionContent>()
	{
		public PermissionContent map(ResultSet rs) throws SQLException
		{
			return new PermissionContent(rs.getString("PERMISSIONID"));
		}
	};
}
