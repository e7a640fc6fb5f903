/*
 * Declares four String-to-String methods, one for each JDBC setting: driver class, URL, user name
 * and password.
 */
package com.melrolix.readconfig.dao;

/**
 * jdbc加密接口
 */
public interface JdbcDec {

    public String decryptDriverClassName(String driverClassName);

    public String decryptJdbcUrl(String url);

    public String decryptJdbcUserName(String userName);

    public String decryptJdbcPassword(String password);


}
