/*
 * Tests the web DataBase against the tests' database: that it connects when the stored settings
 * are wrapped and a decrypt class is configured, and that one instance keeps giving right answers
 * while many threads call it. Both tests look up the row of the servlet's access flag, which must
 * appear exactly once.
 */
package com.melrolix.readconfig.dao;

import static org.junit.Assert.assertEquals;

import com.melrolix.readconfig.bean.ResourceBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Test;

public class DataBaseTest {

    /**
     * Para type and key are matched as substrings, so exactly one row is expected.
     */
    private static ResourceBean gateFilter() {
        ResourceBean filter = new ResourceBean();
        filter.setParaType("bms_default_paragrams");
        filter.setKey("canVisitServlet");
        return filter;
    }

    @Test
    public void connectsThroughTheDecryptClass() {
        // the tests' jdbc.properties holds only wrapped values: nothing connects unless PrefixJdbcDec is applied
        List<ResourceBean> rows = new DataBase().list(gateFilter());
        assertEquals(1, rows.size());
    }

    @Test
    public void oneInstanceServesRequestsFromSeveralThreads() throws Exception {
        // as the servlet's one static service does
        final DataBase dataBase = new DataBase();
        // 200 lookups on 4 threads share one instance; its synchronized methods keep one call from
        // closing the con, ps or rs another call is using.
        ExecutorService pool = Executors.newFixedThreadPool(4);
        List<Future<Integer>> found = new ArrayList<Future<Integer>>();
        for (int i = 0; i < 200; i++) {
            found.add(pool.submit(new Callable<Integer>() {
                public Integer call() {
                    return dataBase.list(gateFilter()).size();
                }
            }));
        }
        pool.shutdown();
        for (Future<Integer> rows : found) {
            // get also rethrows any exception from a task, which fails the test.
            assertEquals(Integer.valueOf(1), rows.get());
        }
    }
}
