/*
 * Provides single-table create, read, update and delete over a DataWindow subclass, returning rows
 * as entities of type O. Each public method creates a fresh DataWindow, filters it by primary key
 * or by a caller's condition, retrieves, and for writes changes rows and then calls update(false).
 * Key lookups share a static per-table cache of the key column, and an entity's key value is read
 * through that column's getter by reflection.
 */
package com.zalneno.frame.db;

import ctais.services.data.DataWindow;
import ctais.services.data.O_DataWindow;
import ctais.services.or.Column;
import ctais.services.or.Table;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.util.Assert;

/**
 * 基于DataWindow的通用实体DAO
 */
public class FrameEntityDAO<O extends O_DataWindow> {

	private final static Log log = LogFactory.getLog(FrameEntityDAO.class);

	// 表名 -> 主键列 的缓存
	private static Map<String, Column> pkmap = Collections.synchronizedMap(new HashMap<String, Column>());

	/**
	 * getDataWindow instantiates this anew for each operation, so no filter or row state carries
	 * over between calls.
	 */
	private Class<? extends DataWindow> _dclass = null;

	public FrameEntityDAO(Class<? extends DataWindow> dwclass) {
		this._dclass = dwclass;
	}

	/**
	 * 根据PK获取实体，不存在时返回null
	 */
	@SuppressWarnings("unchecked")
	public O getEntity(Object pk) throws Exception {
		DataWindow _d = findEntitiesByPK(pk);
		if (_d.getRowCount() == 0) {
			return null;
		}
		return (O) _d.getRow(0);
	}

	/**
	 * 根据PK查找记录，存在则更新，否则插入
	 */
	public void saveEntity(O _o) throws Exception {
		// The existing row, if any, is loaded first so that insertOrUpdateRow can update it or
		// else add a new row.
		DataWindow _d = findEntitiesByPK(getPKValue(getDataWindow(), _o));
		_d.insertOrUpdateRow(_o);
		_d.update(false);
	}

	public void insertEntity(O _o) throws Exception {
		DataWindow _d = getDataWindow();
		_d.setItem(_o, 0);
		_d.update(false);
	}

	public void updateEntity(O _o) throws Exception {
		DataWindow _d = getDataWindow();
		_d.setItem(_o, 1);
		_d.update(false);
	}

	public void deleteEntity(Object pk) throws Exception {
		DataWindow _d = findEntitiesByPK(pk);
		if (_d.getRowCount() > 0) {
			_d.deleteRow(0);
			_d.update(false);
		}
	}

	/**
	 * 删除满足条件的所有记录
	 */
	public void deleteEntities(String clause) throws Exception {
		DataWindow _d = findEntitiesByCondition(clause);
		// Loops until the row count reaches zero, relying on deleteRow(0) removing the row from
		// the count.
		while (_d.getRowCount() > 0) {
			_d.deleteRow(0);
		}
		_d.update(false);
	}

	public List<O> findAllEntities() throws Exception {
		return findEntities(null);
	}

	/**
	 * 按查询条件返回实体集合，条件为空时返回全部
	 */
	@SuppressWarnings("unchecked")
	public List<O> findEntities(String clause) throws Exception {
		DataWindow _d = findEntitiesByCondition(clause);
		List<O> list = new ArrayList<O>();
		for (int i = 0; i < _d.getRowCount(); i++)
			list.add((O) _d.getRow(i));
		return list;
	}

	/**
	 * 检查是否存在列值为colvalue的记录（pk不为空时排除该主键的记录），存在返回true
	 */
	public boolean checkEntityUnique(String colname, String colvalue, Object pk)
			throws Exception {
		DataWindow _d = getDataWindow();
		// escapeSql doubles single quotes: colname "code", colvalue "A'1" and pk 5 give
		// code='A''1' and <key column><>'5', so true means another record already uses the value.
		String clause = colname + "='" + StringEscapeUtils.escapeSql(colvalue) + "'";
		if (pk != null) {
			clause += " and " + getPKColumn(_d).getDbname() + "<>'"
					+ StringEscapeUtils.escapeSql(String.valueOf(pk)) + "'";
		}

		_d.setFilter(clause);
		if (_d.retrieve() > 0) {
			return true;
		}
		return false;
	}

	/**
	 * 按主键判断对象是否已存在于数据库
	 */
	public boolean isEntityExists(O _o) throws Exception {
		DataWindow _d = getDataWindow();
		_d.setFilter(getPKColumn(_d).getDbname() + "='"
				+ StringEscapeUtils.escapeSql(String.valueOf(getPKValue(_d, _o)))
				+ "'");
		if (_d.retrieve() > 0) {
			return true;
		}
		return false;
	}

	private DataWindow findEntitiesByPK(Object pk) throws Exception {
		// A null key fails here with an IllegalArgumentException before any query runs.
		Assert.notNull(pk, "未指定PK");
		DataWindow _d = getDataWindow();
		_d.setFilter(getPKColumn(_d).getDbname() + "='"
				+ StringEscapeUtils.escapeSql(String.valueOf(pk)) + "'");
		_d.retrieve();
		return _d;
	}

	private DataWindow findEntitiesByCondition(String clause) throws Exception {
		DataWindow _d = getDataWindow();
		// A blank or null clause leaves the DataWindow unfiltered, so every row is retrieved.
		if (StringUtils.isNotBlank(clause))
			_d.setFilter(clause);
		_d.retrieve();
		return _d;
	}

	/**
	 * 获取表的主键列，只支持单列主键
	 */
	private Column getPKColumn(DataWindow dw) throws Exception {
		String tablename = dw.getTableName();
		Column col = pkmap.get(tablename);
		if (col == null) {
			Table table = dw.getTableDef();
			int[] keys = table.getKeys();
			// With keys {2} the third entry of getColumns() is cached; an empty or multi-entry key
			// array throws and caches nothing.
			if (keys == null || keys.length == 0)
				throw new Exception("表 [" + dw.getTableName()
						+ "] 未定义主键, 无法执行DB操作.");
			if (keys.length > 1) {
				throw new Exception("表 [" + dw.getTableName()
						+ "] 主键包括多列, 系统不支持.");
			}
			col = table.getColumns()[keys[0]];
			pkmap.put(tablename, col);
		}
		return col;
	}

	/**
	 * 通过主键列的getter反射获取对象的主键值
	 */
	private Object getPKValue(DataWindow _d, O _o) throws Exception {
		Column col = getPKColumn(_d);
		// Looks up the column's getter name as a public no-argument method on the table's mapped
		// class and invokes it on the entity.
		Method pkGetter = _d.getTableDef().getClassobject()
				.getMethod(col.getGetter());

		return pkGetter.invoke(_o);
	}

	private DataWindow getDataWindow() throws Exception {
		// Needs an accessible no-argument constructor; its exceptions reach every public method.
		return _dclass.newInstance();
	}
}
