// Part of the stand-in for the app's server (tests and the start command): the music and story-video catalogue and the media it makes.
package com.w.mengbao.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.w.mengbao.server.StubServer.Reply;
import com.w.mengbao.server.StubServer.Req;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * The music catalogue (categories, albums, tracks) and the story videos, read from catalog.json
 * beside this class, plus the small media files their URLs point at, made in code.
 */
public class Catalog implements StubServer.Area {

    /** Success code of the video site's calls. */
    public static final int VIDEO_OK = 1;

    static final class MediaFile {
        final String contentType;
        final byte[] bytes;

        MediaFile(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    /** The data file as read: {"categories":[{cid,name,albums:[{id,album,tracks:[name]}]}], "story_sets":[{tag,pid,title,videos:[{id,vtitle}]}]} */
    public final JsonObject data;

    private final StubServer server;
    private final Map<String, MediaFile> media = new HashMap<>();

    Catalog(StubServer server) {
        this.server = server;
        this.data = load();
    }

    /** From the class path; from the source folder when the file was not copied to the class path. */
    private static JsonObject load() {
        try {
            InputStream in = Catalog.class.getResourceAsStream("catalog.json");
            if (in == null) {
                in = new FileInputStream(new File("stubs/server/com/w/mengbao/server/catalog.json"));
            }
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return new JsonParser().parse(reader).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new IllegalStateException("catalog.json not found", e);
        }
    }

    @Override
    public Reply call(String name, Req r) {
        switch (name) {
            case "findCategory":
                return findCategory();
            case "findAlbumByCid":
                return findAlbumByCid(r);
            case "findMusicByAlbum":
                return findMusicByAlbum(r);
            case "searchDetailByTag":
                return searchDetailByTag(r);
            case "getVideo":
                return getVideo(r);
            default:
                return getPlayUrl(r);
        }
    }

    // ---- music ----

    private Reply findCategory() {
        JsonArray list = new JsonArray();
        for (JsonElement c : data.getAsJsonArray("categories")) {
            JsonObject o = new JsonObject();
            o.addProperty("cid", c.getAsJsonObject().get("cid").getAsInt());
            o.addProperty("name", c.getAsJsonObject().get("name").getAsString());
            list.add(o);
        }
        return Reply.ok(list);
    }

    private JsonObject category(int cid) {
        for (JsonElement c : data.getAsJsonArray("categories")) {
            if (c.getAsJsonObject().get("cid").getAsInt() == cid) {
                return c.getAsJsonObject();
            }
        }
        return null;
    }

    /** curr_page (from 1) and page_num select a slice. */
    private static JsonArray page(JsonArray all, Req r) {
        int size = r.integer("page_num", all.size());
        int from = (Math.max(1, r.integer("curr_page", 1)) - 1) * Math.max(1, size);
        JsonArray out = new JsonArray();
        for (int i = from; i < all.size() && i < from + size; i++) {
            out.add(all.get(i));
        }
        return out;
    }

    private static JsonObject wrap(JsonArray list) {
        JsonObject o = new JsonObject();
        o.add("resp", list);
        return o;
    }

    private Reply findAlbumByCid(Req r) {
        int cid = r.integer("cid", -1);
        JsonObject c = category(cid);
        if (c == null) {
            return Reply.fail(404, "没有这个分类");
        }
        JsonArray all = new JsonArray();
        for (JsonElement e : c.getAsJsonArray("albums")) {
            JsonObject a = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("id", a.get("id").getAsInt());
            o.addProperty("cid", cid);
            o.addProperty("album", a.get("album").getAsString());
            o.addProperty("count", a.getAsJsonArray("tracks").size());
            all.add(o);
        }
        return Reply.ok(wrap(page(all, r)));
    }

    /** The album by "album" (its name, within "cid" if sent) or by "id"/"aid"/"album_id". */
    private Reply findMusicByAlbum(Req r) {
        String name = r.str("album");
        int id = r.integer("id", r.integer("aid", r.integer("album_id", -1)));
        int cid = r.integer("cid", -1);
        for (JsonElement ce : data.getAsJsonArray("categories")) {
            JsonObject c = ce.getAsJsonObject();
            if (cid != -1 && c.get("cid").getAsInt() != cid) {
                continue;
            }
            for (JsonElement e : c.getAsJsonArray("albums")) {
                JsonObject a = e.getAsJsonObject();
                int aid = a.get("id").getAsInt();
                if (aid == id || (name != null && name.equals(a.get("album").getAsString()))) {
                    JsonArray all = new JsonArray();
                    JsonArray tracks = a.getAsJsonArray("tracks");
                    for (int i = 0; i < tracks.size(); i++) {
                        int tid = aid * 10 + i + 1;
                        JsonObject t = new JsonObject();
                        t.addProperty("id", tid);
                        t.addProperty("name", tracks.get(i).getAsString());
                        t.addProperty("url", server.url() + "/media/t" + tid + ".wav");
                        t.addProperty("album", a.get("album").getAsString());
                        t.addProperty("duration", 1);
                        all.add(t);
                    }
                    return Reply.ok(wrap(page(all, r)));
                }
            }
        }
        return Reply.fail(404, "没有这个专辑");
    }

    // ---- story videos (success code 1) ----

    private JsonObject storySet(String key, String value) {
        for (JsonElement e : data.getAsJsonArray("story_sets")) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private Reply searchDetailByTag(Req r) {
        String tag = r.text("tag");
        JsonObject s = tag == null ? null : storySet("tag", tag);
        if (s == null) {
            return Reply.fail(0, "没有找到相关视频");
        }
        JsonObject o = new JsonObject();
        o.addProperty("pid", s.get("pid").getAsString());
        o.addProperty("title", s.get("title").getAsString());
        o.addProperty("tag", tag);
        JsonArray list = new JsonArray();
        // a set without videos is found by no search
        if (s.getAsJsonArray("videos").size() > 0) {
            list.add(o);
        }
        return new Reply(VIDEO_OK, "success", list);
    }

    private Reply getVideo(Req r) {
        String pid = r.text("pid");
        JsonObject s = pid == null ? null : storySet("pid", pid);
        if (s == null) {
            return Reply.fail(0, "视频集不存在");
        }
        JsonArray videos = new JsonArray();
        for (JsonElement e : s.getAsJsonArray("videos")) {
            String id = e.getAsJsonObject().get("id").getAsString();
            JsonObject v = new JsonObject();
            v.addProperty("vpurl", "vp-" + id);
            v.addProperty("vtitle", e.getAsJsonObject().get("vtitle").getAsString());
            v.addProperty("vimg", server.url() + "/media/" + id + ".png");
            videos.add(v);
        }
        JsonObject o = new JsonObject();
        o.addProperty("pid", pid);
        o.addProperty("title", s.get("title").getAsString());
        o.add("videos", videos);
        return new Reply(VIDEO_OK, "success", o);
    }

    /** vpurl "vp-<video id>" -> the playable address of that video. */
    private Reply getPlayUrl(Req r) {
        String vpurl = r.text("vpurl");
        if (vpurl != null && vpurl.startsWith("vp-")) {
            String id = vpurl.substring(3);
            for (JsonElement s : data.getAsJsonArray("story_sets")) {
                for (JsonElement v : s.getAsJsonObject().getAsJsonArray("videos")) {
                    if (v.getAsJsonObject().get("id").getAsString().equals(id)) {
                        return new Reply(VIDEO_OK, "success", new JsonPrimitive(server.url() + "/media/" + id + ".avi"));
                    }
                }
            }
        }
        return Reply.fail(0, "视频不存在");
    }

    // ---- media made in code: t<track>.wav, <video>.png, <video>.avi ----

    MediaFile media(String name) {
        MediaFile m = media.get(name);
        if (m != null) {
            return m;
        }
        int dot = name.lastIndexOf('.');
        if (dot <= 1) {
            return null;
        }
        String id = name.substring(0, dot), ext = name.substring(dot + 1);
        if ("wav".equals(ext) && id.matches("t\\d+")) {
            m = new MediaFile("audio/wav", wav(Integer.parseInt(id.substring(1))));
        } else if (("png".equals(ext) || "avi".equals(ext)) && videoExists(id)) {
            int seed = id.hashCode();
            m = "png".equals(ext) ? new MediaFile("image/png", png(seed)) : new MediaFile("video/x-msvideo", avi(seed));
        }
        if (m != null) {
            media.put(name, m);
        }
        return m;
    }

    private boolean videoExists(String id) {
        for (JsonElement s : data.getAsJsonArray("story_sets")) {
            for (JsonElement v : s.getAsJsonObject().getAsJsonArray("videos")) {
                if (v.getAsJsonObject().get("id").getAsString().equals(id)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** One second of a sine tone (8 kHz, 16-bit mono PCM), its pitch chosen by the track id. */
    static byte[] wav(int trackId) {
        int rate = 8000, samples = rate;
        double freq = 262 * Math.pow(2, (trackId % 12) / 12.0);
        ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2)
                .put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2)
                .putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            double fade = Math.min(1.0, Math.min(i, samples - i) / 400.0);
            b.putShort((short) (Math.sin(2 * Math.PI * freq * i / rate) * 8000 * fade));
        }
        return b.array();
    }

    private static int[] colour(int seed) {
        return new int[]{64 + (seed & 0x7f), 64 + ((seed >> 7) & 0x7f), 64 + ((seed >> 14) & 0x7f)};
    }

    /** A 64x48 RGB picture: a colour with a lighter band. */
    static byte[] png(int seed) {
        int w = 64, h = 48;
        int[] c = colour(seed);
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                boolean band = y > h / 3 && y < 2 * h / 3;
                for (int k = 0; k < 3; k++) {
                    raw.write(band ? 255 - c[k] / 2 : c[k]);
                }
            }
        }
        try {
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            DeflaterOutputStream d = new DeflaterOutputStream(z);
            d.write(raw.toByteArray());
            d.close();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteBuffer ihdr = ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2)
                    .put((byte) 0).put((byte) 0).put((byte) 0);
            chunk(out, "IHDR", ihdr.array());
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** One second of uncompressed video (AVI, 32x24, 24-bit, 10 frames): a bar moving across a colour. */
    static byte[] avi(int seed) {
        int w = 32, h = 24, n = 10, frame = w * h * 3;
        int[] c = colour(seed);
        int movi = 4 + n * (8 + frame);
        int riff = 4 + 200 + 8 + movi + 8 + 16 * n;
        ByteBuffer b = ByteBuffer.allocate(8 + riff).order(ByteOrder.LITTLE_ENDIAN);
        fourcc(b, "RIFF").putInt(riff);
        fourcc(b, "AVI ");
        fourcc(b, "LIST").putInt(192);
        fourcc(b, "hdrl");
        fourcc(b, "avih").putInt(56);
        b.putInt(100000).putInt(frame * 10).putInt(0).putInt(0x10).putInt(n).putInt(0).putInt(1)
                .putInt(frame).putInt(w).putInt(h).putInt(0).putInt(0).putInt(0).putInt(0);
        fourcc(b, "LIST").putInt(116);
        fourcc(b, "strl");
        fourcc(b, "strh").putInt(56);
        fourcc(b, "vids");
        fourcc(b, "DIB ");
        b.putInt(0).putShort((short) 0).putShort((short) 0).putInt(0).putInt(1).putInt(10).putInt(0)
                .putInt(n).putInt(frame).putInt(-1).putInt(0)
                .putShort((short) 0).putShort((short) 0).putShort((short) w).putShort((short) h);
        fourcc(b, "strf").putInt(40);
        b.putInt(40).putInt(w).putInt(h).putShort((short) 1).putShort((short) 24).putInt(0).putInt(frame)
                .putInt(0).putInt(0).putInt(0).putInt(0);
        fourcc(b, "LIST").putInt(movi);
        fourcc(b, "movi");
        for (int f = 0; f < n; f++) {
            fourcc(b, "00db").putInt(frame);
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    boolean bar = x / 3 == f;
                    b.put((byte) (bar ? 255 : c[2])).put((byte) (bar ? 255 : c[1])).put((byte) (bar ? 255 : c[0]));
                }
            }
        }
        fourcc(b, "idx1").putInt(16 * n);
        for (int f = 0; f < n; f++) {
            fourcc(b, "00db").putInt(0x10).putInt(4 + f * (8 + frame)).putInt(frame);
        }
        return b.array();
    }

    private static ByteBuffer fourcc(ByteBuffer b, String s) {
        return b.put(s.getBytes(StandardCharsets.US_ASCII));
    }
}
