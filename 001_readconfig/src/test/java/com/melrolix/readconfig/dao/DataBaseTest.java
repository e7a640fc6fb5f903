package com.melrolix.readconfig.dao;

import static org.junit.Assert.assertEquals;

import com.melrolix.readconfig.bean.ResourceBean;

import java.util.List;

import org.junit.Test;

public class DataBaseTest {

    @Test
    public void connectsThroughTheDecryptClass() {
        // the tests' jdbc.properties holds only wrapped values: nothing connects unless PrefixJdbcDec is applied
        ResourceBean filter = new ResourceBean();
        filter.setParaType("bms_default_paragrams");
        filter.setKey("canVisitServlet");
        List<ResourceBean> rows = new DataBase().list(filter);
        assertEquals(1, rows.size());
    }
}
