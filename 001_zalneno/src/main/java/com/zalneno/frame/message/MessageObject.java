/*
 * Wraps one non-null object and records whether it is a collection, map, array or bean. getObject
 * exposes a map as a generated bean, while getObject(true) and getValue work on the raw object.
 */
package com.zalneno.frame.message;

import java.util.Collection;
import java.util.Map;

import org.mvel2.MVEL;
import org.springframework.util.Assert;

/**
 * 消息体对象，可直接存取一个对象，对象类型包括JavaBean，数组，集合以及Map。
 * 
 */
public class MessageObject {
	
	public enum ObjectType {
		COLLECTION, ARRAY, BEAN, MAP, NULL
	}
	
	private Object obj;
	
	private ObjectType type = ObjectType.NULL;
	
	public MessageObject() {
		;
	}
	
	public MessageObject(Object obj) {
		this();
		setObject(obj);
	}
	
	public void setObject(Object obj) {
		Assert.notNull(obj);
		this.obj = obj;
		Class clazz = obj.getClass();
		Assert.isTrue(!clazz.isPrimitive(), "Primitive object is not acceptable.");
		// The checks run in this order, so an object that is both a Collection and a Map counts as
		// a collection.
		if (obj instanceof Collection) {
			type = ObjectType.COLLECTION;
		} else if (obj instanceof Map) {
			type = ObjectType.MAP;
		} else if (clazz.isArray()) {
			type = ObjectType.ARRAY;
		} else {
			type = ObjectType.BEAN;
		}
	}
	
	public Object getObject() {
		if (type == ObjectType.MAP) {
			return MessageDataUtils.convertMapToBean((Map) obj);
		} else {
			return obj;
		}
	}
	
	public Object getObject(boolean rawtype) {
		return rawtype ? obj : getObject();
	}
	
	public Object getValue(String path) {
		try {
			// Evaluates an MVEL expression against the raw object; any evaluation error yields
			// null, the same as a null value.
			return MVEL.eval(path, obj);
		} catch (Exception e) {
			return null;
		}
	}
	
	public ObjectType getObjectType() {
		return type;
	}
}
