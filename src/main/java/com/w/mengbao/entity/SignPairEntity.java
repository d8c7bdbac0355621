/*
 * Sign-in pairing candidate with relation text and a member id, settable by callers. Any code that
 * uses mid must handle -1, which means there is no such member yet.
 */
package com.w.mengbao.entity;

/**
 * 签到配对候选：亲属关系和成员 id（-1 表示还没有这个成员）
 */
public class SignPairEntity {
    private String relation;
    private int mid;

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public int getMid() {
        return mid;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }
}
