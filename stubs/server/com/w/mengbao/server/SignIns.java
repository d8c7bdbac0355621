// Part of the stand-in for the app's server (tests and the start command): the parent-pair daily check-in.
package com.w.mengbao.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.w.mengbao.server.StubServer.Reply;
import com.w.mengbao.server.StubServer.Req;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Daily sign-in of a parent pair. Two members of the user's own group pair up; each signs in once
 * a day; the streak (continuity_day) counts the days in a row on which both signed, up to today.
 */
public class SignIns implements StubServer.Area {

    /** The goal in days a pair works towards (check_in_days); never below the streak. */
    public static final int CHECK_IN_TARGET = 21;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    /** uid -> uid of the partner (kept both ways) */
    public final Map<Integer, Integer> pairs = new HashMap<>();
    /** uid -> day -> time of that day's sign-in */
    public final Map<Integer, TreeMap<LocalDate, LocalDateTime>> days = new HashMap<>();

    private final StubServer server;

    SignIns(StubServer server) {
        this.server = server;
    }

    @Override
    public Reply call(String name, Req r) {
        switch (name) {
            case "getSignInInfo":
                return info(r);
            case "signInPair":
                return pair(r);
            case "signIn":
                return signIn(r);
            default:
                return list(r);
        }
    }

    /** Records a sign-in (also for tests that need past days). */
    public void signInAt(int uid, LocalDateTime time) {
        TreeMap<LocalDate, LocalDateTime> d = days.get(uid);
        if (d == null) {
            d = new TreeMap<>();
            days.put(uid, d);
        }
        d.put(time.toLocalDate(), time);
    }

    public boolean signedOn(int uid, LocalDate day) {
        TreeMap<LocalDate, LocalDateTime> d = days.get(uid);
        return d != null && d.containsKey(day);
    }

    /** Days in a row on which both signed, ending today (or yesterday if today is not complete yet). */
    public int streak(int a, int b, LocalDate today) {
        LocalDate day = signedOn(a, today) && signedOn(b, today) ? today : today.minusDays(1);
        int n = 0;
        while (signedOn(a, day) && signedOn(b, day)) {
            n++;
            day = day.minusDays(1);
        }
        return n;
    }

    /** The user's own group (self_groups[0]), or null. */
    private Families.Group ownGroup(int uid) {
        List<Families.Group> self = server.families.selfGroups(uid);
        return self.isEmpty() ? null : self.get(0);
    }

    private String relationIn(Families.Group g, Integer uid) {
        if (g == null || uid == null) {
            return null;
        }
        Families.Member m = server.families.member(g, uid);
        return m == null ? null : m.relation;
    }

    private Reply info(Req r) {
        int uid = r.user.id;
        LocalDate today = LocalDate.now();
        Families.Group g = ownGroup(uid);
        Integer partner = pairs.get(uid);
        JsonObject o = new JsonObject();
        o.addProperty("self_relation", relationIn(g, uid));
        o.addProperty("pair_relation", relationIn(g, partner));
        int streak = partner == null ? 0 : streak(uid, partner, today);
        o.addProperty("continuity_day", streak);
        o.addProperty("check_in_days", Math.max(CHECK_IN_TARGET, streak));
        o.addProperty("is_sign_in", partner != null && signedOn(partner, today));
        o.addProperty("self_is_sign_in", signedOn(uid, today));
        return Reply.ok(o);
    }

    /** mId: a member of the user's own group, not the user. */
    private Reply pair(Req r) {
        int uid = r.user.id;
        Families.Group g = ownGroup(uid);
        if (g == null) {
            return Reply.fail(404, "请先添加宝宝");
        }
        int mId = r.integer("mId", 0);
        Families.Member target = null;
        for (Families.Member m : g.members) {
            if (m.id == mId) {
                target = m;
            }
        }
        if (target == null) {
            return Reply.fail(404, "该成员不在您的家庭组中");
        }
        if (target.uid == uid) {
            return Reply.fail(400, "不能和自己配对");
        }
        unpair(uid);
        unpair(target.uid);
        pairs.put(uid, target.uid);
        pairs.put(target.uid, uid);
        return Reply.ok("配对成功", null);
    }

    private void unpair(int uid) {
        Integer old = pairs.remove(uid);
        if (old != null) {
            pairs.remove(old);
        }
    }

    private Reply signIn(Req r) {
        int uid = r.user.id;
        Integer partner = pairs.get(uid);
        if (partner == null) {
            return Reply.fail(400, "请先选择配对的家人");
        }
        LocalDateTime now = LocalDateTime.now();
        if (signedOn(uid, now.toLocalDate())) {
            return Reply.fail(409, "今天已经打过卡了");
        }
        signInAt(uid, now);
        int streak = streak(uid, partner, now.toLocalDate());
        return Reply.ok(signedOn(partner, now.toLocalDate()) ? "打卡成功，已连续打卡" + streak + "天" : "打卡成功", null);
    }

    /** year, month (1-12): both partners' sign-ins of that month, newest first. */
    private Reply list(Req r) {
        int uid = r.user.id;
        LocalDate today = LocalDate.now();
        int year = r.integer("year", today.getYear());
        int month = r.integer("month", today.getMonthValue());
        if (month < 1 || month > 12) {
            return Reply.fail(400, "月份错误");
        }
        Families.Group g = ownGroup(uid);
        Integer partner = pairs.get(uid);
        JsonObject o = new JsonObject();
        o.add("self_sigIn", monthJson(uid, relationIn(g, uid), year, month));
        o.add("pair_sigIn", partner == null ? null : monthJson(partner, relationIn(g, partner), year, month));
        return Reply.ok(o);
    }

    private JsonObject monthJson(int uid, String relation, int year, int month) {
        JsonObject o = new JsonObject();
        o.addProperty("relation", relation);
        JsonArray list = new JsonArray();
        TreeMap<LocalDate, LocalDateTime> d = days.get(uid);
        if (d != null) {
            LocalDate first = LocalDate.of(year, month, 1);
            for (LocalDateTime t : d.subMap(first, true, first.plusMonths(1), false).descendingMap().values()) {
                JsonObject item = new JsonObject();
                item.addProperty("sign_in_date", t.toLocalDate().toString());
                item.addProperty("sign_in_time", t.format(TIME));
                list.add(item);
            }
        }
        o.add("list", list);
        return o;
    }
}
