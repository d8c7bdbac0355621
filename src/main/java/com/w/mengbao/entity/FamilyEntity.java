/*
 * Serializable tree that Gson fills from the family reply: two lists of groups, each group holding
 * its babies, members and creator, with users nested inside each. Every nested class implements
 * Serializable because caching writes the whole tree at once, and Java serialization fails on any
 * member that is not serializable. Only Baby has setters, so it is the one part the client edits
 * in place, including the client-side status flag.
 */
package com.w.mengbao.entity;

import java.io.Serializable;
import java.util.List;

/**
 * getAllFamilyInfo 返回的家庭信息：自己的家庭组和关注的家庭组（缓存到 ACache，需可序列化）
 */
public class FamilyEntity implements Serializable {
    /**
     * Groups the user owns. This stays null when the JSON has no such key, because Gson leaves
     * absent fields at their defaults.
     */
    private List<Group> self_groups;
    /**
     * Groups the user follows; the same null rule as self_groups applies.
     */
    private List<Group> follow_groups;

    public List<Group> getSelf_groups() {
        return self_groups;
    }

    public List<Group> getFollow_groups() {
        return follow_groups;
    }

    /**
     * 家庭组
     */
    public static class Group implements Serializable {
        private int id;
        private List<Baby> babys;
        private List<Member> members;
        /**
         * The creator is held as its own field, apart from the members list.
         */
        private User creator;

        public int getId() {
            return id;
        }

        public List<Baby> getBabys() {
            return babys;
        }

        public List<Member> getMembers() {
            return members;
        }

        public User getCreator() {
            return creator;
        }
    }

    /**
     * 宝宝
     */
    public static class Baby implements Serializable {
        private int id;
        private String bName;
        private String birthday;//yyyy-MM-dd
        private String avatar;//OSS 对象名
        private int gender;//1 男孩, 其他 女孩
        private String relation;
        private User user;
        private int status;//客户端用：1 当前选中的宝宝

        public int getId() {
            return id;
        }

        public String getbName() {
            return bName;
        }

        public void setbName(String bName) {
            this.bName = bName;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public String getRelation() {
            return relation;
        }

        public void setRelation(String relation) {
            this.relation = relation;
        }

        public User getUser() {
            return user;
        }

        public int getStatus() {
            return status;
        }

        /**
         * A status of 1 marks the currently selected baby on the client. A freshly parsed Baby has
         * 0 unless the JSON carries a status.
         */
        public void setStatus(int status) {
            this.status = status;
        }
    }

    /**
     * 家庭成员
     */
    public static class Member implements Serializable {
        private int id;
        private String relation;
        private int role;//1 或 2
        private User user;

        public int getId() {
            return id;
        }

        public String getRelation() {
            return relation;
        }

        public int getRole() {
            return role;
        }

        public User getUser() {
            return user;
        }
    }

    /**
     * 用户
     */
    public static class User implements Serializable {
        /**
         * Gson maps the snake_case JSON keys straight onto these field names.
         */
        private int id;
        private String nick_name;
        private String phone;
        private String head_url;

        public int getId() {
            return id;
        }

        public String getNick_name() {
            return nick_name;
        }

        public String getPhone() {
            return phone;
        }

        public String getHead_url() {
            return head_url;
        }
    }
}
