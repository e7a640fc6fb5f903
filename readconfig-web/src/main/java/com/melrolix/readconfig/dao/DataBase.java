/*
 * Stores and queries BMS_RESOURCE rows over plain JDBC, with connection settings read from
 * jdbc.properties on the classpath and optionally decoded by a JdbcDec class named in that file.
 * Each public method opens a connection, runs one prepared statement and closes rs, ps and con
 * through close in its finally block. Those handles are instance fields shared by every method, so
 * the public methods are synchronized; the servlet's one static service depends on this when
 * requests arrive together. SQL errors are printed, not thrown: delete reports them as false, the
 * two queries as null or a shorter list, add and update not at all.
 */
package com.melrolix.readconfig.dao;

import com.melrolix.readconfig.bean.ResourceBean;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;

public class DataBase {
    private Connection con;
    private PreparedStatement ps;
    private ResultSet rs;

    private Properties properties = new Properties();

    private String FILENAME = "jdbc.properties";

    /**
     * Reads the settings again on each call. When jdbc.decryptClass is set, that class is created
     * through its no-argument constructor, cast to JdbcDec, and all four settings pass through it;
     * without the key they are used exactly as read.
     */
    private void getConnection() {
        try {
            try (InputStream in = this.getClass().getClassLoader().getResourceAsStream(FILENAME)) {
                properties.load(in);
            }
            String url = properties.getProperty("jdbc.url");
            String username = properties.getProperty("jdbc.username");
            String password = properties.getProperty("jdbc.password");
            String driverClassName = properties.getProperty("jdbc.driverClassName");
            String jdbcDecImplName = properties.getProperty("jdbc.decryptClass");
            // The driver class name may itself be encoded, so loading the driver has to wait until
            // this block has decoded it.
            if(!StringUtils.isEmpty(jdbcDecImplName)){
                JdbcDec jdbcDec=(JdbcDec)Class.forName(jdbcDecImplName).newInstance();
                driverClassName = jdbcDec.decryptDriverClassName(driverClassName);
                url = jdbcDec.decryptJdbcUrl(url);
                username = jdbcDec.decryptJdbcUserName(username);
                password = jdbcDec.decryptJdbcPassword(password);
            }
            Class.forName(driverClassName);
            con = DriverManager.getConnection(url, username, password);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void add(ResourceBean resourceBean) {
        getConnection();
        // The id is generated below, not taken from the bean, and is_edit is always inserted as 0.
        String sql = "insert into BMS_RESOURCE (id, key, value, para_type, remark,is_edit) values (?, ?, ?, ?, ?,0)";
        try {
            ps = con.prepareStatement(sql);
            // A random UUID with its four dashes removed gives a 32-character hex id.
            ps.setString(1, UUID.randomUUID().toString().replace("-", ""));
            ps.setString(2, resourceBean.getKey());
            ps.setString(3, resourceBean.getValue());
            ps.setString(4, resourceBean.getParaType());
            ps.setString(5, resourceBean.getRemark());
            ps.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            this.close();
        }
    }

    /**
     * ids is comma-separated with one placeholder per element, e.g. "a,b" builds "in (?,?)" bound
     * to a and b. false means the statement threw; ids matching no row still return true.
     */
    public synchronized boolean delete(String ids) {
        getConnection();
        String[] idAttr = ids.split(",");
        String mark = "";
        for (int i = 0; i < idAttr.length; i++) {
            mark += "?,";
        }
        // Drops the trailing comma; split returns at least one element even for "", so mark is
        // never empty here.
        mark = mark.substring(0, mark.length() - 1);
        try {
            String sql = "delete from BMS_RESOURCE Z where Z.id in (" + mark + ")";
            ps = con.prepareStatement(sql);
            for (int i = 0; i < idAttr.length; i++) {
                ps.setString(i + 1, idAttr[i]);
            }
            ps.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        } finally {
            this.close();
        }
        return true;
    }

    public synchronized void update(ResourceBean resourceBean) {
        getConnection();
        // Rewrites key, value, para_type and remark of the row with this id; id and is_edit are
        // left unchanged.
        String sql = "update BMS_RESOURCE Z set　Z.key=?,Z.value=?,Z.para_type=?,Z.remark=? where Z.id=?";
        try {
            ps = con.prepareStatement(sql);
            // The id fills placeholder 5, the where clause; the binding order is free, only the
            // indexes count.
            ps.setString(5, resourceBean.getId());
            ps.setString(1, resourceBean.getKey());
            ps.setString(2, resourceBean.getValue());
            ps.setString(3, resourceBean.getParaType());
            ps.setString(4, resourceBean.getRemark());

            ps.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            this.close();
        }
    }

    /**
     * Each non-empty field of filter adds a substring LIKE condition, joined with and; id and
     * isEdit play no part. For example value "ap" and remark "red" bind "%ap%" and "%red%" to two
     * appended conditions. An empty filter lists all rows.
     */
    public synchronized List<ResourceBean> list(ResourceBean filter) {
        getConnection();
        StringBuffer sql = new StringBuffer();
        // values bound to the LIKE placeholders, in order
        List<String> params = new ArrayList<String>();
        // "1=1" lets every optional condition start with "and" whatever comes before it.
        sql.append("select * from BMS_RESOURCE Z where 1=1 ");
        if (StringUtils.isNotEmpty(filter.getKey())) {
            sql.append(" and Z.key like ?");
            params.add("%" + filter.getKey() + "%");
        }
        if (StringUtils.isNotEmpty(filter.getValue())) {
            sql.append(" and Z.value like ?");
            params.add("%" + filter.getValue() + "%");
        }
        if (StringUtils.isNotEmpty(filter.getParaType())) {
            sql.append(" and Z.para_type like ?");
            params.add("%" + filter.getParaType() + "%");
        }
        if (StringUtils.isNotEmpty(filter.getRemark())) {
            sql.append(" and Z.remark like ?");
            params.add("%" + filter.getRemark() + "%");
        }
        // Rows are ordered by para_type, then key; the tests rely on this order.
        sql.append(" order by Z.para_type,Z.key ");
        List<ResourceBean> resourceBeanList = new ArrayList<ResourceBean>();
        try {
            ps = con.prepareStatement(sql.toString());
            // params holds the values in the order their placeholders were appended, so entry i
            // goes to index i+1.
            for (int i = 0; i < params.size(); i++) {
                ps.setString(i + 1, params.get(i));
            }
            rs = ps.executeQuery();
            while (rs.next()) {
                ResourceBean resourceBean = new ResourceBean();
                resourceBean.setId(rs.getString("id"));
                resourceBean.setKey(rs.getString("key"));
                resourceBean.setValue(rs.getString("value"));
                resourceBean.setParaType(rs.getString("para_type"));
                resourceBean.setRemark(rs.getString("remark"));
                resourceBean.setIsEdit(rs.getInt("is_edit"));
                resourceBeanList.add(resourceBean);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            this.close();
        }
        // Also reached after an SQLException, when the list holds only the rows read before it.
        return resourceBeanList;
    }

    /**
     * Exact match on para type and key; returns the first matching row. The service uses it to
     * find a row already holding the pair.
     */
    public synchronized ResourceBean getByParaAndKey(String paraType, String key) {
        getConnection();
        String sql = "select * from BMS_RESOURCE Z where Z.para_type=? and Z.key=?";
        List<ResourceBean> resourceBeanList = new ArrayList<ResourceBean>();
        try {
            ps = con.prepareStatement(sql);
            ps.setString(1, paraType);
            ps.setString(2, key);
            rs = ps.executeQuery();
            while (rs.next()) {
                ResourceBean resourceBean = new ResourceBean();
                resourceBean.setId(rs.getString("id"));
                resourceBean.setKey(rs.getString("key"));
                resourceBean.setValue(rs.getString("value"));
                resourceBean.setParaType(rs.getString("para_type"));
                resourceBean.setRemark(rs.getString("remark"));
                resourceBean.setIsEdit(rs.getInt("is_edit"));
                resourceBeanList.add(resourceBean);
            }
            if (resourceBeanList != null && resourceBeanList.size() > 0) {
                return resourceBeanList.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            this.close();
        }
        // Reached when no row matches or the query failed.
        return null;
    }

    /**
     * Closes result set, statement, then connection; an SQLException is printed so the finally
     * blocks that call this never throw.
     */
    private void close() {
        try {
            if (rs != null) {
                rs.close();
            }
            if (ps != null) {
                ps.close();
            }
            if (con != null) {
                con.close();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

}
