/* Stand-in for the CTAIS framework's Function: calls a service method named
 * "package.Class.method" by reflection on one instance of the class. */
package ctais.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Function
{
	private Object target;

	private String methodName;

	private Object[] args;

	/**
	 * @param name 类全名加方法名，如 com.x.SomeService.query
	 * @param args 调用该方法时的参数，可为 null
	 */
	public Function(String name, Object[] args) throws Exception
	{
		int p = name.lastIndexOf('.');
		if (p <= 0 || p == name.length() - 1)
		{
			throw new ClassNotFoundException("Not a class and method name: " + name);
		}
		Class<?> clazz = Class.forName(name.substring(0, p), true, loader());
		this.target = clazz.getConstructor().newInstance();
		this.methodName = name.substring(p + 1);
		this.args = args;
	}

	/** 调用构造时指定的方法 */
	public Object getValue() throws Exception
	{
		return getValue(methodName, args);
	}

	/** 调用同一实例上的另一方法，方法不存在时抛出 NoSuchMethodException */
	public Object getValue(String name, Object[] args) throws Exception
	{
		Object[] a = args == null ? new Object[0] : args;
		Method m = findMethod(name, a);
		try
		{
			return m.invoke(target, a);
		}
		catch (InvocationTargetException e)
		{
			Throwable t = e.getTargetException();
			if (t instanceof Exception)
			{
				throw (Exception) t;
			}
			throw e;
		}
	}

	private Method findMethod(String name, Object[] a) throws NoSuchMethodException
	{
		for (Method m : target.getClass().getMethods())
		{
			if (m.getName().equals(name) && accepts(m.getParameterTypes(), a))
			{
				return m;
			}
		}
		throw new NoSuchMethodException(target.getClass().getName() + "." + name);
	}

	private static boolean accepts(Class<?>[] types, Object[] a)
	{
		if (types.length != a.length)
		{
			return false;
		}
		for (int i = 0; i < types.length; i++)
		{
			if (a[i] == null ? types[i].isPrimitive() : !types[i].isInstance(a[i]))
			{
				return false;
			}
		}
		return true;
	}

	private static ClassLoader loader()
	{
		ClassLoader cl = Thread.currentThread().getContextClassLoader();
		return cl != null ? cl : Function.class.getClassLoader();
	}
}
