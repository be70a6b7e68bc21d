/*
 * Checks the area data that the application's start-up parses. The start-up fills a flat list and
 * a map from province index to that province's city ids, and Utils.getLocation resolves any id to
 * its name and parent id.
 */
package com.welrovik.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welrovik.tools.LocationData;
import com.welrovik.tools.Utils;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    /**
     * Both area collections are static, so they are nulled after each test; the test reads them
     * without filling them, so the application start under the runner must fill them again.
     */
    @After
    public void clearProcessState() {
        MyApplication.areaList = null;
        MyApplication.arrMap = null;
    }

    @Test
    public void startParsesAreasIntoProvincesAndTheirCities() {
        // The provinces are keyed by their index in the province list StaticUtil.AREA_ITEM.
        assertEquals(31, MyApplication.arrMap.size());
        LocationData province = Utils.getLocation(15);
        assertEquals("江苏", province.getName());
        assertEquals(0, province.getParentId());
        // City ids are the province index times 100 plus n, so province 15 has cities 1501 and
        // 1502.
        assertEquals(Arrays.asList(1501, 1502), MyApplication.arrMap.get(15));
        assertEquals("苏州", Utils.getLocation(1502).getName());
        assertEquals(15, Utils.getLocation(1502).getParentId());
        // The flat list holds the cities as well as the 31 provinces, so it must be larger than
        // the map's key count.
        assertTrue(MyApplication.areaList.size() > MyApplication.arrMap.size());
    }
}
