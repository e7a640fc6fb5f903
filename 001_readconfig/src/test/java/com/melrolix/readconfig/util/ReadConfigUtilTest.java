package com.melrolix.readconfig.util;

import static com.melrolix.readconfig.service.ResourceManagerServiceTest.bean;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.melrolix.readconfig.service.ResourceManagerService;

import org.junit.Test;

public class ReadConfigUtilTest {

    @Test
    public void servesTheTableAsItStoodAtTheLastInitMap() {
        ResourceManagerService service = new ResourceManagerService();
        service.add(bean(null, "util_a", "Name", "First", null));
        service.add(bean(null, "util_b", "Name", "Second", null));
        ReadConfigUtil.initMap();

        assertEquals("First", ReadConfigUtil.getValue("util_a", "Name"));
        assertEquals("Second", ReadConfigUtil.getValue("util_b", "Name"));
        assertNull(ReadConfigUtil.getValue("UTIL_A", "Name"));
        assertEquals("First", ReadConfigUtil.getValuetoLower("UTIL_A", "Name"));

        service.add(bean(null, "util_a", "Later", "v", null));
        assertNull(ReadConfigUtil.getValue("util_a", "Later"));
        ReadConfigUtil.initMap();
        assertEquals("v", ReadConfigUtil.getValue("util_a", "Later"));
    }
}
