/*
 * Tests FrameEntityDAO on H2 with an entity bean, a table factory and three DataWindows that
 * differ only in their key columns. One test takes entities through insert, update, save, find,
 * uniqueness and delete; the other checks the messages for a missing key value, a table with no
 * key and a table with two key columns.
 */
package com.zalneno.frame.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ctais.services.data.DataWindow;
import ctais.services.data.O_DataWindow;
import ctais.services.or.Column;
import ctais.services.or.Table;

import java.sql.DriverManager;

import org.junit.Test;

public class FrameEntityDAOTest {

	public static class Item extends O_DataWindow {
		private String id, name;
		public Item() {}
		Item(String id, String name) { this.id = id; this.name = name; }
		public String getId() { return id; }
		public void setId(String v) { id = v; }
		public String getName() { return name; }
		public void setName(String v) { name = v; }
	}

	/**
	 * keys are indexes into the column array, so 0 is ID and 1 is NAME.
	 */
	static Table table(String name, int... keys) {
		return new Table(name, new Column[] { new Column("ID", "getId"), new Column("NAME", "getName") }, keys, Item.class);
	}

	public static class ItemDW extends DataWindow {
		public ItemDW() { super(table("T_DAO_ITEM", 0)); }
	}

	public static class NoKeyDW extends DataWindow {
		public NoKeyDW() { super(table("T_DAO_NOKEY")); }
	}

	public static class TwoKeyDW extends DataWindow {
		public TwoKeyDW() { super(table("T_DAO_TWOKEY", 0, 1)); }
	}

	@Test
	public void entityLifecycle() throws Exception {
		// create if not exists lets reruns reuse the shared in-memory database.
		DriverManager.getConnection(System.getProperty("ctais.jdbc.url", "jdbc:h2:mem:ctais;DB_CLOSE_DELAY=-1"), "sa", "")
				.createStatement().execute("create table if not exists T_DAO_ITEM (ID varchar(9) primary key, NAME varchar(9))");
		FrameEntityDAO<Item> dao = new FrameEntityDAO<Item>(ItemDW.class);
		// A null condition deletes every row, so the test starts from an empty table.
		dao.deleteEntities(null);
		dao.insertEntity(new Item("1", "pen"));
		dao.insertEntity(new Item("2", "ink"));
		dao.updateEntity(new Item("1", "pencil"));
		// saveEntity updates the existing ID 2 and inserts the new ID 3.
		dao.saveEntity(new Item("2", "ink'jet"));
		dao.saveEntity(new Item("3", "pad"));
		assertEquals("pencil ink'jet", dao.getEntity("1").getName() + " " + dao.getEntity("2").getName());
		assertEquals(3, dao.findAllEntities().size());
		// pencil and pad start with p and ink'jet does not, hence 2.
		assertEquals(2, dao.findEntities("NAME like 'p%'").size());

		assertTrue(dao.checkEntityUnique("NAME", "ink'jet", null));
		// The check answers true while row 2 is counted and false once ID 2 is excluded, since no
		// other row holds ink'jet.
		assertFalse("its own row is left out", dao.checkEntityUnique("NAME", "ink'jet", "2"));
		assertTrue(dao.isEntityExists(new Item("3", null)));
		// Only the ID is set, and that is enough to find row 3.
		assertFalse(dao.isEntityExists(new Item("4", null)));

		dao.deleteEntity("3");
		assertNull(dao.getEntity("3"));
		// The condition compares strings, removing ID 1 and leaving only 2.
		dao.deleteEntities("ID < '2'");
		assertEquals("2", dao.findAllEntities().get(0).getId());
		assertEquals(1, dao.findAllEntities().size());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void keyErrors() throws Exception {
		// Each case is the DataWindow class, the key passed to deleteEntity and the exact message
		// expected.
		Object[][] cases = { { ItemDW.class, null, "未指定PK" },
				{ NoKeyDW.class, "1", "表 [T_DAO_NOKEY] 未定义主键, 无法执行DB操作." },
				{ TwoKeyDW.class, "1", "表 [T_DAO_TWOKEY] 主键包括多列, 系统不支持." } };
		for (Object[] c : cases) {
			try {
				new FrameEntityDAO<Item>((Class<? extends DataWindow>) c[0]).deleteEntity(c[1]);
				fail();
			} catch (Exception e) {
				assertEquals(c[2], e.getMessage());
			}
		}
	}
}
