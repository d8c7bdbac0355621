// Part of the stand-in for the app's server (tests and the start command): accounts, SMS codes, tokens, user info and feedback.
package com.w.mengbao.server;

import com.google.gson.JsonObject;
import com.w.mengbao.server.StubServer.Reply;
import com.w.mengbao.server.StubServer.Req;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** Accounts, SMS codes, tokens, third-party links, app info and feedback. */
public class Accounts implements StubServer.Area {

    /** SMS code types. */
    public static final int CODE_REGISTER = 1, CODE_LOGIN = 2, CODE_RESET = 3, CODE_BIND = 4;
    public static final String BUCKET = "mengbao-album";
    /** The OSS keys in clear; getAppInfo sends them padded (see pad). */
    public static final String ACCESS_KEY_ID = "STUBKEYID4MENGBAO";
    public static final String ACCESS_KEY_SECRET = "stub-secret-0123456789abcdefXYZ";

    public static class User {
        public int id;
        public String phone;
        public String password;
        public String nick_name;
        public String sex;
        public String head_url;
        public String desc;
        public String address;
        public String birthday;
    }

    public static class Feedback {
        public int uid;
        public String content;
    }

    private static class SmsCode {
        String code;
        boolean used;
    }

    public final List<User> users = new ArrayList<>();
    /** token -> user */
    public final Map<String, User> tokens = new HashMap<>();
    /** "type:uid" of a WeChat/QQ account -> user */
    public final Map<String, User> thirdParty = new HashMap<>();
    public final List<Feedback> feedback = new ArrayList<>();

    private final StubServer server;
    private final SecureRandom random = new SecureRandom();
    /** "phone#type" -> the code last sent for that use */
    private final Map<String, SmsCode> codes = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private int nextId = 1;

    Accounts(StubServer server) {
        this.server = server;
    }

    @Override
    public Reply call(String name, Req r) {
        switch (name) {
            case "getAppInfo":
                return appInfo();
            case "code":
                return sendCode(r);
            case "register":
                return register(r);
            case "login":
                return login(r);
            case "codeLogin":
                return codeLogin(r);
            case "threeLogin":
                return threeLogin(r);
            case "bindThreeAccount":
                return bindThreeAccount(r);
            case "resetPassword":
                return resetPassword(r);
            case "getUserInfo":
                return getUserInfo(r);
            case "editUserInfo":
                return editUserInfo(r);
            case "baby_album":
                return feedback(r);
            default:
                return Reply.fail(404, "没有这个接口");
        }
    }

    // ---- lookups, also for tests ----

    public String lastCode(String phone) {
        return lastCodes.get(phone);
    }

    public User userByPhone(String phone) {
        for (User u : users) {
            if (u.phone != null && u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    public User userById(int id) {
        for (User u : users) {
            if (u.id == id) {
                return u;
            }
        }
        return null;
    }

    public User userByToken(String token) {
        return token == null ? null : tokens.get(token);
    }

    public User createUser(String phone, String password) {
        User u = new User();
        u.id = nextId++;
        u.phone = phone;
        u.password = password;
        users.add(u);
        return u;
    }

    public String issueToken(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u);
        return token;
    }

    // ---- JSON of a user ----

    /** UserInfo as getUserInfo answers it. */
    JsonObject userInfo(User u) {
        JsonObject o = publicUser(u);
        o.addProperty("sex", u.sex);
        o.addProperty("desc", u.desc);
        o.addProperty("address", u.address);
        o.addProperty("birthday", u.birthday);
        return o;
    }

    /** FamilyEntity.User: id, nick_name, phone, head_url. */
    JsonObject publicUser(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("nick_name", u.nick_name);
        o.addProperty("phone", u.phone);
        o.addProperty("head_url", u.head_url);
        return o;
    }

    private JsonObject loginData(User u, boolean isNew) {
        JsonObject o = new JsonObject();
        o.addProperty("token", issueToken(u));
        o.addProperty("id", u.id);
        o.addProperty("is_new", isNew ? 1 : 0);
        o.addProperty("nick_name", u.nick_name);
        o.addProperty("sex", u.sex);
        o.addProperty("head_url", u.head_url);
        return o;
    }

    // ---- calls ----

    private Reply appInfo() {
        JsonObject o = new JsonObject();
        o.addProperty("endPoint", server.url());
        o.addProperty("bucketName", BUCKET);
        o.addProperty("accessKeyId", pad(ACCESS_KEY_ID));
        o.addProperty("accessKeySecret", pad(ACCESS_KEY_SECRET));
        return Reply.ok(o);
    }

    /** The form the app reads: each 5-character chunk of the key followed by 5 filler characters (none after the last). */
    private String pad(String key) {
        String filler = "abcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < key.length(); i += 5) {
            if (i > 0) {
                for (int k = 0; k < 5; k++) {
                    b.append(filler.charAt(random.nextInt(filler.length())));
                }
            }
            b.append(key, i, Math.min(i + 5, key.length()));
        }
        return b.toString();
    }

    private static boolean isPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    private Reply sendCode(Req r) {
        String phone = r.text("phone");
        int type = r.integer("type", 0);
        if (!isPhone(phone)) {
            return Reply.fail(400, "手机号格式不正确");
        }
        if (type < CODE_REGISTER || type > CODE_BIND) {
            return Reply.fail(400, "验证码类型错误");
        }
        if (type == CODE_REGISTER && userByPhone(phone) != null) {
            return Reply.fail(409, "该手机号已注册");
        }
        if (type == CODE_RESET && userByPhone(phone) == null) {
            return Reply.fail(404, "该手机号未注册");
        }
        SmsCode c = new SmsCode();
        c.code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone + "#" + type, c);
        lastCodes.put(phone, c.code);
        StubServer.log("SMS code " + c.code + " -> " + phone + " (type " + type + ")");
        return Reply.ok("验证码已发送", null);
    }

    /** Uses up the code last sent to this phone for this use; false if wrong or already used. */
    private boolean useCode(String phone, int type, String code) {
        SmsCode c = codes.get(phone + "#" + type);
        if (c == null || c.used || code == null || !c.code.equals(code.trim())) {
            return false;
        }
        c.used = true;
        return true;
    }

    private Reply register(Req r) {
        String phone = r.text("phone");
        String password = r.str("password");
        if (!isPhone(phone)) {
            return Reply.fail(400, "手机号格式不正确");
        }
        if (password == null || password.isEmpty()) {
            return Reply.fail(400, "请输入密码");
        }
        if (userByPhone(phone) != null) {
            return Reply.fail(409, "该手机号已注册");
        }
        if (!useCode(phone, CODE_REGISTER, r.str("code"))) {
            return Reply.fail(401, "验证码错误或已失效");
        }
        createUser(phone, password);
        return Reply.ok("注册成功", null);
    }

    private Reply login(Req r) {
        String phone = r.text("phone");
        String password = r.str("password");
        if (r.integer("type", 1) != 1) {
            return Reply.fail(400, "不支持的登录方式");
        }
        User u = userByPhone(phone);
        if (u == null) {
            return Reply.fail(404, "该手机号未注册");
        }
        if (u.password == null || !u.password.equals(password)) {
            return Reply.fail(401, "密码错误");
        }
        return Reply.ok("登录成功", loginData(u, false));
    }

    private Reply codeLogin(Req r) {
        String phone = r.text("phone");
        if (!isPhone(phone)) {
            return Reply.fail(400, "手机号格式不正确");
        }
        if (!useCode(phone, CODE_LOGIN, r.str("code"))) {
            return Reply.fail(401, "验证码错误或已失效");
        }
        User u = userByPhone(phone);
        boolean isNew = u == null;
        if (isNew) {
            u = createUser(phone, null);
        }
        return Reply.ok("登录成功", loginData(u, isNew));
    }

    private Reply threeLogin(Req r) {
        String uid = r.text("type_uid");
        if (uid == null) {
            return Reply.fail(400, "缺少第三方账号");
        }
        User u = thirdParty.get(r.integer("type", 0) + ":" + uid);
        if (u == null) {
            return Reply.fail(404, "该账号未绑定手机号");
        }
        return Reply.ok("登录成功", loginData(u, false));
    }

    private Reply bindThreeAccount(Req r) {
        String phone = r.text("phone");
        String uid = r.text("type_uid");
        int type = r.integer("type", 0);
        if (!isPhone(phone)) {
            return Reply.fail(400, "手机号格式不正确");
        }
        if (uid == null || (type != 1 && type != 2)) {
            return Reply.fail(400, "缺少第三方账号");
        }
        User linked = thirdParty.get(type + ":" + uid);
        User u = userByPhone(phone);
        if (linked != null && linked != u) {
            return Reply.fail(409, "该第三方账号已绑定其他手机号");
        }
        if (!useCode(phone, CODE_BIND, r.str("code"))) {
            return Reply.fail(401, "验证码错误或已失效");
        }
        boolean isNew = u == null;
        if (isNew) {
            u = createUser(phone, null);
        }
        thirdParty.put(type + ":" + uid, u);
        return Reply.ok("绑定成功", loginData(u, isNew));
    }

    private Reply resetPassword(Req r) {
        String phone = r.text("phone");
        String password = r.str("password");
        User u = userByPhone(phone);
        if (u == null) {
            return Reply.fail(404, "该手机号未注册");
        }
        if (password == null || password.isEmpty()) {
            return Reply.fail(400, "请输入密码");
        }
        if (!useCode(phone, CODE_RESET, r.str("code"))) {
            return Reply.fail(401, "验证码错误或已失效");
        }
        u.password = password;
        return Reply.ok("密码已重置", null);
    }

    /** The caller's own info, or with uid/id another user's. */
    private Reply getUserInfo(Req r) {
        int id = r.integer("uid", r.integer("id", r.user.id));
        User u = userById(id);
        if (u == null) {
            return Reply.fail(404, "用户不存在");
        }
        return Reply.ok(userInfo(u));
    }

    /** Only the fields that are sent and not null change. */
    private Reply editUserInfo(Req r) {
        User u = r.user;
        if (r.has("nick_name")) {
            u.nick_name = r.str("nick_name");
        }
        if (r.has("head_url")) {
            u.head_url = r.str("head_url");
        }
        if (r.has("desc")) {
            u.desc = r.str("desc");
        }
        if (r.has("sex")) {
            u.sex = r.str("sex");
        }
        if (r.has("address")) {
            u.address = r.str("address");
        }
        if (r.has("birthday")) {
            u.birthday = r.str("birthday");
        }
        return Reply.ok("修改成功", userInfo(u));
    }

    /** SuggestionActivity posts to ".../baby_album/" with no endpoint name. */
    private Reply feedback(Req r) {
        String content = r.text("content");
        if (content == null) {
            return Reply.fail(400, "请输入您的建议");
        }
        Feedback f = new Feedback();
        f.uid = r.user.id;
        f.content = content;
        feedback.add(f);
        return Reply.ok("谢谢您的反馈", null);
    }
}
