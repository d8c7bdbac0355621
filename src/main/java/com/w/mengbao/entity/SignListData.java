/*
 * Client-only row for the sign-in detail list that puts one day's entries for both sides together,
 * along with each side's relation label. mine or other stays null if it is never set.
 */
package com.w.mengbao.entity;

/**
 * 签到明细列表的一行：同一天自己和对方的签到（仅客户端使用）
 */
public class SignListData {
    private String selfRelation;
    private String otherRelation;
    private SignDetail.SignInfo mine;
    private SignDetail.SignInfo other;

    public String getSelfRelation() {
        return selfRelation;
    }

    public void setSelfRelation(String selfRelation) {
        this.selfRelation = selfRelation;
    }

    public String getOtherRelation() {
        return otherRelation;
    }

    public void setOtherRelation(String otherRelation) {
        this.otherRelation = otherRelation;
    }

    public SignDetail.SignInfo getMine() {
        return mine;
    }

    public void setMine(SignDetail.SignInfo mine) {
        this.mine = mine;
    }

    public SignDetail.SignInfo getOther() {
        return other;
    }

    public void setOther(SignDetail.SignInfo other) {
        this.other = other;
    }
}
