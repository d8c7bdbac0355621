/*
 * Gson-filled holder for a single invite-code string from the server.
 */
package com.w.mengbao.entity;

/**
 * 邀请码
 */
public class InviteCodeEntity {
    private String invite_code;

    public String getInvite_code() {
        return invite_code;
    }
}
