/*
 * Converts a map into an instance of a class generated at runtime, with one property per key, and
 * then copies the values into it.
 */
package com.zalneno.frame.message;

import java.util.Map;

import net.sf.cglib.beans.BeanGenerator;
import net.sf.cglib.beans.BeanMap;

public class MessageDataUtils {
	
	public static Object convertMapToBean(@SuppressWarnings("rawtypes") Map map) {
		if (map == null)
			return null;
		BeanGenerator bg = new BeanGenerator();
		for (Object key : map.keySet()) {
			Object value = map.get(key);
			// Null values add no property because their type cannot be taken from them; "age"
			// mapped to Integer 3 yields an Integer property.
			if (value != null)
				bg.addProperty(key.toString(), value.getClass());
		}
		Object o = bg.create();
		BeanMap bm = BeanMap.create(o);
        bm.putAll(map);
        return o;
	}
}
