/*
 * Gson model for the monthly sign-in reply. It holds one record list for the user and one for the
 * paired person, each with a relation label and its dated entries.
 */
package com.w.mengbao.entity;

import java.util.List;

/**
 * getSignInList 返回的本月签到记录：自己和配对的人
 */
public class SignDetail {
    private SignInfoList self_sigIn;
    /**
     * This is null when the JSON has no pair_sigIn key, since Gson leaves absent fields unset.
     */
    private SignInfoList pair_sigIn;

    public SignInfoList getSelf_sigIn() {
        return self_sigIn;
    }

    public SignInfoList getPair_sigIn() {
        return pair_sigIn;
    }

    /**
     * 一个人的签到记录
     */
    public static class SignInfoList {
        private String relation;
        private List<SignInfo> list;

        public String getRelation() {
            return relation;
        }

        public List<SignInfo> getList() {
            return list;
        }
    }

    /**
     * 一次签到
     */
    public static class SignInfo {
        private String sign_in_date;//yyyy-MM-dd
        private String sign_in_time;//yyyy-MM-dd'T'HH:mm:ss

        public String getSign_in_date() {
            return sign_in_date;
        }

        public String getSign_in_time() {
            return sign_in_time;
        }
    }
}
