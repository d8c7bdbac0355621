package com.w.mengbao;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.w.mengbao.entity.FamilyEntity;
import com.w.mengbao.server.Families;
import com.w.mengbao.ui.activity.AddBabyActivity;
import com.w.mengbao.ui.activity.BabyInfoActivity;
import com.w.mengbao.ui.activity.LoginActivity;
import com.w.mengbao.ui.activity.MainActivity;
import com.w.mengbao.ui.activity.ManageFamilyActivity;
import com.w.mengbao.ui.activity.MyFamilyGroupActivity;
import com.w.mengbao.ui.activity.ScanBabyPhotoActivity;
import com.w.mengbao.ui.activity.SplashActivity;
import com.w.mengbao.ui.activity.WelcomeActivity;
import com.w.mengbao.ui.adapter.AlbumListAdapter;
import com.w.mengbao.ui.fragment.BabyTeacherFragment;
import com.w.mengbao.ui.fragment.PhotoGalleryFragment;
import com.w.mengbao.utils.ACache;
import com.w.mengbao.utils.DataManager;
import com.w.mengbao.utils.DateFormater;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 7: the main screen, babies and the album timeline. */
public class AlbumTest extends AppTest {

    // ---- seeding through the server's own calls ----

    /** Calls the stand-in server as the app does, with this token; answers the reply's data. */
    private JsonElement call(String token, String name, JsonObject body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/v1/baby_album/" + name).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("token", token);
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                JsonObject reply = new JsonParser().parse(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getAsJsonObject();
                assertEquals(reply.toString(), 200, reply.get("code").getAsInt());
                return reply.get("data");
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject json(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof Number) {
                o.addProperty((String) kv[i], (Number) v);
            } else if (v instanceof JsonElement) {
                o.add((String) kv[i], (JsonElement) v);
            } else {
                o.addProperty((String) kv[i], (String) v);
            }
        }
        return o;
    }

    /** The token of a user of the server who is not the one on this device. */
    private String tokenOf(String phone) {
        synchronized (server.lock()) {
            return server.accounts.issueToken(server.accounts.createUser(phone, "abc123"));
        }
    }

    /** A signed-in user's token. */
    private String user(String phone) {
        signedIn(phone);
        return DataManager.getInstance().getToken();
    }

    private int baby(String token, String name, int gender, String birthday, String relation) {
        return call(token, "addBaby", json("bName", name, "gender", gender, "birthday", birthday,
                "relation", relation)).getAsJsonObject().get("id").getAsInt();
    }

    /** A record at this time; types are the file types (1 picture, 2 video, 3 voice). */
    private void record(String token, int bid, long time, String content, int... types) {
        JsonArray files = new JsonArray();
        for (int t : types) {
            files.add(json("type", t, "size", 1, "file_id", "f" + files.size() + "-" + time, "duration", 7));
        }
        call(token, "publishRecord", json("bId", bid, "publish_time", time, "content", content, "files", files));
    }

    // ---- moving through the app ----

    @Before
    public void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO);
    }

    private MainActivity startMain() {
        SplashActivity splash = launch(SplashActivity.class);
        return next(splash, MainActivity.class);
    }

    private static PhotoGalleryFragment album(MainActivity main) {
        return (PhotoGalleryFragment) main.getSupportFragmentManager().findFragmentByTag(PhotoGalleryFragment.class.getName());
    }

    private static String text(Fragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    private static int resId(android.graphics.drawable.Drawable d) {
        return shadowOf(d).getCreatedFromResId();
    }

    private static String today() {
        return DateFormater.formatDate(System.currentTimeMillis(), "yyyy-MM-dd");
    }

    private static final long HOUR = 3600000L, DAY = 24 * HOUR;

    /** Noon yesterday: records from here back are all in the past, and a day after is today. */
    private static long yesterdayNoon() {
        return DateFormater.date2TimeStamp(today(), "yyyy-MM-dd") - 12 * HOUR;
    }

    private static String day(long time) {
        return DateFormater.formatDate(time, "yyyy-MM-dd");
    }

    private static RecyclerView albumList(PhotoGalleryFragment album) {
        return album.getView().findViewById(R.id.list);
    }

    private static AlbumListAdapter rows(RecyclerView list) {
        return (AlbumListAdapter) list.getAdapter();
    }

    private static String rowText(RecyclerView list, int position, int id) {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** A finger drags over the view by dy pixels (down when positive), in 30-pixel moves. */
    private void drag(View v, int dy) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = dy > 0 ? 5 : v.getHeight() - 5;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        int steps = Math.abs(dy) / 30;
        for (int i = 1; i <= steps; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, y + Integer.signum(dy) * 30 * i, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * steps + 10, MotionEvent.ACTION_UP, x, y + Integer.signum(dy) * 30 * steps, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The refresh layout's "no more data" state (its footer in the library). */
    private static boolean noMoreData(View refreshLayout) {
        try {
            java.lang.reflect.Field f = refreshLayout.getClass().getDeclaredField("noMoreData");
            f.setAccessible(true);
            return f.getBoolean(refreshLayout);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The user pulls the album down (positive) or pushes it up to scroll on (negative). */
    private void swipe(PhotoGalleryFragment album, int dy) {
        drag(album.getView().findViewById(R.id.refreshLayout), dy);
    }

    /** The row of the popup list (BottomPopupOption) showing this text. */
    private static View popupRow(String text) {
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        ArrayList<View> found = new ArrayList<>();
        pop.getContentView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    /** The user picks a picture file in the system picker that activity opened. */
    private static void pickPicture(Activity activity) {
        File file = new File(activity.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 1, 2, 3});
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** The dialog showing now, once the loading dialog (if any) has gone. */
    private Dialog dialog() {
        waitUntil("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        return ShadowDialog.getLatestDialog();
    }

    /** Waits for the loading dialog to go away. */
    private void loaded() {
        waitUntil("the end of loading", () -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog)
                || !ShadowDialog.getLatestDialog().isShowing());
    }

    /** The views of this type under root, in layout order. */
    private static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    private static View withText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    /** In the date picker showing now, turns the year wheel to year and confirms. */
    private void pickYear(int year) {
        View picker = dialog().getWindow().getDecorView();
        NumberPicker years = views(picker, NumberPicker.class).get(0);
        int old = years.getValue();
        years.setValue(year);
        shadowOf(years).getOnValueChangeListener().onValueChange(years, old, year);
        click(withText(picker, RuntimeEnvironment.getApplication().getString(R.string.widget_ok)));
    }

    /** The app is stopped and started again: DataManager is made anew and reads what was kept. */
    private static void restart() {
        try {
            java.lang.reflect.Field f = Class.forName("com.w.mengbao.utils.DataManager$Holder").getDeclaredField("dataManager");
            java.lang.reflect.Constructor<DataManager> c = DataManager.class.getDeclaredConstructor();
            c.setAccessible(true);
            f.setAccessible(true);
            f.set(null, c.newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        DataManager.init();
    }

    // ---- jobs ----

    @Test
    public void mainScreenLoadsTheFamilyShowsTheBabyAndSwitchesTabs() {
        String token = user("13800000071");
        baby(token, "小米", 2, "2018-03-01", "妈妈");
        MainActivity main = startMain();
        final PhotoGalleryFragment album = album(main);
        waitUntil("the baby's header", () -> text(album, R.id.name).length() > 0);
        assertEquals("小米", text(album, R.id.name));
        assertEquals("小米", text(album, R.id.title));
        assertEquals(DateFormater.getAge("2018-03-01", today()), text(album, R.id.age));
        assertEquals(R.drawable.nvhai, resId(album.getView().findViewById(R.id.sex).getBackground()));
        assertEquals("小米", DataManager.getInstance().getCurrentBaby().getbName());
        FamilyEntity cached = (FamilyEntity) ACache.get(main).getAsObject(DataManager.getInstance().getUserId() + "_family");
        assertEquals("小米", cached.getSelf_groups().get(0).getBabys().get(0).getbName());

        TextView home = main.findViewById(R.id.main), discovery = main.findViewById(R.id.discovery);
        click(discovery);
        Fragment teacher = main.getSupportFragmentManager().findFragmentByTag(BabyTeacherFragment.class.getName());
        assertTrue(teacher.isVisible());
        assertTrue(album.isHidden());
        assertEquals(main.getResources().getColor(R.color.colorPrimary), discovery.getCurrentTextColor());
        assertEquals(main.getResources().getColor(R.color.normal_txtcolor), home.getCurrentTextColor());
        assertEquals(R.mipmap.faxian1, resId(discovery.getCompoundDrawables()[1]));
        assertEquals(R.mipmap.zhuye1, resId(home.getCompoundDrawables()[1]));
        click(home);
        assertTrue(album.isVisible());
        assertTrue(teacher.isHidden());
        assertEquals(R.mipmap.zhuye, resId(home.getCompoundDrawables()[1]));
        assertEquals(R.mipmap.faxian, resId(discovery.getCompoundDrawables()[1]));

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(main.getString(R.string.common_txt16), toast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }

    @Test
    public void albumShowsEachKindOfRecordPullsNewerAndLoadsOlderUntilNone() {
        String token = user("13800000072");
        int bid = baby(token, "豆豆", 1, "2018-01-01", "爸爸");
        long base = yesterdayNoon();
        record(token, bid, base, "第0天");
        record(token, bid, base - DAY, "", 3);
        record(token, bid, base - 2 * DAY, "", 2);
        record(token, bid, base - 3 * DAY, "", 1);
        record(token, bid, base - 4 * DAY, "", 1, 1);
        record(token, bid, base - 5 * DAY, "", 1, 1, 1, 1);
        for (int i = 6; i < 12; i++) {
            record(token, bid, base - i * DAY, "第" + i + "天");
        }
        PhotoGalleryFragment album = album(startMain());
        final RecyclerView list = albumList(album);
        final AlbumListAdapter rows = rows(list);
        waitUntil("the newest page", () -> rows.getItemCount() == 20);
        int[] types = {1, 6, 1, 6, 1, 5, 1, 2, 1, 3, 1, 4};
        for (int i = 0; i < types.length; i++) {
            assertEquals("row " + i, types[i], rows.getItemViewType(i));
        }
        assertEquals(day(base), rowText(list, 0, R.id.date));
        assertEquals(DateFormater.getAge("2018-01-01", day(base)), rowText(list, 0, R.id.age));
        assertEquals("第0天", rowText(list, 1, R.id.dairy));
        assertEquals("爸爸发布", rowText(list, 1, R.id.publish_info));
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.voice_layout).getVisibility());
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.voice_layout).getVisibility());
        assertEquals("00:07", rowText(list, 3, R.id.time));
        assertTrue(list.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.video_item_player) != null);
        assertEquals("4张", rowText(list, 11, R.id.count));
        assertEquals(day(base - 9 * DAY), rows.getItem(18).getDate());

        swipe(album, -6000);
        waitUntil("the older page", () -> rows.getItemCount() == 24);
        assertEquals("第11天", rows.getItem(23).getContent());
        swipe(album, -6000);
        final View refresh = album.getView().findViewById(R.id.refreshLayout);
        waitUntil("the empty page", () -> noMoreData(refresh));
        // the empty page ends the paging: a record older still is not asked for
        record(token, bid, base - 20 * DAY, "更早");
        swipe(album, -6000);
        settle(1000);
        assertEquals(24, rows.getItemCount());

        record(token, bid, base + HOUR, "同一天");
        record(token, bid, base + DAY, "新的一天");
        swipe(album, 9000);
        waitUntil("the newer records", () -> rows.getItemCount() == 27);
        assertEquals(day(base + DAY), rows.getItem(0).getDate());
        assertEquals("新的一天", rows.getItem(1).getContent());
        assertEquals(day(base), rows.getItem(2).getDate());
        assertEquals(1, rows.getItem(2).getDataType());
        assertEquals("同一天", rows.getItem(3).getContent());
        assertEquals("第0天", rows.getItem(4).getContent());
    }

    @Test
    public void switchingBabyInTheDrawerReloadsTheAlbumAndSurvivesARestart() {
        String token = user("13800000073");
        int first = baby(token, "大宝", 1, "2016-05-01", "妈妈");
        int second = baby(token, "二宝", 2, "2019-07-01", "妈妈");
        record(token, first, yesterdayNoon(), "大宝的日记");
        final PhotoGalleryFragment album = album(startMain());
        final AlbumListAdapter rows = rows(albumList(album));
        waitUntil("the first baby's album", () -> rows.getItemCount() == 2);
        assertEquals("大宝", text(album, R.id.name));

        ((DrawerLayout) album.getView().findViewById(R.id.drawer)).openDrawer(GravityCompat.START);
        RecyclerView babies = album.getView().findViewById(R.id.child_list);
        assertEquals(2, babies.getAdapter().getItemCount());
        assertEquals("二宝", rowText(babies, 1, R.id.name));
        click(babies.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item));
        waitUntil("the second baby's empty album", () -> rows.getItemCount() == 1 && rows.getItem(0).getDataType() == 7);
        assertEquals("二宝", text(album, R.id.name));
        assertEquals(R.drawable.nvhai, resId(album.getView().findViewById(R.id.sex).getBackground()));
        assertEquals(album.getString(R.string.main_page_txt18), rowText(albumList(album), 0, R.id.tip));
        assertEquals(today(), rowText(albumList(album), 0, R.id.date));

        restart();
        assertEquals(second, DataManager.getInstance().getCurrentBid());
        final PhotoGalleryFragment again = album(startMain());
        waitUntil("the album after the restart", () -> rows(albumList(again)).getItemCount() == 1);
        assertEquals("二宝", text(again, R.id.name));
    }

    @Test
    public void aColdStartKeepsTheFamilyWhicheverScreenCachedItLast() {
        String token = user("13800000074");
        baby(token, "一一", 1, "2017-02-02", "爸爸");
        baby(token, "二二", 2, "2018-02-02", "爸爸");
        MainActivity main = startMain();
        waitUntil("the family", () -> DataManager.getInstance().getCurrentBaby() != null);
        final ACache cache = ACache.get(main);
        final String key = DataManager.getInstance().getUserId() + "_family";
        // the family screen (mine tab), the family manager and a baby edit each cache the family anew
        cache.remove(key);
        click(main.findViewById(R.id.mine));
        click(main.findViewById(R.id.sign_friends));
        MyFamilyGroupActivity group = next(main, MyFamilyGroupActivity.class);
        waitUntil("the family screen's copy", () -> cache.getAsString(key) != null);
        restart();
        assertEquals(2, DataManager.getInstance().getMyBabys().size());
        cache.remove(key);
        click(group.findViewById(R.id.managerFamily));
        next(group, ManageFamilyActivity.class);
        waitUntil("the family manager's copy", () -> cache.getAsString(key) != null);
        restart();
        assertEquals("一一", DataManager.getInstance().getCurrentBaby().getbName());
        cache.remove(key);
        click(album(main).getView().findViewById(R.id.babyInfo));
        BabyInfoActivity info = next(main, BabyInfoActivity.class);
        click(info.findViewById(R.id.sex_layout));
        click(popupRow(info.getString(R.string.add_baby_girl)));
        waitUntil("the baby edit's copy", () -> cache.getAsString(key) != null);
        restart();
        assertEquals(2, DataManager.getInstance().getCurrentBaby().getGender());

        // offline, the restarted app still shows the family
        System.setProperty("mengbao.server", "http://127.0.0.1:1");
        final PhotoGalleryFragment album = album(launch(MainActivity.class));
        waitUntil("the album's failed load", () -> album.getString(R.string.register_txt12).equals(toast()));
        assertEquals("一一", text(album, R.id.name));
        assertEquals(R.drawable.nvhai, resId(album.getView().findViewById(R.id.sex).getBackground()));
        assertEquals(2, ((RecyclerView) album.getView().findViewById(R.id.child_list)).getAdapter().getItemCount());
    }

    @Test
    public void afterSignUpTheNewBabyIsAddedThenThePhotoScanLeadsToTheAlbum() {
        SplashActivity splash = launch(SplashActivity.class);
        WelcomeActivity welcome = next(splash, WelcomeActivity.class);
        ((ViewPager) welcome.findViewById(R.id.viewPager)).setCurrentItem(2);
        click(welcome.findViewById(R.id.start));
        LoginActivity login = next(welcome, LoginActivity.class);
        click(login.findViewById(R.id.sm_login_layout));
        type((EditText) login.findViewById(R.id.et_phone2), "13800000075");
        click(login.findViewById(R.id.getcode));
        waitUntil("the SMS code", () -> server.lastCode("13800000075") != null);
        type((EditText) login.findViewById(R.id.et_code), server.lastCode("13800000075"));
        click(login.findViewById(R.id.login));
        AddBabyActivity add = next(login, AddBabyActivity.class);

        click(add.findViewById(R.id.save));
        assertEquals(add.getString(R.string.edit_baby_txt10), toast());
        click(add.findViewById(R.id.avatar));
        click(popupRow(add.getString(R.string.addbaby_txt19)));
        pickPicture(add);
        loaded();
        type((EditText) add.findViewById(R.id.et_name), "小满");
        click(add.findViewById(R.id.sex_layout));
        click(popupRow(add.getString(R.string.add_baby_boy)));
        click(add.findViewById(R.id.birthday_layout));
        pickYear(2020);
        String birthday = "2020" + today().substring(4);
        assertEquals(birthday, ((TextView) add.findViewById(R.id.birthday)).getText().toString());
        click(add.findViewById(R.id.relation_layout));
        click(popupRow(add.getString(R.string.family_txt15)));
        AlertDialog custom = (AlertDialog) dialog();
        EditText field = views(custom.getWindow().getDecorView(), EditText.class).get(0);
        type(field, "一二三四五六七八九");
        click(custom.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(add.getString(R.string.addbaby_txt39), toast());
        assertTrue(custom.isShowing());
        type(field, "干妈");
        click(custom.getButton(DialogInterface.BUTTON_POSITIVE));
        assertFalse(custom.isShowing());
        click(add.findViewById(R.id.save));

        ScanBabyPhotoActivity scan = next(add, ScanBabyPhotoActivity.class);
        assertEquals(birthday, scan.getIntent().getStringExtra("birthday"));
        Families.Group group = server.groups().get(0);
        Families.Baby baby = group.babys.get(0);
        assertEquals("小满", baby.bName);
        assertEquals(1, baby.gender);
        assertEquals(birthday, baby.birthday);
        assertTrue(server.object(baby.avatar) != null);
        assertEquals("干妈", group.members.get(0).relation);
        click(scan.findViewById(R.id.skip));
        final MainActivity main = next(scan, MainActivity.class);
        waitUntil("the new baby's album", () -> "小满".equals(text(album(main), R.id.name)));
    }

    @Test
    public void aBabyAddedFromTheAlbumJoinsTheUsersGroupAndTheFamilyReloads() {
        String owner = tokenOf("13800000076");
        baby(owner, "哥哥", 1, "2015-09-09", "爸爸");
        String code = call(owner, "inviteMember", json("gId", server.groups().get(0).id, "relation", "姑姑", "role", 2))
                .getAsJsonObject().get("invite_code").getAsString();
        call(user("13800000077"), "relationInviteMember", json("invite_code", code));
        MainActivity main = startMain();
        final PhotoGalleryFragment album = album(main);
        waitUntil("the group's baby", () -> "哥哥".equals(text(album, R.id.name)));

        click(album.getView().findViewById(R.id.newBaby));
        final AddBabyActivity add = next(main, AddBabyActivity.class);
        type((EditText) add.findViewById(R.id.et_name), "妹妹");
        click(add.findViewById(R.id.sex_layout));
        click(popupRow(add.getString(R.string.add_baby_girl)));
        click(add.findViewById(R.id.birthday_layout));
        pickYear(2021);
        click(add.findViewById(R.id.relation_layout));
        click(popupRow(add.getString(R.string.family_txt12)));
        click(add.findViewById(R.id.save));
        waitUntil("the result", () -> add.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        assertEquals(1, server.groups().size());
        assertEquals("妹妹", server.groups().get(0).babys.get(1).bName);
        returnResult(main, add);
        final RecyclerView babies = album.getView().findViewById(R.id.child_list);
        waitUntil("the family with the new baby", () -> babies.getAdapter().getItemCount() == 2);
        assertEquals("哥哥", text(album, R.id.name));
    }
}
