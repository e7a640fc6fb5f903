/*
 * Drives the web ResourceManagerServlet with Spring mock requests, checking attributes, forwards
 * and the config cache. All requests of a test share one session, so the t token of one send is
 * seen by the next, as with one browser. A separate ResourceManagerService sets up and inspects
 * rows directly. The gate test closes access by saving false to the flag row and reloading the
 * cache, and always restores true so the other tests keep getting answers.
 */
package com.melrolix.readconfig.servlet;

import static com.melrolix.readconfig.service.ResourceManagerServiceTest.bean;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.melrolix.readconfig.bean.ResourceBean;
import com.melrolix.readconfig.service.ResourceManagerService;
import com.melrolix.readconfig.util.ReadConfigUtil;

import java.util.List;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

public class ResourceManagerServletTest {
    private final ResourceManagerServlet servlet = new ResourceManagerServlet();
    private final ResourceManagerService service = new ResourceManagerService();
    /**
     * Shared by every send of a test so the session's stored t carries over between requests.
     */
    private final MockHttpSession session = new MockHttpSession();
    private MockHttpServletRequest request;
    private MockHttpServletResponse response;

    /** Sends one request of this session; params are name, value pairs. */
    private void send(String... params) throws Exception {
        request = new MockHttpServletRequest("POST", "/resourceManager");
        request.setSession(session);
        for (int i = 0; i < params.length; i += 2) {
            // Parameters come in name, value pairs, so an odd count would fail on the missing
            // value.
            request.setParameter(params[i], params[i + 1]);
        }
        response = new MockHttpServletResponse();
        // Goes through doGet so the delegation to doPost is covered by every test.
        servlet.doGet(request, response);
    }

    @SuppressWarnings("unchecked")
    private List<ResourceBean> list() {
        // The list the servlet put on the request for the page.
        return (List<ResourceBean>) request.getAttribute("list");
    }

    @Test
    public void answersNothingWhileTheCachedGateIsNotTrue() throws Exception {
        // The flag row must already exist; its id makes the next add an edit.
        String gateId = service.list(bean(null, "bms_default_paragrams", "canVisitServlet", null, null)).get(0).getId();
        // Sent while access is still open, so the servlet itself saves "false".
        send("method", "add", "t", "gate1", "id", gateId,
                "paraType", "bms_default_paragrams", "key", "canVisitServlet", "value", "false");
        assertEquals("修改成功！", request.getAttribute("msg"));
        // Reloading the cache makes the saved "false" take effect.
        send("method", "init", "t", "gate2");
        try {
            send();
            // A closed gate forwards nothing and sets no content type.
            assertNull(response.getForwardedUrl());
            assertNull(response.getContentType());
        } finally {
            // Restored without the servlet, which no longer answers; initMap puts "true" back into
            // the cache.
            service.add(bean(gateId, "bms_default_paragrams", "canVisitServlet", "true", null));
            ReadConfigUtil.initMap();
        }
        send();
        assertEquals("/resourceManage.jsp", response.getForwardedUrl());
    }

    @Test
    public void searchForwardsTheFilteredListWithTheFieldsFilledBack() throws Exception {
        service.add(bean(null, "srv_search", "color", "red", "paint"));
        service.add(bean(null, "srv_search", "size", "big", "paint"));

        // No method parameter: nothing runs, only the filtered listing.
        send("paraType", "srv_search", "key", "col", "remark", "pai");

        assertEquals("/resourceManage.jsp", response.getForwardedUrl());
        assertEquals(1, list().size());
        // Key "col" and remark "pai" match only the color row.
        assertEquals("red", list().get(0).getValue());
        ResourceBean filled = (ResourceBean) request.getAttribute("resourceBean");
        assertEquals("srv_search", filled.getParaType());
        assertEquals("col", filled.getKey());
        assertEquals("pai", filled.getRemark());
        assertNull(request.getAttribute("msg"));
    }

    @Test
    public void addDeleteAndInitEachSetTheirMessage() throws Exception {
        send("method", "add", "t", "m1", "paraType", "srv_msg", "key", "k", "value", "v");
        assertEquals("保存成功！", request.getAttribute("msg"));
        assertEquals(1, list().size());
        // Saved in the database but not yet in the cache until init runs.
        assertNull(ReadConfigUtil.getValue("srv_msg", "k"));

        send("method", "init", "t", "m2");
        assertEquals("更新成功！", request.getAttribute("msg"));
        assertEquals("v", ReadConfigUtil.getValue("srv_msg", "k"));

        String id = service.list(bean(null, "srv_msg", null, null, null)).get(0).getId();
        // A third token, so the delete is not taken for a repeat.
        send("method", "dele", "t", "m3", "id", id);
        assertEquals("删除成功！", request.getAttribute("msg"));
        assertEquals(0, service.list(bean(null, "srv_msg", null, null, null)).size());
    }

    @Test
    public void aFormSentAgainWithTheSameTChangesNothing() throws Exception {
        send("method", "add", "t", "once", "paraType", "srv_repeat", "key", "a", "value", "1");
        assertEquals("保存成功！", request.getAttribute("msg"));

        // Same t as before: the add is skipped, msg stays null and the page is still forwarded.
        send("method", "add", "t", "once", "paraType", "srv_repeat", "key", "b", "value", "2");
        assertNull(request.getAttribute("msg"));
        assertEquals("/resourceManage.jsp", response.getForwardedUrl());
        List<ResourceBean> rows = service.list(bean(null, "srv_repeat", null, null, null));
        assertEquals(1, rows.size());
        assertEquals("a", rows.get(0).getKey());
    }
}
