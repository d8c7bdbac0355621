/*
 * Gson-filled user data from login or third-party binding: a session token, the user id, a
 * new-user flag and basic profile fields, all read through getters.
 */
package com.w.mengbao.entity;

/**
 * 登录/绑定第三方账号返回的用户数据
 */
public class LoginEntity {
    private String token;
    private int id;
    private int is_new;//1 新用户
    private String nick_name;
    private String sex;//"1" 男, "2" 女
    private String head_url;

    public String getToken() {
        return token;
    }

    public int getId() {
        return id;
    }

    public int getIs_new() {
        return is_new;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getSex() {
        return sex;
    }

    public String getHead_url() {
        return head_url;
    }
}
