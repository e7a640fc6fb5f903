/*
 * Checks resource edits for the servlet and hands them to one DataBase, returning the message the
 * page shows. add serves both new rows and edits: an empty id inserts and any other id updates
 * that row. A para type and key pair may belong to only one row, and both parts are required.
 */
package com.melrolix.readconfig.service;

import com.melrolix.readconfig.bean.ResourceBean;
import com.melrolix.readconfig.dao.DataBase;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ResourceManagerService {
    private DataBase dataBase = new DataBase();

    public String delete(String id) {
        String backMsg = null;
        // A failed delete returns null, so the page shows no message.
        if (dataBase.delete(id)) {
            backMsg = "删除成功！";
        }
        return backMsg;
    }

    public String add(ResourceBean resourceBean) {
        String backMsg = null;
        // An empty string counts as missing, just as null does.
        if (StringUtils.isNotEmpty(resourceBean.getParaType())
                && StringUtils.isNotEmpty(resourceBean.getKey())) {
            // Looked up before either branch, because both the insert and the edit must avoid a
            // pair that another row holds.
            ResourceBean rb = this.getByParaTypeAndKey(resourceBean.getParaType(), resourceBean.getKey());
            if (StringUtils.isEmpty(resourceBean.getId())) {
                if (rb == null) {
                    dataBase.add(resourceBean);
                    backMsg = "保存成功！";
                } else {
                    backMsg = "该参数类别下有同名的属性编码！";
                }
            } else {
                // Refused only when a different row holds the pair; keeping the row's own pair or
                // taking a free one updates it.
                if (rb != null && !rb.getId().equals(resourceBean.getId())) {
                    backMsg = "该参数类别下有同名的属性编码！";
                } else {
                    dataBase.update(resourceBean);
                    backMsg = "修改成功！";
                }
            }

        } else {
            backMsg = "参数类别和属性编码都不能为空！";
        }
        return backMsg;
    }

    public List<ResourceBean> list(ResourceBean resourceBean) {
        return dataBase.list(resourceBean);
    }

    private ResourceBean getByParaTypeAndKey(String para, String key) {
        return dataBase.getByParaAndKey(para, key);
    }

}
