/*
 * Looks up area records by id in the application's shared list, and parses city elements from an
 * XML pull parser into LocationData records.
 */
package com.welrovik.tools;

import com.welrovik.activity.MyApplication;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class Utils
{
	/**
	 * A linear scan that returns the first record whose id matches; it returns null when the list
	 * is null or no id matches.
	 */
	public static LocationData getLocation(int id){
		if (MyApplication.areaList != null){
			for (LocationData locat:MyApplication.areaList){
				if (locat.id == id) return locat;
			}
		}
		return null;
	}
    public static List<LocationData> parseXML(XmlPullParser parser) throws XmlPullParserException,IOException
    {
        List<LocationData> locationList=null;
        int eventType = parser.getEventType();
        LocationData currentLocation = null;
        System.out.println("Running parseXML");
 
        // For example, <city><id>3</id><name>A</name></city> creates a record at <city>, sets id 3
        // and name A, and adds the record at </city>.
        while (eventType != XmlPullParser.END_DOCUMENT){
            String name = null;
            switch (eventType){
                case XmlPullParser.START_DOCUMENT:
                	// The list is created only on this event, so the parser must be positioned at
                	// the start of the document.
                	locationList = new ArrayList<>();
                    break;
                case XmlPullParser.START_TAG:
                    name = parser.getName();
                    if (name.equalsIgnoreCase("city")){
                    	currentLocation = new LocationData();
                    } else if (name.equalsIgnoreCase("id")){
                    	// nextText leaves the parser on the closing tag, so next() moves past it;
                    	// non-numeric text throws NumberFormatException to the caller.
                    	currentLocation.id = Integer.valueOf(parser.nextText());
                    } else if (name.equalsIgnoreCase("name")) {
                    	currentLocation.name = parser.nextText();
                    } else if (name.equalsIgnoreCase("parentId")) {
                    	currentLocation.parentId = Integer.valueOf(parser.nextText());
                    } else if (name.equalsIgnoreCase("order")) {
                    	currentLocation.order = parser.nextText();
                    }
                    break;
                case XmlPullParser.END_TAG:
                    name = parser.getName();
                    if (name.equalsIgnoreCase("city") && currentLocation != null){
    	                locationList.add(currentLocation);
                    }
                    break;
            }
            eventType = parser.next();
        }
        return locationList;
    }
}
