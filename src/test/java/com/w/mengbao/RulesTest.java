/*
 * Unit tests of the app's helper rules, run under Robolectric, covering request-parameter JSON,
 * age and date formatting, the AES round trip, bitmap sampling, preferences and family lookups.
 * Most tests call static helpers directly and compare exact results. The download test first
 * launches the splash screen so the OSS client exists, then turns the cache folder into a plain
 * file to force a failure. The family test fills the shared DataManager singleton with the user
 * id, then the family, then the current baby id, and reads each lookup back from that state.
 */
package com.w.mengbao;

import android.graphics.BitmapFactory;

import com.alibaba.sdk.android.oss.OssManager;
import com.w.mengbao.entity.FamilyEntity;
import com.w.mengbao.net.Api;
import com.w.mengbao.net.ParamBuilder;
import com.w.mengbao.ui.activity.SplashActivity;
import com.w.mengbao.utils.AESutil;
import com.w.mengbao.utils.BitmapUtil;
import com.w.mengbao.utils.DataManager;
import com.w.mengbao.utils.DateFormater;
import com.w.mengbao.utils.GsonUtil;
import com.w.mengbao.utils.OssFileLoader;
import com.w.mengbao.utils.SPUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The helpers the screens rest on: request parameters, dates, AES, pictures, downloads, preferences and family lookups. */
public class RulesTest extends AppTest {

    @Test
    public void paramJsonPairsKeysWithValuesAndRefusesAnOddCount() {
        // Arguments alternate key, value, key, value, and each pair becomes a string member of the
        // JSON object.
        assertEquals("{\"a\":\"1\",\"b\":\"2\"}", Api.getParamJson("a", "1", "b", "2"));
        // A repeated key keeps its later value, so "a" ends up as "2".
        assertEquals("{\"a\":\"2\"}", Api.getParamJson("a", "1", "a", "2"));
        // Three arguments leave "b" without a value, so the whole result is null rather than a
        // partial object; no arguments give null too.
        assertNull(Api.getParamJson("a", "1", "b"));
        assertNull(Api.getParamJson());
    }

    @Test
    public void paramBuilderKeepsEachTypeAndSendsNullAsJsonNull() throws Exception {
        // The built string is parsed back so each value's JSON type can be checked: the int stays
        // a number, the null keeps its key as JSON null, and the JSONArray is nested rather than
        // turned into text.
        JSONObject json = new JSONObject(new ParamBuilder().addParam("type", 1).addParam("phone", "138")
                .addParam("desc", null).addParam("files", new JSONArray().put("k1")).create());
        assertEquals(1, json.get("type"));
        assertEquals("138", json.get("phone"));
        assertTrue(json.has("desc") && json.isNull("desc"));
        assertEquals("k1", json.getJSONArray("files").getString(0));
    }

    @Test
    public void ageCountsYearsOfDaysMonthsOfThirtyAndTheFirstDays() {
        // 2021-01-01 to 2022-02-05 is 400 days: 365 make one year, and the 35 left make one 30-day
        // month and 5 days.
        assertEquals("1岁1个月5天", DateFormater.getAge("2021-01-01", "2022-02-05"));
        // Twelve days, under a month, read as the twelfth day.
        assertEquals("第12天", DateFormater.getAge("2021-01-01", "2021-01-13"));
        // 31 + 28 + 1 = 60 days are exactly two 30-day months, so no day part is shown; zero days
        // on the next line gives the birth label.
        assertEquals("2个月", DateFormater.getAge("2021-01-01", "2021-03-02"));
        assertEquals("出生", DateFormater.getAge("2021-01-01", "2021-01-01"));
        // The input must carry the 'T' separator; the space-separated form on the next line does
        // not parse and gives an empty string.
        assertEquals("2021-03-02 08:05", DateFormater.formatDate("2021-03-02T08:05:09", "yyyy-MM-dd HH:mm"));
        assertEquals("", DateFormater.formatDate("2021-03-02 08:05:09", "yyyy-MM-dd"));
        // Text that is not a date gives a timestamp of 0 instead of an exception.
        assertEquals(0, DateFormater.date2TimeStamp("soon", "yyyy-MM-dd"));
    }

    @Test
    public void aesDecryptsWhatItEncryptedWithTheSameKey() {
        // The encoder takes the key first and the decoder takes the cipher text first; the Chinese
        // text checks that non-ASCII characters survive the round trip.
        String secret = AESutil.AESEncode("family key", "宝宝第一次走路");
        assertEquals("宝宝第一次走路", AESutil.AESDncode(secret, "family key"));
    }

    @Test
    public void aSquarePictureLargerThanTheBoundsIsDecodedSmaller() throws Exception {
        File square = new File(RuntimeEnvironment.getApplication().getCacheDir(), "square.png");
        // A real 400x400 PNG is written so the bitmap decoder reads genuine bounds.
        ImageIO.write(new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB), "png", square);
        BitmapFactory.Options options = new BitmapFactory.Options();
        BitmapUtil.scaleImg(square.getPath(), 100, 100, options);
        // 400 / 100 = 4 on each side, so the sample size comes out as 4.
        assertEquals(4, options.inSampleSize);
    }

    @Test
    public void aDownloadThatCannotBeWrittenIsReportedAsFailed() throws Exception {
        // the start sets up the OSS client with the server's address
        nextIntent(launch(SplashActivity.class));
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp3");
        Files.write(clip.toPath(), new byte[]{1, 2, 3});
        // The three-byte file is uploaded under the key "clip", which the put returns, so the
        // later download has an object to fetch.
        assertEquals("clip", OssManager.getInstance().getOssService().syncPutImage("clip", clip.getPath()));
        // a plain file where the cache folder should be: the download cannot be written
        File cache = new File(DataManager.CACHE_FILE_PATH);
        // The folder is emptied first, because File.delete fails on a non-empty directory.
        File[] cached = cache.listFiles();
        for (int i = 0; cached != null && i < cached.length; i++) {
            cached[i].delete();
        }
        assertTrue(cache.delete() && cache.createNewFile());
        // Each callback appends its name here; exactly one "fail" and no "success" are expected.
        final List<String> outcome = new ArrayList<>();
        try {
            OssFileLoader.getInstance().loadFile("clip", new OssFileLoader.FileDownloadListener() {
                public void success(String fileId, String path) {
                    outcome.add("success");
                }

                public void progress(int progress) {
                }

                public void fail() {
                    outcome.add("fail");
                }
            });
            waitUntil("the download's outcome", () -> !outcome.isEmpty());
            assertEquals(Arrays.asList("fail"), outcome);
        } finally {
            // The directory is restored even if the assertions fail, so later tests can cache
            // downloads again.
            assertTrue(cache.delete() && cache.mkdir());
        }
    }

    @Test
    public void preferencesReadTheTypeOfTheDefault() {
        // Each get returns the stored value in the type of its default (int, String, boolean), and
        // a missing key returns the default.
        SPUtils.put("userid", 42);
        SPUtils.put("token_sp", "t");
        SPUtils.put("flag", true);
        assertEquals(42, SPUtils.get("userid", -1));
        assertEquals("t", SPUtils.get("token_sp", ""));
        assertEquals(true, SPUtils.get("flag", false));
        assertEquals(-1, SPUtils.get("missing", -1));
    }

    @Test
    public void familyLookupsFollowTheCurrentBabyAndTheUser() {
        // User 7 created group 5 (baby 11, relation 妈妈) and is 奶奶 (member 81) in followed group 9,
        // whose baby 21 and creator are user 8; group 10 holds baby 22 and only user 8 as a
        // member.
        FamilyEntity family = GsonUtil.GsonToBean("{"
                + "\"self_groups\":[{\"id\":5,\"creator\":{\"id\":7},\"babys\":[{\"id\":11,\"bName\":\"A\",\"user\":{\"id\":7}}],"
                + "\"members\":[{\"id\":70,\"relation\":\"妈妈\",\"user\":{\"id\":7}},{\"id\":71,\"relation\":\"爸爸\",\"user\":{\"id\":6}}]}],"
                + "\"follow_groups\":[{\"id\":9,\"creator\":{\"id\":8},\"babys\":[{\"id\":21,\"bName\":\"B\",\"user\":{\"id\":8}}],"
                + "\"members\":[{\"id\":80,\"relation\":\"爸爸\",\"user\":{\"id\":8}},{\"id\":81,\"relation\":\"奶奶\",\"user\":{\"id\":7}}]},"
                + "{\"id\":10,\"creator\":{\"id\":8},\"babys\":[{\"id\":22,\"bName\":\"C\",\"user\":{\"id\":9}}],"
                + "\"members\":[{\"id\":90,\"relation\":\"爸爸\",\"user\":{\"id\":8}}]}]}", FamilyEntity.class);
        DataManager data = DataManager.getInstance();
        data.setUserId(7);
        data.setFamilyEntity(family);
        data.setCurrentBid(21);
        // Baby 21 sits in group 9, so the group is 9, its creator is 8, and its first member in
        // JSON order is 80.
        assertEquals(9, data.getCurrentGroupId());
        assertEquals(8, data.getCurrentBabyCreatorId());
        assertEquals(80, data.getMembers().get(0).getId());
        // the user's relation in the current baby's group, a followed one here
        assertEquals("奶奶", data.getCurrentBabyRelation());
        // The "my" lookups read self_groups whatever the current baby is.
        assertEquals(5, data.getMyGroupId());
        assertEquals("A", data.getMyBaby().getbName());
        // Member 81 belongs to group 9, whose baby is B.
        assertEquals("B", data.getBabyNameByMember(81));
        // members of followed groups: the user left out, each other user once
        List<FamilyEntity.Member> follow = data.getFollowMembers();
        // Member 81 is user 7 and is left out; user 8 is in groups 9 and 10 but appears once, as
        // member 80.
        assertEquals(1, follow.size());
        assertEquals(80, follow.get(0).getId());
        assertEquals(1, data.getMemberBabys(8).size());
        assertEquals(10, data.getMemberGroupId(9));
        data.setCurrentBid(11);
        assertEquals("妈妈", data.getCurrentBabyRelation());
        data.setCurrentBid(99);
        // A baby id found in no group gives -1.
        assertEquals(-1, data.getCurrentGroupId());
    }
}
