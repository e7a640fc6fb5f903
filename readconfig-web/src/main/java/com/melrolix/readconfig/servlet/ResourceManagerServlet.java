/*
 * Handles the resource management page. doGet hands everything to doPost, which first checks an
 * access flag read through ReadConfigUtil, then, when a method parameter is given, runs an add,
 * delete or cache reload at most once per token t kept in the session. Every allowed request ends
 * by listing the rows that match the submitted fields and forwarding to /resourceManage.jsp with
 * the list, the submitted bean and any message. The service is static, so all requests share one
 * service and its DataBase.
 */
package com.melrolix.readconfig.servlet;

import com.melrolix.readconfig.bean.ResourceBean;
import com.melrolix.readconfig.service.ResourceManagerService;
import com.melrolix.readconfig.util.ReadConfigUtil;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;

public class ResourceManagerServlet extends HttpServlet {

    private static final long serialVersionUID = 1L;

    private static ResourceManagerService rmService = new ResourceManagerService();

    public ResourceManagerServlet() {
        super();
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        // Unless the value is exactly "true", nothing is written: no content type and no forward.
        if(!"true".equals(ReadConfigUtil.getValuetoLower("bms_default_paragrams", "canVisitServlet"))){
            return;
        }
        response.setContentType("text/html");
        // 表单传递的参数
        String method = request.getParameter("method");
        String id = request.getParameter("id");
        String paraType = request.getParameter("paraType");
        String key = request.getParameter("key");
        String value = request.getParameter("value");
        String remark = request.getParameter("remark");
        // This bean is the input of add, the filter of the listing below and the values echoed
        // back into the form.
        ResourceBean resourceBean = new ResourceBean();
        resourceBean.setId(id);
        resourceBean.setKey(key);
        resourceBean.setValue(value);
        resourceBean.setParaType(paraType);
        resourceBean.setRemark(remark);

        // msg是返回的结果提示
        String msg = null;
        // 判断是否有传递参数，有则代表提交的表单，没有则代表其他请求
        if (StringUtils.isNotEmpty(method)) {
            // 防止表单重复提交
            String t = request.getParameter("t");
            String session_t = (String) request.getSession().getAttribute("t");
            // The action runs unless t equals the session's last t and that is non-empty. Sending
            // t "m1" then "m2" runs both; sending "once" twice runs only the first; requests
            // without t store null and so always run.
            if (!StringUtils.equals(t, session_t) || StringUtils.isEmpty(session_t)) {
                // 当参数新增
                if (method.equals("add")) {
                    // 调用自定义的服务返回结果
                    msg = rmService.add(resourceBean);
                }
                // 删除
                if (method.equals("dele")) {
                    msg = rmService.delete(id);
                }
                // 更新内存缓存数据
                if (method.equals("init")) {
                    // Rebuilds ReadConfigUtil's map, so database edits reach it only after this
                    // action.
                    initCache();
                    msg = "更新成功！";
                }
                // Stored for any non-empty method, even one that matches none of the three and
                // leaves msg null.
                request.getSession().setAttribute("t", t);
                // 将结果提示绑定到jsp页面
                request.setAttribute("msg", msg);
            }
        }
        // Runs after any action, so the page shows rows matching what was just submitted; the id
        // is not part of the filter.
        request.setAttribute("list", rmService.list(resourceBean));
        request.setAttribute("resourceBean", resourceBean);
        RequestDispatcher dispatcher = request.getRequestDispatcher("/resourceManage.jsp");
        dispatcher.forward(request, response);
    }

    public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        // GET requests get the same handling, actions included.
        this.doPost(request, response);
    }

    public void initCache() {
        ReadConfigUtil.initMap();
    }

    /**
     * Nothing to prepare: the service is created when the class loads.
     */
    public void init() throws ServletException {
    }

}
