/*
 * Plain record of one area entry, with an id, a display name, the id of its parent entry and an
 * order string; the public fields and the getters give the same values.
 */
package com.welrovik.tools;

/**
 * 地区数据（res/xml/area.xml 中的一个 city 节点）
 */
public class LocationData
{
	public int id;
	public String name;
	public int parentId;
	public String order;

	public LocationData()
	{
	}

	public LocationData(int id, String name, int parentId, String order)
	{
		this.id = id;
		this.name = name;
		this.parentId = parentId;
		this.order = order;
	}

	public int getId()
	{
		return id;
	}

	public String getName()
	{
		return name;
	}

	public int getParentId()
	{
		return parentId;
	}
}
