/*
 * Central table of server response codes, base URLs and endpoint path constants, plus two helpers
 * that build JSON request bodies. Callers join a base URL and a path with string concatenation, as
 * PublishJob does with HOST + PUBISH_RECORD. They then send a body made by getRequestBody, whose
 * JSON text can come from getParamJson. Every member is static, so the class is used without an
 * instance.
 */
package com.w.mengbao.net;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * App相关API
 */
public class Api {
    /**
     * Both constants denote a successful reply; PublishJob's publish call compares the reply code
     * against SUCCESS_CODE200, not SUCCESS_CODE.
     */
    public static final int SUCCESS_CODE = 1;
    public static final int SUCCESS_CODE200 = 200;
    /**
     * token过期返回值
     */
    public static final int TOKEN_EXPIRE = 602;
    /**
     * Base that endpoint paths are appended to by plain string concatenation; it already ends with
     * a slash.
     */
    public static final String HOST = "https://api.familyapp.example/familyapp/v1/baby_album/";
    public static final String MP3_HOST = "https://api.familyapp.example/familyapp/v1/staticApi/";

    /**
     * Endpoint paths below are relative fragments, used only once joined onto one of the base
     * constants.
     */
    public static final String SENDSMS = "code";
    public static final String REGISTERED = "register";
    public static final String LANDING = "login";
    public static final String CHANGEBABY = "changeBaby";
    public static final String ADD_BABY = "addBaby";
    public static final String EDIT_BABY = "editBaby";
    public static final String DELETE_BABY = "deleteBaby";
    public static final String GETBABY = "getBaby";
    public static final String GETRECORD = "getRecord";
    public static final String PUBISH_RECORD = "publishRecord";
    public static final String FORGETPWD = "resetPassword";
    public static final String USERINFO = "Message/getUserInfo";
    public static final String GET_USERINFO = "getUserInfo";
    public static final String EDIT_USERINFO = "editUserInfo";

    //家庭组相关
    public static final String GROUP_BABYS = "getAllFamilyInfo";
    //添加家庭组宝宝
    public static final String ADD_FAMILY_BABY = "addFamilyGroupBaby";
    public static final String INVITE_FAMILY = "inviteFamily";
    public static final String INVITE_MEMBER = "inviteMember";
    public static final String EDIT_FAMILY_MEMBER = "/editFamilyMember";

    //获取App信息
    public static final String GETAPPINFO = "getAppInfo";
    //查询视频
    public static final String SEARCHDETAILBYTAG = "youtubeVideo/searchDetailByTag";
    //获取视频
    public static final String GETVIDEO = "youtubeVideo/getVideo";
    //获取记事列表
    public static final String GET_JOURNAL_LIST = "getJournalList";
    //获取播放地址
    public static final String GETPLAYURL = "youtubeVideo/getPlayUrl";
    //发布记事
    public static final String PUBLISH_JOURNAL = "publishJournal";

    //------------------------mp3 接口----------------------------
    //根据分类获取专辑列表
    public static final String MP3_FIND_ALBUM_BY_CID = "findAlbumByCid";
    //根据专辑获取音乐列表
    public static final String MP3_FIND_MUSIC_BY_ALBUM = "findMusicByAlbum";
    //根据音乐id获取详细信息
    public static final String MP3_FIND_MUSIC_BY_ID = "findMusicById";
    //分类列表
    public static final String MP3_FIND_CATEGORY = "findCategory";

    //------------------------视频接口---------------------------
    public static final String VIDEO_HOST = "https://www.videosite.example/";

    //-------------------------亲子签到接口 ------------------------
//签到配对
    public static final String SIGN_MATCHE = "/signInPair";
    public static final String SIGN_IN = "/signIn";
    public static final String GET_SIGN_LIST = "/getSignInList";
    public static final String GET_SIGN_INFO = "/getSignInInfo";

    //三方登录
    public static final String THREE_LOGIN = "/threeLogin";
    //绑定三方登录
    public static final String BIND_THREE_ACCOUNT = "/bindThreeAccount";
    public static final String CODE_LOGIN = "/codeLogin";
    //新增亲子关系绑定
    public static final String RELATION_INVITE_MEMBER = "relationInviteMember";
    //邀请亲子认证
    public static final String INVITE_RELATION = "relationFamily";


    /**
     * Wraps an already built JSON string as a request body typed application/json with UTF-8
     * charset; the text is sent as given, with no validation.
     */
    public static RequestBody getRequestBody(String json) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                , json);
    }

    /**
     * 按键值对顺序组装JSON字符串，参数个数为空或为奇数时返回null
     */
    public static String getParamJson(String... params) {
        // Example: ("a","1","b","2") passes this check and yields {"a":"1","b":"2"}, while
        // ("a","1","b") has length 3 and returns null.
        if (params == null || params.length == 0 || params.length % 2 != 0) {
            return null;
        }
        JSONObject jsonObject = new JSONObject();
        // len counts pairs, so index i*2 holds a key and i*2+1 its value; every value is stored as
        // a string, and a repeated key keeps the later value because put replaces it.
        int len = params.length / 2;
        for (int i = 0; i < len; i++) {
            try {
                jsonObject.put(params[i * 2], params[i * 2 + 1]);
            } catch (JSONException e) {
                e.printStackTrace();
                // A pair whose put throws ends the loop, so the returned JSON holds only the pairs
                // before it.
                break;
            }
        }
        return jsonObject.toString();
    }
}
