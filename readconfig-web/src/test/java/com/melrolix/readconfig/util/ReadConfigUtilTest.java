/*
 * Tests that ReadConfigUtil answers lookups from a table built by initMap out of rows added
 * through ResourceManagerService, so rows added later stay hidden until the next initMap. They
 * also check that init groups rows by their second bean argument even when a group's rows are not
 * adjacent.
 */
package com.melrolix.readconfig.util;

import static com.melrolix.readconfig.service.ResourceManagerServiceTest.bean;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.melrolix.readconfig.service.ResourceManagerService;

import java.util.Arrays;
import java.util.Map;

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
        // Group lookup is case-sensitive, while getValuetoLower finds the lowercase group from
        // "UTIL_A".
        assertNull(ReadConfigUtil.getValue("UTIL_A", "Name"));
        assertEquals("First", ReadConfigUtil.getValuetoLower("UTIL_A", "Name"));

        service.add(bean(null, "util_a", "Later", "v", null));
        // The snapshot from the earlier initMap lacks this row, so the lookup returns null until
        // initMap rebuilds it.
        assertNull(ReadConfigUtil.getValue("util_a", "Later"));
        ReadConfigUtil.initMap();
        assertEquals("v", ReadConfigUtil.getValue("util_a", "Later"));
    }

    @Test
    public void initKeepsEachRowInItsOwnGroupWhenAGroupComesBack() {
        // Order is a, b, a, so "three" must go back into group a rather than the most recent group
        // b.
        Map<String, Map<String, String>> groups = ReadConfigUtil.init(Arrays.asList(
                bean(null, "a", "one", "1", null), bean(null, "b", "two", "2", null), bean(null, "a", "three", "3", null)));

        assertEquals("3", groups.get("a").get("three"));
        assertNull(groups.get("b").get("three"));
    }
}
