/*
 * Serves the resource management page. Every GET or POST goes through doPost, which checks an
 * access flag from ReadConfigUtil, runs the add, delete or cache reload named by the method
 * parameter, then lists the rows matching the submitted fields and forwards to
 * /resourceManage.jsp. A token parameter t, kept in the session, stops a form sent again from
 * running its action twice. The service is static, so every request shares it and its DataBase.
 */
package com.melrolix.readconfig.servlet;

import com.melrolix.readconfig.bean.ResourceBean;
import com.melrolix.readconfig.service.ResourceManagerService;
import com.melrolix.readconfig.util.ReadConfigUtil;

import java.io.IOException;
import java.util.List;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;

public class ResourceManagerServlet extends HttpServlet {
	private static final long serialVersionUID = 1L;
	private static ResourceManagerService rmService = new ResourceManagerService();
	
	public ResourceManagerServlet() {
		
	}
	
	public void init()
	throws ServletException
	{
		
	}
	
	@Override
	public void destroy()
	{
		super.destroy();
	}
	
	public void doPost(HttpServletRequest request,HttpServletResponse response) throws ServletException,IOException{
		
		 // Unless this value is exactly "true", the request ends with nothing written: no content
		 // type and no forward.
		 String canVisitServlet = ReadConfigUtil.getValuetoLower("bms_default_paragrams", "canVisitServlet");
	     if (!"true".equals(canVisitServlet)) {
			return;
		 } 
		
		response.setContentType("text/html"); 
		String  method = request.getParameter("method");
		String  id = request.getParameter("id");
		String  paraType = request.getParameter("paraType");
		String  key = request.getParameter("key");
		String  value = request.getParameter("value");
		String  remark = request.getParameter("remark");
		//设置VO
		ResourceBean resourceBean = new ResourceBean();
		// The same bean is the input of add, the filter of the listing below, and is echoed back
		// so the form keeps its fields.
		resourceBean.setId(id);
		resourceBean.setKey(key);
		resourceBean.setValue(value);
		resourceBean.setParaType(paraType);
		resourceBean.setRemark(remark);
		
		String msg = null;
		//对method值进行判断
		if (StringUtils.isNotEmpty(method)) {
			
			// The action is skipped only when t equals the session's last t and that value is
			// non-empty; a request without t stores null, so requests without a token always act.
			String t = request.getParameter("t");
			String session_t = (String)request.getSession().getAttribute("t");
			// 同一个t已处理过时不重复提交
			if (StringUtils.equals(t, session_t) && StringUtils.isNotEmpty(session_t)) {
				
			}else{
				//保存
				if (method.equals("add")) {
					msg = rmService.add(resourceBean);
				}
				//删除
				if (method.equals("dele")) {
					msg = rmService.delete(id);
				}
				//加载缓存
				if (method.equals("init")) {
					// Rebuilds ReadConfigUtil's map, so rows saved through this page reach it only
					// after this action.
					initCache();
					msg = "更新成功！";
				}
				// Stored even for an unknown method, which runs nothing and leaves msg null; the
				// next form has to send a different t to act.
				request.getSession().setAttribute("t",t);
				request.setAttribute("msg", msg);
			}
			
		}
		
		//列表
		List<ResourceBean> resourceBeanList = rmService.list(resourceBean);
		//回显的VO
		request.setAttribute("list", resourceBeanList);
		// The listing above uses the submitted fields as LIKE filters, so after an add the page
		// shows the rows that match what was just saved.
		request.setAttribute("resourceBean", resourceBean);
		RequestDispatcher dispatcher = request.getRequestDispatcher("/resourceManage.jsp");
		dispatcher.forward(request, response);
	}
	
	public void doGet(HttpServletRequest request,HttpServletResponse response) throws ServletException,IOException{
		// GET requests get the same handling, actions included.
		doPost(request, response);
	}
	
	
	public void initCache(){
		ReadConfigUtil.initMap();
	}
}
