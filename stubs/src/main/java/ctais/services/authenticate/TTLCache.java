/* Stand-in for the CTAIS framework's TTLCache: a bounded cache whose entries expire a fixed time
 * after they were put. */
package ctais.services.authenticate;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class TTLCache implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final int maxSize;

	/** time to live of an entry, in milliseconds */
	private final long ttl;

	/** entries in the order they were put, oldest first */
	private final LinkedHashMap<Object, Entry> entries = new LinkedHashMap<Object, Entry>();

	/**
	 * @param maxSize most entries kept; when full, expired entries go first, then the oldest
	 * @param ttl time to live of an entry, in milliseconds
	 */
	public TTLCache(int maxSize, long ttl)
	{
		this.maxSize = maxSize;
		this.ttl = ttl;
	}

	/**
	 * The value put under the key, or null when there is none or it has expired.
	 */
	public synchronized Object get(Object key)
	{
		Entry entry = entries.get(key);
		if (entry == null)
		{
			return null;
		}
		if (entry.expires <= System.currentTimeMillis())
		{
			entries.remove(key);
			return null;
		}
		return entry.value;
	}

	public synchronized void put(Object key, Object value)
	{
		entries.remove(key);
		if (entries.size() >= maxSize)
		{
			removeExpired();
		}
		Iterator<Object> it = entries.keySet().iterator();
		while (entries.size() >= maxSize && it.hasNext())
		{
			it.next();
			it.remove();
		}
		if (maxSize > 0)
		{
			entries.put(key, new Entry(value, System.currentTimeMillis() + ttl));
		}
	}

	public synchronized void clear()
	{
		entries.clear();
	}

	private void removeExpired()
	{
		long now = System.currentTimeMillis();
		Iterator<Map.Entry<Object, Entry>> it = entries.entrySet().iterator();
		while (it.hasNext())
		{
			if (it.next().getValue().expires <= now)
			{
				it.remove();
			}
		}
	}

	private static class Entry implements Serializable
	{
		private static final long serialVersionUID = 1L;

		final Object value;

		final long expires;

		Entry(Object value, long expires)
		{
			this.value = value;
			this.expires = expires;
		}
	}
}
