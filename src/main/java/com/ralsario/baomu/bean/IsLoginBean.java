/*
 * Holds a login record of id, city id, status string, login name and password through plain
 * getters and setters, with no checks.
 */
package com.ralsario.baomu.bean;

/**
 * Does not override toString or implement Serializable, so printing an instance shows Object's
 * default class name and hash code.
 */
public class IsLoginBean {
    private long id;
    private long cityid;
    private String zhuangTai;
    private String login_name;
    private String password;

    public String getLogin_name() {
        return login_name;
    }

    public void setLogin_name(String login_name) {
        this.login_name = login_name;
    }
    public long getCityid() {
        return cityid;
    }

    public void setCityid(long cityid) {
        this.cityid = cityid;
    }

    public String getZhuangTai() {
        return zhuangTai;
    }

    public void setZhuangTai(String zhuangTai) {
        this.zhuangTai = zhuangTai;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
