/*
 * Gson model of the getUserInfo profile. id, phone and address are read-only. Name, sex,
 * description, birthday and avatar have setters, so an edited profile can be updated locally.
 */
package com.w.mengbao.entity;

/**
 * getUserInfo 返回的用户资料
 */
public class UserInfo {
    private int id;
    private String phone;
    private String nick_name;
    private String sex;//"1" 男, "2" 女
    private String desc;
    private String birthday;//yyyy-MM-dd
    private String head_url;//OSS 对象名或 http 地址
    private String address;

    public int getId() {
        return id;
    }

    public String getPhone() {
        return phone;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getHead_url() {
        return head_url;
    }

    public void setHead_url(String head_url) {
        // Either form noted on the field is accepted, so code that reads it must tell an http
        // address apart from an OSS object name.
        this.head_url = head_url;
    }

    public String getAddress() {
        return address;
    }
}
