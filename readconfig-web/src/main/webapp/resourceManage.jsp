<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" trimDirectiveWhitespaces="true" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<%-- t: new for each drawing of the page; the servlet ignores a second form sent with the same t --%>
<c:set var="t" value="<%= java.util.UUID.randomUUID().toString() %>"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>BMS_RESOURCE</title></head>
<body>
<p id="msg"><c:out value="${msg}"/></p>
<form action="resourceManager" method="post" accept-charset="UTF-8">
    <input type="hidden" name="t" value="${t}">
    参数类别 <input name="paraType" value="${fn:escapeXml(resourceBean.paraType)}">
    属性编码 <input name="key" value="${fn:escapeXml(resourceBean.key)}">
    值 <input name="value" value="${fn:escapeXml(resourceBean.value)}">
    备注 <input name="remark" value="${fn:escapeXml(resourceBean.remark)}">
    <button type="submit">查询</button>
    <button type="submit" name="method" value="add">新增</button>
</form>
<form action="resourceManager" method="post">
    <input type="hidden" name="t" value="${t}">
    <button type="submit" name="method" value="init">更新缓存</button>
</form>
<hr>
<c:forEach var="r" items="${list}">
<div>
    <form action="resourceManager" method="post" accept-charset="UTF-8" style="display:inline">
        <input type="hidden" name="t" value="${t}">
        <input type="hidden" name="id" value="${fn:escapeXml(r.id)}">
        <input name="paraType" value="${fn:escapeXml(r.paraType)}">
        <input name="key" value="${fn:escapeXml(r.key)}">
        <input name="value" value="${fn:escapeXml(r.value)}">
        <input name="remark" value="${fn:escapeXml(r.remark)}">
        <button type="submit" name="method" value="add">保存</button>
    </form>
    <form action="resourceManager" method="post" style="display:inline">
        <input type="hidden" name="t" value="${t}">
        <input type="hidden" name="id" value="${fn:escapeXml(r.id)}">
        <button type="submit" name="method" value="dele">删除</button>
    </form>
</div>
</c:forEach>
</body>
</html>
