/* Stand-in for the SMC security centre client's ModelService: the function modules of the centre
 * (SMC_MODEL), a module tree linked through PARENTID. */
package com.sictech.co.service;

import com.sictech.co.content.ModelContent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class ModelService extends SmcServiceSupport
{
	private static final String MODEL_COLUMNS = "MODELID, MODELNAME, MODELURL, DESCRIPTION";

	public List<ModelContent> getAllModelList()
	{
		return query("SELECT " + MODEL_COLUMNS + " FROM SMC_MODEL ORDER BY MODELID", MODEL);
	}

	/**
	 * The modules whose property (modelid, modelname, modelurl, parentid or description, in any
	 * case) equals the value.
	 */
	public List<ModelContent> findModelByProperty(String property, Object value)
	{
		String column = property == null ? "" : property.trim().toUpperCase(Locale.ROOT);
		if (!column.equals("MODELID") && !column.equals("MODELNAME") && !column.equals("MODELURL")
				&& !column.equals("PARENTID") && !column.equals("DESCRIPTION"))
		{
			throw new IllegalArgumentException("unknown module property: " + property);
		}
		return query("SELECT " + MODEL_COLUMNS + " FROM SMC_MODEL WHERE " + column + " = ? ORDER BY MODELID",
				MODEL, value);
	}

	/**
	 * The module and its ancestors up to the root of the tree, in that order; empty when there is
	 * no such module.
	 */
	public List<ModelContent> getParentModelList(String modelid)
	{
		List<ModelContent> list = new ArrayList<ModelContent>();
		Set<String> seen = new HashSet<String>();
		String id = modelid;
		while (id != null && seen.add(id))
		{
			Node node = queryOne("SELECT " + MODEL_COLUMNS + ", PARENTID FROM SMC_MODEL WHERE MODELID = ?",
					rs -> new Node(MODEL.map(rs), rs.getString("PARENTID")), id);
			if (node == null)
			{
				break;
			}
			list.add(node.model);
			id = node.parentId;
		}
		return list;
	}

	/** a module with the id of its parent */
	private static class Node
	{
		final ModelContent model;

		final String parentId;

		Node(ModelContent model, String parentId)
		{
			this.model = model;
			this.parentId = parentId;
		}
	}
}
