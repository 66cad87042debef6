/*
 * Tests DefaultServiceContextImpl storing request and response data, reporting their object type,
 * converting them to a requested class and reading values by path.
 */
package com.zalneno.frame.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class DefaultServiceContextImplTest {

	public static class Person {
		private String name;
		private Integer age;
		public String getName() { return name; }
		public void setName(String v) { name = v; }
		public Integer getAge() { return age; }
		public void setAge(Integer v) { age = v; }
	}

	@Test
	public void dataIsTypedByItsObjectAndReadAsBeanOrByPath() {
		ServiceContext sc = new DefaultServiceContextImpl();
		Map<String, Object> req = new HashMap<String, Object>(), addr = new HashMap<String, Object>();
		addr.put("city", "济南");
		req.put("name", "张三");
		req.put("age", 30);
		req.put("addr", addr);
		sc.setRequestData(req);
		assertEquals(MessageObject.ObjectType.MAP, sc.getRequestData().getObjectType());
		// Asking for Map returns the stored map itself.
		assertSame(req, sc.getRequestData(Map.class));
		// Asking for a bean class fills a new Person from the map's entries.
		Person p = sc.getRequestData(Person.class);
		assertEquals("张三 30", p.getName() + " " + p.getAge());
		// A dotted path walks into the nested map; a path that leads nowhere gives null.
		assertEquals("济南", sc.getRequestData().getValue("addr.city"));
		assertNull(sc.getRequestData().getValue("nothing.here"));

		sc.setResponseData(p);
		assertEquals("张三", sc.getResponseData(Person.class).getName());
		sc.setResponseData(new String[] { "a", "b" });
		// this[1] indexes the stored array itself.
		assertEquals("b", sc.getResponseData().getValue("this[1]"));
		assertEquals(MessageObject.ObjectType.ARRAY, sc.getResponseData().getObjectType());
		sc.setResponseData("plain text");
		assertEquals("plain text", sc.getResponseData(String.class));
		assertTrue(sc.getResult().isSuccessed());
		// Changing the result code on one context leaves a fresh context successful.
		sc.getResult().setCode(Result.FAIL_CODE);
		assertTrue(new DefaultServiceContextImpl().getResult().isSuccessed());
	}
}
