/*
 * Runs the web ResourceManagerService against the in-memory H2 database named readconfig, checking
 * the messages it returns and the rows left behind. Each test works under its own para type, and
 * listType filters on it by substring, so rows from the other tests do not show up in its lists.
 * The lock test opens a second connection to the same database to make one statement fail.
 */
package com.melrolix.readconfig.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.melrolix.readconfig.bean.ResourceBean;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.List;

import org.junit.Test;

public class ResourceManagerServiceTest {
    private final ResourceManagerService service = new ResourceManagerService();

    /**
     * Public and static so the servlet test can reuse it; null or empty fields are left out when
     * the bean is used as a list filter.
     */
    public static ResourceBean bean(String id, String paraType, String key, String value, String remark) {
        ResourceBean resourceBean = new ResourceBean();
        resourceBean.setId(id);
        resourceBean.setParaType(paraType);
        resourceBean.setKey(key);
        resourceBean.setValue(value);
        resourceBean.setRemark(remark);
        return resourceBean;
    }

    /**
     * Substring match: "svc_list" also finds rows of svc_list_a and svc_list_b.
     */
    private List<ResourceBean> listType(String paraType) {
        return service.list(bean(null, paraType, null, null, null));
    }

    @Test
    public void addRefusesAnEmptyCodeAndASecondRowWithTheSameCode() {
        assertEquals("保存成功！", service.add(bean(null, "svc_add", "k", "v", null)));
        // The refused second add must leave the first row's value "v" untouched, as checked below.
        assertEquals("该参数类别下有同名的属性编码！", service.add(bean(null, "svc_add", "k", "other", null)));
        // An empty para type is refused just like a null key on the next line.
        assertEquals("参数类别和属性编码都不能为空！", service.add(bean(null, "", "k", "v", null)));
        assertEquals("参数类别和属性编码都不能为空！", service.add(bean(null, "svc_add", null, "v", null)));
        List<ResourceBean> rows = listType("svc_add");
        assertEquals(1, rows.size());
        assertEquals("v", rows.get(0).getValue());
    }

    @Test
    public void editUpdatesTheRowUnlessAnotherRowHoldsTheCode() {
        service.add(bean(null, "svc_edit", "a", "1", null));
        service.add(bean(null, "svc_edit", "b", "2", null));
        // Index 0 is key "a", because rows of one type come back ordered by key.
        String idA = listType("svc_edit").get(0).getId();

        assertEquals("修改成功！", service.add(bean(idA, "svc_edit", "a", "changed", "note")));
        // Moving row a onto key "b" is refused, so a keeps the value and remark from the previous
        // edit.
        assertEquals("该参数类别下有同名的属性编码！", service.add(bean(idA, "svc_edit", "b", "x", null)));

        List<ResourceBean> rows = listType("svc_edit");
        assertEquals(2, rows.size());
        assertEquals(idA, rows.get(0).getId());
        assertEquals("a", rows.get(0).getKey());
        assertEquals("changed", rows.get(0).getValue());
        assertEquals("note", rows.get(0).getRemark());
        assertEquals("2", rows.get(1).getValue());
    }

    @Test
    public void deleteTakesIdsJoinedByCommas() {
        service.add(bean(null, "svc_dele", "a", "1", null));
        service.add(bean(null, "svc_dele", "b", "2", null));
        service.add(bean(null, "svc_dele", "c", "3", null));
        List<ResourceBean> rows = listType("svc_dele");

        // Rows 0 and 1 are keys a and b; both ids go in one comma-joined call.
        assertEquals("删除成功！", service.delete(rows.get(0).getId() + "," + rows.get(1).getId()));

        rows = listType("svc_dele");
        assertEquals(1, rows.size());
        assertEquals("c", rows.get(0).getKey());
    }

    @Test
    public void deleteReportsNoSuccessWhenTheStatementFails() throws Exception {
        service.add(bean(null, "svc_locked", "a", "1", null));
        String id = listType("svc_locked").get(0).getId();
        // another session keeps the row in an open transaction, so the delete times out on its lock
        Connection other = DriverManager.getConnection("jdbc:h2:mem:readconfig", "sa", "");
        try {
            other.setAutoCommit(false);
            PreparedStatement ps = other.prepareStatement("update BMS_RESOURCE set remark = ? where id = ?");
            ps.setString(1, "busy");
            ps.setString(2, id);
            ps.executeUpdate();
            assertNull(service.delete(id));
        } finally {
            // The rollback releases the lock; the row must still exist afterwards.
            other.rollback();
            other.close();
        }
        assertEquals(1, listType("svc_locked").size());
    }

    @Test
    public void listFiltersOnEachFieldGivenAndOrdersByTypeThenKey() {
        service.add(bean(null, "svc_list_b", "k2", "apple", "red"));
        service.add(bean(null, "svc_list_b", "k1", "banana", "yellow"));
        service.add(bean(null, "svc_list_a", "k3", "apricot", "red"));

        // Both types match; svc_list_a sorts first, then svc_list_b's rows by key: k3, k1, k2.
        List<ResourceBean> rows = listType("svc_list");
        assertEquals(3, rows.size());
        assertEquals("k3", rows.get(0).getKey());
        assertEquals("k1", rows.get(1).getKey());
        assertEquals("k2", rows.get(2).getKey());

        // All four filters apply: "ap" keeps apple and apricot, "red" drops nothing more, giving
        // k3 then k2 by type order.
        rows = service.list(bean(null, "svc_list", "k", "ap", "red"));
        assertEquals(2, rows.size());
        assertEquals("k3", rows.get(0).getKey());
        assertEquals("k2", rows.get(1).getKey());

        // Key "%1%" within svc_list_b leaves only k1, the banana row.
        rows = service.list(bean(null, "svc_list_b", "1", null, null));
        assertEquals(1, rows.size());
        assertEquals("banana", rows.get(0).getValue());
    }
}
