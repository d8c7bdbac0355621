// Part of the stand-in for the app's server (tests and the start command): family groups, babies, members and invite codes.
package com.w.mengbao.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.w.mengbao.server.Accounts.User;
import com.w.mengbao.server.StubServer.Reply;
import com.w.mengbao.server.StubServer.Req;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Family groups, babies, members and invite codes.
 * A user's self_groups are the groups they are a member of (the one they created first, then those
 * joined with a member invite); follow_groups are the groups they follow through a family (QR) invite.
 */
public class Families implements StubServer.Area {

    /** Member roles: 1 manager, 2 ordinary member. */
    public static final int ROLE_ADMIN = 1, ROLE_MEMBER = 2;

    public static class Group {
        public int id;
        public int creatorId;
        public final List<Member> members = new ArrayList<>();
        public final List<Baby> babys = new ArrayList<>();
        /** follower uid -> their relation to the babies */
        public final Map<Integer, String> followers = new LinkedHashMap<>();
        /** the reusable family (QR) invite code, made on the first inviteFamily */
        public String familyCode;
    }

    public static class Baby {
        public int id;
        public int gid;
        /** the user who added the baby */
        public int userId;
        public String bName;
        public int gender;
        public String birthday;
        public String avatar;
    }

    public static class Member {
        public int id;
        public int uid;
        public String relation;
        public int role;
    }

    public static class Invite {
        public String code;
        public int gid;
        /** true: member invite (relation and role fixed by the inviter); false: family invite */
        public boolean member;
        public String relation;
        public int role;
        public boolean used;
    }

    public final List<Group> groups = new ArrayList<>();
    /** invite code -> invite */
    public final Map<String, Invite> invites = new HashMap<>();

    private final StubServer server;
    private int nextGroupId = 1, nextBabyId = 1, nextMemberId = 1;

    Families(StubServer server) {
        this.server = server;
    }

    @Override
    public Reply call(String name, Req r) {
        switch (name) {
            case "getAllFamilyInfo":
                return allFamilyInfo(r.user);
            case "addBaby":
                return addBaby(r, null);
            case "addFamilyGroupBaby": {
                Group g = group(r.integer("gId", 0));
                if (g == null) {
                    return Reply.fail(404, "家庭组不存在");
                }
                return addBaby(r, g);
            }
            case "editBaby":
                return editBaby(r);
            case "deleteBaby":
                return deleteBaby(r);
            case "getBaby":
                return getBaby(r);
            case "inviteMember":
                return inviteMember(r);
            case "inviteFamily":
                return inviteFamily(r);
            case "relationInviteMember":
                return relationInviteMember(r);
            case "relationFamily":
                return relationFamily(r);
            case "editFamilyMember":
                return editFamilyMember(r);
            default:
                return Reply.fail(404, "没有这个接口");
        }
    }

    // ---- lookups ----

    public Group group(int id) {
        for (Group g : groups) {
            if (g.id == id) {
                return g;
            }
        }
        return null;
    }

    public Baby baby(int id) {
        for (Group g : groups) {
            for (Baby b : g.babys) {
                if (b.id == id) {
                    return b;
                }
            }
        }
        return null;
    }

    public Member member(Group g, int uid) {
        for (Member m : g.members) {
            if (m.uid == uid) {
                return m;
            }
        }
        return null;
    }

    /** The group and member with this member id, or null. */
    private Object[] memberById(int mId) {
        for (Group g : groups) {
            for (Member m : g.members) {
                if (m.id == mId) {
                    return new Object[]{g, m};
                }
            }
        }
        return null;
    }

    /** Groups the user is a member of: the one they created first, then the others in joining order. */
    public List<Group> selfGroups(final int uid) {
        List<Group> list = new ArrayList<>();
        for (Group g : groups) {
            if (member(g, uid) != null) {
                list.add(g);
            }
        }
        Collections.sort(list, new Comparator<Group>() {
            @Override
            public int compare(Group a, Group b) {
                int ca = a.creatorId == uid ? 0 : 1, cb = b.creatorId == uid ? 0 : 1;
                if (ca != cb) {
                    return ca - cb;
                }
                return member(a, uid).id - member(b, uid).id;
            }
        });
        return list;
    }

    public List<Group> followGroups(int uid) {
        List<Group> list = new ArrayList<>();
        for (Group g : groups) {
            if (g.followers.containsKey(uid)) {
                list.add(g);
            }
        }
        return list;
    }

    /** The user's relation in a group: as member, else as follower, else null. */
    public String relation(Group g, int uid) {
        Member m = member(g, uid);
        return m != null ? m.relation : g.followers.get(uid);
    }

    private boolean relationTaken(Group g, String relation, Member except) {
        for (Member m : g.members) {
            if (m != except && relation.equals(m.relation)) {
                return true;
            }
        }
        return false;
    }

    // ---- JSON ----

    JsonObject groupJson(Group g, int viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("id", g.id);
        o.add("creator", userJson(g.creatorId));
        JsonArray babys = new JsonArray();
        for (Baby b : g.babys) {
            babys.add(babyJson(b, g, viewer));
        }
        o.add("babys", babys);
        JsonArray members = new JsonArray();
        for (Member m : g.members) {
            members.add(memberJson(m));
        }
        o.add("members", members);
        return o;
    }

    JsonObject babyJson(Baby b, Group g, int viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("id", b.id);
        o.addProperty("bName", b.bName);
        o.addProperty("gender", b.gender);
        o.addProperty("birthday", b.birthday);
        o.addProperty("avatar", b.avatar);
        o.addProperty("relation", relation(g, viewer));
        o.add("user", userJson(b.userId));
        return o;
    }

    JsonObject memberJson(Member m) {
        JsonObject o = new JsonObject();
        o.addProperty("id", m.id);
        o.addProperty("relation", m.relation);
        o.addProperty("role", m.role);
        o.add("user", userJson(m.uid));
        return o;
    }

    private JsonElement userJson(int uid) {
        User u = server.accounts.userById(uid);
        return u == null ? null : server.accounts.publicUser(u);
    }

    // ---- calls ----

    private Reply allFamilyInfo(User u) {
        JsonObject o = new JsonObject();
        JsonArray self = new JsonArray();
        for (Group g : selfGroups(u.id)) {
            self.add(groupJson(g, u.id));
        }
        JsonArray follow = new JsonArray();
        for (Group g : followGroups(u.id)) {
            follow.add(groupJson(g, u.id));
        }
        o.add("self_groups", self);
        o.add("follow_groups", follow);
        return Reply.ok(o);
    }

    /** addBaby (g null: into the user's own group, made now if they have none) or addFamilyGroupBaby (g). */
    private Reply addBaby(Req r, Group g) {
        User u = r.user;
        String bName = r.text("bName");
        String relation = r.text("relation");
        if (bName == null) {
            return Reply.fail(400, "请输入宝宝的名字");
        }
        if (g == null) {
            for (Group own : groups) {
                if (own.creatorId == u.id) {
                    g = own;
                }
            }
        }
        if (g == null) {
            if (relation == null) {
                return Reply.fail(400, "请选择与宝宝的关系");
            }
            g = new Group();
            g.id = nextGroupId++;
            g.creatorId = u.id;
            Member m = new Member();
            m.id = nextMemberId++;
            m.uid = u.id;
            m.relation = relation;
            m.role = ROLE_ADMIN;
            g.members.add(m);
            g.followers.remove(u.id);
            groups.add(g);
        } else {
            Member m = member(g, u.id);
            if (m == null) {
                return Reply.fail(403, "您不是该家庭组的成员");
            }
            Reply refused = applyRelation(g, m, relation);
            if (refused != null) {
                return refused;
            }
        }
        Baby b = new Baby();
        b.id = nextBabyId++;
        b.gid = g.id;
        b.userId = u.id;
        b.bName = bName;
        b.gender = r.integer("gender", 1);
        b.birthday = r.text("birthday");
        b.avatar = r.text("avatar");
        g.babys.add(b);
        return Reply.ok("添加成功", babyJson(b, g, u.id));
    }

    /** A relation sent with a baby call becomes the member's relation if no other member has it. */
    private Reply applyRelation(Group g, Member m, String relation) {
        if (relation == null || relation.equals(m.relation)) {
            return null;
        }
        if (relationTaken(g, relation, m)) {
            return Reply.fail(409, relation + "已存在");
        }
        m.relation = relation;
        return null;
    }

    private Reply editBaby(Req r) {
        Baby b = baby(r.integer("bId", 0));
        if (b == null) {
            return Reply.fail(404, "宝宝不存在");
        }
        Group g = group(b.gid);
        Member m = member(g, r.user.id);
        if (m == null) {
            return Reply.fail(403, "您不能修改这个宝宝的资料");
        }
        if (r.has("bName") && r.text("bName") == null) {
            return Reply.fail(400, "请输入宝宝的名字");
        }
        Reply refused = applyRelation(g, m, r.text("relation"));
        if (refused != null) {
            return refused;
        }
        if (r.has("bName")) {
            b.bName = r.text("bName");
        }
        if (r.has("gender")) {
            b.gender = r.integer("gender", b.gender);
        }
        if (r.has("birthday")) {
            b.birthday = r.text("birthday");
        }
        if (r.has("avatar")) {
            b.avatar = r.text("avatar");
        }
        return Reply.ok("修改成功", babyJson(b, g, r.user.id));
    }

    /**
     * bids as a JSON array or a comma string (or one bId); only a manager of the baby's group may
     * delete. A group left with no baby is deleted too.
     */
    private Reply deleteBaby(Req r) {
        List<Integer> ids = new ArrayList<>();
        try {
            JsonArray arr = r.array("bids");
            if (arr != null) {
                for (JsonElement e : arr) {
                    ids.add((int) Double.parseDouble(e.getAsString().trim()));
                }
            } else if (r.text("bids") != null) {
                for (String s : r.text("bids").split(",")) {
                    if (!s.trim().isEmpty()) {
                        ids.add((int) Double.parseDouble(s.trim()));
                    }
                }
            } else if (r.has("bId")) {
                ids.add(r.integer("bId", 0));
            }
        } catch (NumberFormatException e) {
            return Reply.fail(400, "宝宝编号错误");
        }
        if (ids.isEmpty()) {
            return Reply.fail(400, "请选择要删除的宝宝");
        }
        for (int id : ids) {
            Baby b = baby(id);
            if (b == null) {
                return Reply.fail(404, "宝宝不存在");
            }
            Member m = member(group(b.gid), r.user.id);
            if (m == null || m.role != ROLE_ADMIN) {
                return Reply.fail(403, "您没有删除" + b.bName + "的权限");
            }
        }
        for (int id : ids) {
            Baby b = baby(id);
            Group g = group(b.gid);
            g.babys.remove(b);
            server.albums.removeBaby(id);
            if (g.babys.isEmpty()) {
                // the group goes with its last baby
                groups.remove(g);
            }
        }
        return Reply.ok("删除成功", null);
    }

    private Reply getBaby(Req r) {
        Baby b = baby(r.integer("bId", 0));
        if (b == null) {
            return Reply.fail(404, "宝宝不存在");
        }
        Group g = group(b.gid);
        if (relation(g, r.user.id) == null) {
            return Reply.fail(403, "您没有关联这个宝宝");
        }
        return Reply.ok(babyJson(b, g, r.user.id));
    }

    private static String newCode() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static JsonObject codeJson(String code) {
        JsonObject o = new JsonObject();
        o.addProperty("invite_code", code);
        return o;
    }

    /** A one-time code that makes the invitee a member with this relation and role. */
    private Reply inviteMember(Req r) {
        Group g = group(r.integer("gId", 0));
        if (g == null) {
            return Reply.fail(404, "家庭组不存在");
        }
        if (member(g, r.user.id) == null) {
            return Reply.fail(403, "您不是该家庭组的成员");
        }
        String relation = r.text("relation");
        int role = r.integer("role", ROLE_MEMBER);
        if (relation == null) {
            return Reply.fail(400, "请选择关系");
        }
        if (role != ROLE_ADMIN && role != ROLE_MEMBER) {
            return Reply.fail(400, "请选择权限");
        }
        if (relationTaken(g, relation, null)) {
            return Reply.fail(409, relation + "已存在");
        }
        Invite in = new Invite();
        in.code = newCode();
        in.gid = g.id;
        in.member = true;
        in.relation = relation;
        in.role = role;
        invites.put(in.code, in);
        return Reply.ok(codeJson(in.code));
    }

    /** The group's reusable family code: whoever uses it follows the group with a relation of their choice. */
    private Reply inviteFamily(Req r) {
        Group g = group(r.integer("gId", 0));
        if (g == null) {
            return Reply.fail(404, "家庭组不存在");
        }
        if (member(g, r.user.id) == null) {
            return Reply.fail(403, "您不是该家庭组的成员");
        }
        if (g.familyCode == null) {
            Invite in = new Invite();
            in.code = newCode();
            in.gid = g.id;
            in.member = false;
            invites.put(in.code, in);
            g.familyCode = in.code;
        }
        return Reply.ok(codeJson(g.familyCode));
    }

    private Reply relationInviteMember(Req r) {
        Invite in = invites.get(r.text("invite_code"));
        if (in == null || group(in.gid) == null) {
            return Reply.fail(404, "邀请码无效");
        }
        if (!in.member) {
            return Reply.fail(400, "请扫描二维码并选择与宝宝的关系");
        }
        if (in.used) {
            return Reply.fail(410, "邀请码已被使用");
        }
        Group g = group(in.gid);
        if (member(g, r.user.id) != null) {
            return Reply.fail(409, "您已经是该家庭的成员");
        }
        if (relationTaken(g, in.relation, null)) {
            return Reply.fail(409, in.relation + "已存在");
        }
        Member m = new Member();
        m.id = nextMemberId++;
        m.uid = r.user.id;
        m.relation = in.relation;
        m.role = in.role;
        g.members.add(m);
        g.followers.remove(r.user.id);
        in.used = true;
        return Reply.ok("关联成功", null);
    }

    private Reply relationFamily(Req r) {
        Invite in = invites.get(r.text("invite_code"));
        if (in == null || group(in.gid) == null) {
            return Reply.fail(404, "邀请码无效");
        }
        if (in.member) {
            return Reply.fail(400, "该邀请码是成员邀请码，请直接输入");
        }
        String relation = r.text("relation");
        if (relation == null) {
            return Reply.fail(400, "请选择与宝宝的关系");
        }
        Group g = group(in.gid);
        if (member(g, r.user.id) != null) {
            return Reply.fail(409, "您已经是该家庭的成员");
        }
        if (g.followers.containsKey(r.user.id)) {
            return Reply.fail(409, "您已经关联了该家庭");
        }
        g.followers.put(r.user.id, relation);
        return Reply.ok("关联成功", null);
    }

    /** A manager may change anyone's relation and role; a member only their own relation. */
    private Reply editFamilyMember(Req r) {
        Object[] found = memberById(r.integer("mId", 0));
        if (found == null) {
            return Reply.fail(404, "成员不存在");
        }
        Group g = (Group) found[0];
        Member m = (Member) found[1];
        Member me = member(g, r.user.id);
        if (me == null) {
            return Reply.fail(403, "您不是该家庭组的成员");
        }
        String relation = r.text("relation");
        int role = r.integer("role", m.role);
        if (role != ROLE_ADMIN && role != ROLE_MEMBER) {
            return Reply.fail(400, "请选择权限");
        }
        if (me.role != ROLE_ADMIN && (me != m || role != m.role)) {
            return Reply.fail(403, "您没有修改权限");
        }
        if (m.uid == g.creatorId && role != ROLE_ADMIN) {
            return Reply.fail(403, "不能修改创建者的权限");
        }
        if (relation != null && relationTaken(g, relation, m)) {
            return Reply.fail(409, relation + "已存在");
        }
        if (relation != null) {
            m.relation = relation;
        }
        m.role = role;
        return Reply.ok("修改成功", memberJson(m));
    }
}
