package com.melrolix.readconfig.dao;

/**
 * The tests' own JdbcDec: takes the "enc:" off each value of the tests' jdbc.properties.
 */
public class PrefixJdbcDec implements JdbcDec {

    private static String unwrap(String value) {
        return value.substring("enc:".length());
    }

    public String decryptDriverClassName(String driverClassName) {
        return unwrap(driverClassName);
    }

    public String decryptJdbcUrl(String url) {
        return unwrap(url);
    }

    public String decryptJdbcUserName(String userName) {
        return unwrap(userName);
    }

    public String decryptJdbcPassword(String password) {
        return unwrap(password);
    }
}
