package com.zalneno.cooffice.framework.util;

import java.util.List;
import java.util.Map;

/**
 * 交易执行结果：成功、失败（服务返回的错误信息）或异常；
 * 成功时含返回的 MAP 数据及各 BEANMAP 表数据
 */
public class Result
{
	private boolean fail;

	private boolean except;

	private String message;

	private Map map;

	private List tableMapBean;

	/**
	 * @param fail 服务返回失败
	 * @param except 调用时发生异常
	 * @param message 返回信息或异常信息
	 * @param map 返回的 MAP 数据
	 * @param tableMapBean 只含一个Map的列表：BEANMAP 子节点名 → 其 ITEM 列表
	 */
	public Result(boolean fail, boolean except, String message, Map map, List tableMapBean)
	{
		this.fail = fail;
		this.except = except;
		this.message = message;
		this.map = map;
		this.tableMapBean = tableMapBean;
	}

	public boolean isFail()
	{
		return fail;
	}

	public boolean isExcept()
	{
		return except;
	}

	public String getMessage()
	{
		return message;
	}

	public Map getMap()
	{
		return map;
	}

	public List getTableMapBean()
	{
		return tableMapBean;
	}
}
