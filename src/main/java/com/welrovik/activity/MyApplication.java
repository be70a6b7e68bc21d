/*
 * At application start, parses the area XML resource into static location data for the whole app.
 * areaList keeps every parsed LocationData in file order, and arrMap then maps each parent id to
 * the ids of its children. Top-level entries (parent 0) get their own key.
 */
package com.welrovik.activity;

import android.app.Application;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import com.welrovik.swifthorseproject.R;
import com.welrovik.tools.LocationData;
import com.welrovik.tools.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

public class MyApplication extends Application{
    public static ArrayList<LocationData> areaList;
    public static Map<Integer,ArrayList<Integer>> arrMap;
	@Override
	public void onCreate() {
		super.onCreate();
        initLocations();
	}

	public void initLocations() {
		Resources res = getResources();
		
		List<LocationData> locationList = null;
		// Parse errors are swallowed, so locationList stays null and nothing below runs.
		try
		{
			XmlResourceParser xpp = res.getXml(R.xml.area);
			locationList = Utils.parseXML(xpp);
		} catch (XmlPullParserException e)
		{
		} catch (IOException e)
		{	
		}
		
		if(locationList != null){
			for (LocationData currentLocation : locationList)
			{
				if (null == areaList)
					areaList = new ArrayList<LocationData>();
				areaList.add(currentLocation);
			}
			
			if (null == arrMap)
			{
				arrMap = new HashMap<Integer, ArrayList<Integer>>();
			}
			if (null != areaList)
			{
				ArrayList<Integer> list;
				for (LocationData ld : areaList)
				{
					// Example: (id 1, parent 0), (5, parent 1), (6, parent 1) gives 1 → [5, 6]. If
					// 5 came first, key 1 would be created holding [5], and that list would be
					// kept when 1 is reached.
					if (ld.getParentId() == 0 && !arrMap.containsKey(ld.getId()))
					{
						arrMap.put(ld.getId(), new ArrayList<Integer>());
					}
					else if (!arrMap.containsKey(ld.getId()))
					{
						if (null == arrMap.get(ld.getParentId()))
						{
							arrMap.put(ld.getParentId(), new ArrayList<Integer>());
							if (ld.getParentId() != 0)
							{
								list = arrMap.get(ld.getParentId());
								list.add(ld.getId());
								arrMap.put(ld.getParentId(), list);
							}
							continue;
						}
						list = arrMap.get(ld.getParentId());
						list.add(ld.getId());
						arrMap.put(ld.getParentId(), list);
					}
					else
					{
						// An id that is already a key is still listed under its parent, unless the
						// parent's key is created here, which skips it.
						if (null == arrMap.get(ld.getParentId()))
						{
							arrMap.put(ld.getParentId(), new ArrayList<Integer>());
							continue;
						}
						list = arrMap.get(ld.getParentId());
						list.add(ld.getId());
						arrMap.put(ld.getParentId(), list);
					}
				}
			}
		}
	}
}
