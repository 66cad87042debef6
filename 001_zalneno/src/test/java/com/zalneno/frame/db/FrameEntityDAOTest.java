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

import java.sql.Connection;
import java.sql.DriverManager;

import org.junit.BeforeClass;
import org.junit.Test;

public class FrameEntityDAOTest {

	public static class Item extends O_DataWindow {
		private String id, name;
		private Integer qty;
		public Item() {}
		Item(String id, String name, int qty) { this.id = id; this.name = name; this.qty = qty; }
		public String getId() { return id; }
		public void setId(String id) { this.id = id; }
		public String getName() { return name; }
		public void setName(String name) { this.name = name; }
		public Integer getQty() { return qty; }
		public void setQty(Integer qty) { this.qty = qty; }
	}

	private static Table table(String name, int... keys) {
		return new Table(name, new Column[] { new Column("ID", "getId"), new Column("NAME", "getName"),
				new Column("QTY", "getQty") }, keys, Item.class);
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

	private final FrameEntityDAO<Item> dao = new FrameEntityDAO<Item>(ItemDW.class);

	@BeforeClass
	public static void createTable() throws Exception {
		Connection c = DriverManager.getConnection(System.getProperty("ctais.jdbc.url",
				"jdbc:h2:mem:ctais;DB_CLOSE_DELAY=-1"), "sa", "");
		c.createStatement().execute("create table if not exists T_DAO_ITEM "
				+ "(ID varchar(10) primary key, NAME varchar(20), QTY int)");
		c.close();
	}

	@Test
	public void entityLifecycleThroughTheDataWindow() throws Exception {
		dao.deleteEntities(null);
		dao.insertEntity(new Item("1", "pen", 2));
		dao.insertEntity(new Item("2", "ink", 7));
		assertEquals("pen", dao.getEntity("1").getName());

		dao.updateEntity(new Item("1", "pencil", 3));
		dao.saveEntity(new Item("2", "ink'jet", 8));
		dao.saveEntity(new Item("3", "pad", 9));
		assertEquals("pencil", dao.getEntity("1").getName());
		assertEquals(Integer.valueOf(8), dao.getEntity("2").getQty());
		assertEquals(3, dao.findAllEntities().size());
		assertEquals(2, dao.findEntities("QTY > 5").size());

		assertTrue(dao.checkEntityUnique("NAME", "ink'jet", null));
		assertFalse("its own row is left out", dao.checkEntityUnique("NAME", "ink'jet", "2"));
		assertTrue(dao.isEntityExists(new Item("3", null, 0)));
		assertFalse(dao.isEntityExists(new Item("4", null, 0)));

		dao.deleteEntity("3");
		assertNull(dao.getEntity("3"));
		dao.deleteEntities("QTY < 5");
		assertEquals(1, dao.findAllEntities().size());
		assertEquals("2", dao.findAllEntities().get(0).getId());
	}

	@Test
	public void keyErrors() throws Exception {
		try {
			dao.getEntity(null);
			fail();
		} catch (IllegalArgumentException e) {
			assertEquals("未指定PK", e.getMessage());
		}
		try {
			new FrameEntityDAO<Item>(NoKeyDW.class).getEntity("1");
			fail();
		} catch (Exception e) {
			assertEquals("表 [T_DAO_NOKEY] 未定义主键, 无法执行DB操作.", e.getMessage());
		}
		try {
			new FrameEntityDAO<Item>(TwoKeyDW.class).deleteEntity("1");
			fail();
		} catch (Exception e) {
			assertEquals("表 [T_DAO_TWOKEY] 主键包括多列, 系统不支持.", e.getMessage());
		}
	}
}
