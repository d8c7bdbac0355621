// Part of the stand-in for the app's server (tests and the start command): album records (publishRecord, getRecord).
package com.w.mengbao.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.w.mengbao.server.StubServer.Reply;
import com.w.mengbao.server.StubServer.Req;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/** Album records of the babies: publishRecord and getRecord. */
public class Albums implements StubServer.Area {

    /** File types in a record. */
    public static final int PICTURE = 1, VIDEO = 2, AUDIO = 3;
    public static final int DEFAULT_PAGE_SIZE = 10;

    public static class Record {
        public int id;
        public int bid;
        /** the publisher's relation to the baby when publishing */
        public String relation;
        public long publish_time;
        public String content;
        public String major_event;
        public String location;
        public final List<Media> files = new ArrayList<>();
    }

    public static class Media {
        public int type;
        public long size;
        public int duration;
        public String file_id;
        public long publish_time;
        public long shop_time;
    }

    public final List<Record> records = new ArrayList<>();

    private final StubServer server;
    private int nextId = 1;

    Albums(StubServer server) {
        this.server = server;
    }

    @Override
    public Reply call(String name, Req r) {
        return "publishRecord".equals(name) ? publish(r) : getRecord(r);
    }

    /** Drops the records of a deleted baby. */
    void removeBaby(int bid) {
        for (Iterator<Record> it = records.iterator(); it.hasNext(); ) {
            if (it.next().bid == bid) {
                it.remove();
            }
        }
    }

    private Reply publish(Req r) {
        Families.Baby b = server.families.baby(r.integer("bId", 0));
        if (b == null) {
            return Reply.fail(404, "宝宝不存在");
        }
        Families.Member m = server.families.member(server.families.group(b.gid), r.user.id);
        if (m == null) {
            return Reply.fail(403, "您不能给这个宝宝发布记录");
        }
        Record rec = new Record();
        JsonArray files = r.array("files");
        if (files != null) {
            for (JsonElement e : files) {
                JsonObject f = e.getAsJsonObject();
                Media md = new Media();
                md.type = f.has("type") ? f.get("type").getAsInt() : 0;
                md.size = f.has("size") ? f.get("size").getAsLong() : 0;
                md.duration = f.has("duration") ? f.get("duration").getAsInt() : 0;
                md.file_id = f.has("file_id") && !f.get("file_id").isJsonNull() ? f.get("file_id").getAsString() : null;
                md.publish_time = f.has("publish_time") ? f.get("publish_time").getAsLong() : 0;
                md.shop_time = f.has("shop_time") ? f.get("shop_time").getAsLong() : 0;
                if (md.type < PICTURE || md.type > AUDIO || md.file_id == null) {
                    return Reply.fail(400, "文件信息不完整");
                }
                rec.files.add(md);
            }
        }
        rec.content = r.str("content");
        rec.major_event = r.str("major_event");
        rec.location = r.str("location");
        if (rec.files.isEmpty() && r.text("content") == null && r.text("major_event") == null) {
            return Reply.fail(400, "发布内容不能为空");
        }
        rec.id = nextId++;
        rec.bid = b.id;
        rec.relation = m.relation;
        long time = r.lng("publish_time", 0);
        rec.publish_time = time > 0 ? time : System.currentTimeMillis();
        records.add(rec);
        JsonObject o = new JsonObject();
        o.addProperty("id", rec.id);
        return Reply.ok("发布成功", o);
    }

    /** type 1: older than limit_time; type 2: newer than limit_time; days newest first. */
    private Reply getRecord(Req r) {
        Families.Baby b = server.families.baby(r.integer("bId", 0));
        if (b == null) {
            return Reply.fail(404, "宝宝不存在");
        }
        if (server.families.relation(server.families.group(b.gid), r.user.id) == null) {
            return Reply.fail(403, "您没有关联这个宝宝");
        }
        final int type = r.integer("type", 1);
        int size = r.integer("size", DEFAULT_PAGE_SIZE);
        if (size <= 0) {
            size = DEFAULT_PAGE_SIZE;
        }
        long limit = r.lng("limit_time", System.currentTimeMillis());
        List<Record> found = new ArrayList<>();
        for (Record rec : records) {
            if (rec.bid == b.id && (type == 2 ? rec.publish_time > limit : rec.publish_time < limit)) {
                found.add(rec);
            }
        }
        // the page is the records nearest to limit_time on the asked side
        Collections.sort(found, new Comparator<Record>() {
            @Override
            public int compare(Record a, Record c) {
                int byTime = Long.compare(a.publish_time, c.publish_time);
                return type == 2 ? byTime : -byTime;
            }
        });
        List<Record> page = new ArrayList<>(found.subList(0, Math.min(size, found.size())));
        Collections.sort(page, new Comparator<Record>() {
            @Override
            public int compare(Record a, Record c) {
                return Long.compare(c.publish_time, a.publish_time);
            }
        });
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        JsonArray days = new JsonArray();
        JsonObject current = null;
        for (Record rec : page) {
            String date = day.format(new Date(rec.publish_time));
            if (current == null || !date.equals(current.get("date").getAsString())) {
                current = new JsonObject();
                current.addProperty("date", date);
                current.add("list", new JsonArray());
                days.add(current);
            }
            current.getAsJsonArray("list").add(recordJson(rec));
        }
        return Reply.ok(days);
    }

    private static JsonObject recordJson(Record rec) {
        JsonObject o = new JsonObject();
        o.addProperty("id", rec.id);
        o.addProperty("publish_time", rec.publish_time);
        o.addProperty("content", rec.content);
        o.addProperty("major_event", rec.major_event);
        o.addProperty("location", rec.location);
        o.addProperty("relation", rec.relation);
        JsonArray pictures = new JsonArray(), videos = new JsonArray(), audios = new JsonArray();
        for (Media m : rec.files) {
            JsonObject f = new JsonObject();
            f.addProperty("type", m.type);
            f.addProperty("size", m.size);
            f.addProperty("duration", m.duration);
            f.addProperty("file_id", m.file_id);
            f.addProperty("publish_time", m.publish_time);
            f.addProperty("shop_time", m.shop_time);
            (m.type == PICTURE ? pictures : m.type == VIDEO ? videos : audios).add(f);
        }
        o.add("pictures", pictures);
        o.add("videos", videos);
        o.add("audios", audios);
        return o;
    }
}
