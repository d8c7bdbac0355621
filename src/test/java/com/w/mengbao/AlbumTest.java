/*
 * Robolectric tests that drive the main screen, baby adding and editing, the album timeline, voice
 * playback, relatives' pages and the family cache through real taps. Data is seeded by POSTing
 * JSON with a token to the test server's /v1/baby_album endpoints, as the app does, and then the
 * screens are launched and followed through the AppTest helpers. The tests check both what the
 * views show and what the server or the ACache family copy holds. Shared helpers find views in a
 * fragment, activity or view, work the popup rows, dialogs, date wheel and image picker, send
 * touch swipes, and reset the DataManager singleton to imitate a cold start.
 */
package com.w.mengbao;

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
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lzx.musiclibrary.manager.MusicManager;
import com.w.mengbao.entity.FamilyEntity;
import com.w.mengbao.server.Families;
import com.w.mengbao.ui.activity.AddBabyActivity;
import com.w.mengbao.ui.activity.BabyInfoActivity;
import com.w.mengbao.ui.activity.BabySelectActivity;
import com.w.mengbao.ui.activity.ChangeNickActivity;
import com.w.mengbao.ui.activity.ImagePreviewActivity;
import com.w.mengbao.ui.activity.LoginActivity;
import com.w.mengbao.ui.activity.MainActivity;
import com.w.mengbao.ui.activity.ManageFamilyActivity;
import com.w.mengbao.ui.activity.MyFamilyGroupActivity;
import com.w.mengbao.ui.activity.PublishDetailActivity;
import com.w.mengbao.ui.activity.ScanBabyPhotoActivity;
import com.w.mengbao.ui.activity.SplashActivity;
import com.w.mengbao.ui.activity.UserHomePageActivity;
import com.w.mengbao.ui.activity.WelcomeActivity;
import com.w.mengbao.ui.adapter.AlbumListAdapter;
import com.w.mengbao.ui.fragment.BabyTeacherFragment;
import com.w.mengbao.ui.fragment.PhotoGalleryFragment;
import com.w.mengbao.ui.widget.VoicePlayer;
import com.w.mengbao.utils.ACache;
import com.w.mengbao.utils.DataManager;
import com.w.mengbao.utils.DateFormater;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen, babies and the album timeline. */
public class AlbumTest extends AppTest {
    /**
     * Millisecond spans: DAY is 86,400,000, and it spaces seeded records one calendar day apart.
     */
    private static final long HOUR = 3600000L, DAY = 24 * HOUR;

    // ---- seeding through the server's own calls, as the app makes them ----

    private static Map<String, Object> map(Object... kv) {
        // Keys sit at even indexes and values at the odd ones. LinkedHashMap keeps the argument
        // order, so map("a", 1, "b", 2) serializes as {"a":1,"b":2}. An odd count of arguments
        // throws at kv[i + 1].
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /** POSTs name with this token and the pairs kv as JSON; answers the reply's data. */
    private JsonElement call(String token, String name, Object... kv) {
        try {
            // setDoOutput makes the request a POST to the named endpoint, and the token travels in
            // a "token" header.
            HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/v1/baby_album/" + name).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("token", token);
            try (OutputStream out = c.getOutputStream()) {
                out.write(new Gson().toJson(map(kv)).getBytes(StandardCharsets.UTF_8));
            }
            JsonObject reply = new Gson().fromJson(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8), JsonObject.class);
            // The whole reply is the assertion message, so a failed seed call shows what the
            // server answered.
            assertEquals(reply.toString(), 200, reply.get("code").getAsInt());
            return reply.get("data");
        } catch (IOException e) {
            // Wrapped unchecked so the seeding helpers and the tests that use them need no throws
            // clause for I/O.
            throw new IllegalStateException(e);
        }
    }

    private String tokenOf(String phone) {
        // Creates the account with password "abc123" and issues its token directly on the server
        // under its lock; unlike user, it does not call signedIn for this phone.
        synchronized (server.lock()) {
            return server.accounts.issueToken(server.accounts.createUser(phone, "abc123"));
        }
    }

    private String user(String phone) {
        // After signedIn, the token is read from DataManager, so seeded data belongs to the
        // account the app shows.
        signedIn(phone);
        return DataManager.getInstance().getToken();
    }

    /**
     * Answers the id field of the new baby. In these tests gender 1 pairs with the add_baby_boy
     * text and 2 with add_baby_girl.
     */
    private int baby(String token, String name, int gender, String birthday, String relation) {
        return call(token, "addBaby", "bName", name, "gender", gender, "birthday", birthday, "relation", relation)
                .getAsJsonObject().get("id").getAsInt();
    }

    /** A record at this time, with a file of each type given (1 picture, 2 video, 3 voice). */
    private void record(String token, int bid, long time, String content, int... types) {
        List<Object> files = new ArrayList<>();
        for (int t : types) {
            // Each file id is "f<index>-<time>" with duration 7, which is why a voice row shows
            // "00:07" and the played clip is named "f0-" plus the record time.
            files.add(map("type", t, "size", 1, "file_id", "f" + files.size() + "-" + time, "duration", 7));
        }
        // Every record shares this major event and location, which the detail screen is checked
        // against.
        call(token, "publishRecord", "bId", bid, "publish_time", time, "content", content, "files", files,
                "major_event", "会走路了", "location", "公园");
    }

    private static String day(long time) {
        return DateFormater.formatDate(time, "yyyy-MM-dd");
    }

    private static String today() {
        return day(System.currentTimeMillis());
    }

    /** Noon yesterday: it and the days before are past, and a day after it is today. */
    private static long yesterdayNoon() {
        // Midnight today in local time minus 12 hours. For a midnight at T ms, this gives T -
        // 43,200,000.
        return DateFormater.date2TimeStamp(today(), "yyyy-MM-dd") - 12 * HOUR;
    }

    // ---- what the user sees and does ----

    private MainActivity startMain() {
        // The splash of a signed-in user must lead on to MainActivity; next fails otherwise.
        return next(launch(SplashActivity.class), MainActivity.class);
    }

    private static PhotoGalleryFragment album(MainActivity main) {
        // The album fragment is looked up by its class name used as the tag.
        return (PhotoGalleryFragment) main.getSupportFragmentManager().findFragmentByTag(PhotoGalleryFragment.class.getName());
    }

    private static <T extends View> T find(Object in, int id) {
        // A Fragment yields its view and an Activity its decor view; anything else is cast to
        // View, so another type throws ClassCastException.
        View root = in instanceof Fragment ? ((Fragment) in).getView()
                : in instanceof Activity ? ((Activity) in).getWindow().getDecorView() : (View) in;
        return root.findViewById(id);
    }

    private static String text(Object in, int id) {
        return ((TextView) find(in, id)).getText().toString();
    }

    private static View row(Object in, int listId, int position) {
        // The position must have a bound view holder. An off-screen row has none, and the
        // .itemView access then throws NullPointerException.
        return ((RecyclerView) find(in, listId)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static AlbumListAdapter rows(Object in) {
        return (AlbumListAdapter) ((RecyclerView) find(in, R.id.list)).getAdapter();
    }

    private static int resId(Object in, int id) {
        // Reads which resource the background drawable was built from, through its Robolectric
        // shadow; the tests use it to tell the sex icons apart.
        return shadowOf(find(in, id).getBackground()).getCreatedFromResId();
    }

    private static int icon(TextView tab) {
        // Index 1 of the compound drawables is the top one, the tab's icon above its label.
        return shadowOf(tab.getCompoundDrawables()[1]).getCreatedFromResId();
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static View withText(View root, int textId) {
        ArrayList<View> found = new ArrayList<>();
        // Takes the first view whose text matches the string resource; no match throws
        // IndexOutOfBoundsException.
        root.findViewsWithText(found, string(textId), View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    private static <T extends View> T first(View root, Class<T> type) {
        // Depth-first, children before the view itself, so the first match in child order wins.
        // The loop condition skips views that are not groups.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = first(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return type.isInstance(root) ? type.cast(root) : null;
    }

    /** Taps the row with this text in the bottom popup list showing now. */
    private void popupRow(int textId) {
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Asserting that it shows keeps a popup dismissed earlier from being tapped by mistake.
        assertTrue(pop.isShowing());
        click(withText(pop.getContentView(), textId));
    }

    private Dialog dialog() {
        // ProgressDialog is excluded so that a loading spinner is not taken for the picker or
        // input dialog being waited for.
        waitUntil("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the row, turns the year wheel of the date picker to year and confirms. */
    private void pickYear(Activity a, int rowId, int year) {
        click(find(a, rowId));
        View picker = dialog().getWindow().getDecorView();
        // The first NumberPicker in depth order is treated as the year wheel.
        NumberPicker years = first(picker, NumberPicker.class);
        int old = years.getValue();
        years.setValue(year);
        // NumberPicker.setValue does not notify its listener, so the change is delivered by hand
        // with the old and new values, as a user scroll would.
        shadowOf(years).getOnValueChangeListener().onValueChange(years, old, year);
        click(withText(picker, R.string.widget_ok));
    }

    /** Picks a picture for the avatar row in the system picker and waits for its upload. */
    private void pickAvatar(Activity a, int rowId) throws IOException {
        click(find(a, rowId));
        // The addbaby_txt19 row of the avatar popup leads to the system picker that is answered
        // below.
        popupRow(R.string.addbaby_txt19);
        File file = new File(a.getCacheDir(), "picked.jpg");
        // Writes a five-byte picked.jpg into the cache directory; its file Uri is returned below
        // as the picker's RESULT_OK data.
        Files.write(file.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        Intent picker = shadowOf(a).getNextStartedActivity();
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // The latest dialog right after the result is the upload's loading dialog; its closing
        // marks the end of the upload.
        final Dialog loading = ShadowDialog.getLatestDialog();
        waitUntil("the upload", () -> !loading.isShowing());
    }

    /** Fills in a baby's name, sex, birthday (in year) and one of the six relations, and saves. */
    private void addBaby(AddBabyActivity add, String name, int sex, int year, int relation) {
        // The sex and relation arguments are string ids of popup rows, tapped after their layouts
        // open the popup.
        type(find(add, R.id.et_name), name);
        click(find(add, R.id.sex_layout));
        popupRow(sex);
        pickYear(add, R.id.birthday_layout, year);
        click(find(add, R.id.relation_layout));
        popupRow(relation);
        click(find(add, R.id.save));
    }

    /** A finger drags over the album by dy pixels (down when positive), in 30-pixel moves. */
    private void swipe(PhotoGalleryFragment album, int dy) {
        View v = find(album, R.id.refreshLayout);
        long t = SystemClock.uptimeMillis();
        // A drag down starts 5 px below the top, and a drag up 5 px above the bottom. dy = -6000
        // makes 200 moves of -30 px; dy = 100 makes 3 moves, so any remainder under 30 px is
        // dropped.
        float x = v.getWidth() / 2f, y = dy > 0 ? 5 : v.getHeight() - 5;
        int steps = Math.abs(dy) / 30, step = Integer.signum(dy) * 30;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= steps; i++) {
            // Each move is stamped 10 ms after the previous one, and the up event comes 10 ms
            // after the last move.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, y + step * i, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * steps + 10, MotionEvent.ACTION_UP, x, y + step * steps, 0));
        // Runs what the gesture posted to the main looper, such as starting a refresh or a page
        // load.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The refresh layout's no-more-data state (the library shows it as a footer). */
    private static boolean noMoreData(PhotoGalleryFragment album) {
        try {
            // getDeclaredField only searches the layout's exact class, so the private noMoreData
            // flag must be declared there.
            Field f = find(album, R.id.refreshLayout).getClass().getDeclaredField("noMoreData");
            f.setAccessible(true);
            return f.getBoolean(find(album, R.id.refreshLayout));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The app is stopped and started again: a new DataManager reads what was kept. */
    private static void restart() throws ReflectiveOperationException {
        // The singleton held in DataManager$Holder is replaced by a fresh instance built through
        // the private constructor, and then DataManager.init is called, so later getInstance calls
        // start from persisted data only.
        Field f = Class.forName("com.w.mengbao.utils.DataManager$Holder").getDeclaredField("dataManager");
        Constructor<DataManager> c = DataManager.class.getDeclaredConstructor();
        c.setAccessible(true);
        f.setAccessible(true);
        f.set(null, c.newInstance());
        DataManager.init();
    }

    // ---- tests ----

    @Test
    public void mainScreenAddsTheFirstBabyShowsItAndSwitchesTabs() throws Exception {
        // A new account with no babies, so the album opens on its empty state.
        user("13800000071");
        MainActivity main = startMain();
        final PhotoGalleryFragment album = album(main);
        waitUntil("the empty family", () -> find(album, R.id.no_baby_ui).getVisibility() == View.VISIBLE);
        // The add button is a sibling of the mine tab inside the same parent.
        click(((View) find(main, R.id.mine).getParent()).findViewById(R.id.add));
        AddBabyActivity add = next(main, AddBabyActivity.class);
        addBaby(add, "Mimi", R.string.add_baby_girl, 2020, R.string.family_txt10);
        waitUntil("the result", add::isFinishing);
        // Hands the finished AddBabyActivity's result back to MainActivity, which triggers the
        // family reload.
        returnResult(main, add);
        waitUntil("the baby's header", () -> "Mimi".equals(text(album, R.id.name)));
        String birthday = "2020" + today().substring(4); // a leap year, for any today
        assertEquals(View.VISIBLE, find(album, R.id.data_ui).getVisibility());
        // The age text is derived by DateFormater from the birthday the picker set and today's
        // date.
        assertEquals(DateFormater.getAge(birthday, today()), text(album, R.id.age));
        assertEquals(R.drawable.nvhai, resId(album, R.id.sex));
        assertEquals("Mimi", DataManager.getInstance().getCurrentBaby().getbName());
        // The family is cached in ACache under "<userId>_family"; its first own group's first baby
        // must carry the picked birthday.
        FamilyEntity cached = (FamilyEntity) ACache.get(main).getAsObject(DataManager.getInstance().getUserId() + "_family");
        assertEquals(birthday, cached.getSelf_groups().get(0).getBabys().get(0).getBirthday());

        TextView home = find(main, R.id.main), discovery = find(main, R.id.discovery);
        // Switching tabs hides one fragment and shows the other; the selected tab takes
        // colorPrimary and the other icon set.
        click(discovery);
        Fragment teacher = main.getSupportFragmentManager().findFragmentByTag(BabyTeacherFragment.class.getName());
        assertTrue(teacher.isVisible() && album.isHidden());
        assertEquals(main.getResources().getColor(R.color.colorPrimary), discovery.getCurrentTextColor());
        assertEquals(main.getResources().getColor(R.color.normal_txtcolor), home.getCurrentTextColor());
        assertEquals(Arrays.asList(R.mipmap.zhuye1, R.mipmap.faxian1), Arrays.asList(icon(home), icon(discovery)));
        click(home);
        assertTrue(album.isVisible() && teacher.isHidden());
        assertEquals(Arrays.asList(R.mipmap.zhuye, R.mipmap.faxian), Arrays.asList(icon(home), icon(discovery)));

        // back twice within two seconds leaves the app; after a longer pause it asks again
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press only shows the common_txt16 toast.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(string(R.string.common_txt16), toast());
        // Both the looper clock and real time are moved past two seconds, so the gap counts
        // whichever clock the screen measures.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        Thread.sleep(2100);
        // After the pause this press only prompts again; the next press, within the window,
        // finishes the activity.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }

    @Test
    public void afterSignUpTheBabyIsAddedThenThePhotoScanLeadsToTheAlbum() throws Exception {
        // A signed-out launch goes from the splash to the welcome pages; the start button is on
        // page index 2.
        WelcomeActivity welcome = next(launch(SplashActivity.class), WelcomeActivity.class);
        ((ViewPager) find(welcome, R.id.viewPager)).setCurrentItem(2);
        click(find(welcome, R.id.start));
        LoginActivity login = next(welcome, LoginActivity.class);
        click(find(login, R.id.sm_login_layout));
        type(find(login, R.id.et_phone2), "13800000075");
        click(find(login, R.id.getcode));
        // server.lastCode is filled once the getcode tap has made the server send a code to this
        // phone.
        waitUntil("the SMS code", () -> server.lastCode("13800000075") != null);
        type(find(login, R.id.et_code), server.lastCode("13800000075"));
        click(find(login, R.id.login));
        AddBabyActivity add = next(login, AddBabyActivity.class);

        // Saving the empty form is refused with the edit_baby_txt10 toast.
        click(find(add, R.id.save));
        assertEquals(string(R.string.edit_baby_txt10), toast());
        pickAvatar(add, R.id.avatar);
        click(find(add, R.id.relation_layout));
        popupRow(R.string.family_txt15);
        // The family_txt15 relation row opens an AlertDialog with a text field for a custom
        // relation.
        AlertDialog custom = (AlertDialog) dialog();
        EditText field = first(custom.getWindow().getDecorView(), EditText.class);
        // Nine characters are refused with the addbaby_txt39 toast, and the eight below are
        // accepted, so the limit lies between them.
        type(field, "123456789");
        click(custom.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(string(R.string.addbaby_txt39), toast());
        type(field, "12345678");
        click(custom.getButton(DialogInterface.BUTTON_POSITIVE));
        assertFalse(custom.isShowing());
        assertEquals("12345678", text(add, R.id.relation));
        type(find(add, R.id.et_name), "Leo");
        click(find(add, R.id.sex_layout));
        popupRow(R.string.add_baby_boy);
        pickYear(add, R.id.birthday_layout, 2020);
        click(find(add, R.id.save));

        // The first saved baby leads to the photo scan screen, which receives the birthday as an
        // extra.
        ScanBabyPhotoActivity scan = next(add, ScanBabyPhotoActivity.class);
        String birthday = "2020" + today().substring(4);
        assertEquals(birthday, scan.getIntent().getStringExtra("birthday"));
        Families.Group group = server.groups().get(0);
        Families.Baby baby = group.babys.get(0);
        // The server holds the boy as gender 1, the picked birthday, and the custom text as the
        // member's relation.
        assertEquals(Arrays.asList("Leo", 1, birthday, "12345678"),
                Arrays.asList(baby.bName, baby.gender, baby.birthday, group.members.get(0).relation));
        assertNotNull(server.object(baby.avatar));
        click(find(scan, R.id.skip));
        final MainActivity main = next(scan, MainActivity.class);
        waitUntil("the new baby's album", () -> "Leo".equals(text(album(main), R.id.name)));
    }

    @Test
    public void aBabyAddedFromTheDrawerJoinsTheUsersGroupAndTheFamilyReloads() {
        // The owner is created on the server only. User 77 joins through the owner's invite code
        // as a member of the owner's group.
        String owner = tokenOf("13800000076");
        baby(owner, "Big", 1, "2015-09-09", "Dad");
        String code = call(owner, "inviteMember", "gId", server.groups().get(0).id, "relation", "Aunt", "role", 2)
                .getAsJsonObject().get("invite_code").getAsString();
        call(user("13800000077"), "relationInviteMember", "invite_code", code);
        MainActivity main = startMain();
        final PhotoGalleryFragment album = album(main);
        waitUntil("the group's baby", () -> "Big".equals(text(album, R.id.name)));
        // The drawer's new-baby entry adds to the group the user joined; no second group is
        // created, as the size check below shows.
        click(find(album, R.id.newBaby));
        final AddBabyActivity add = next(main, AddBabyActivity.class);
        addBaby(add, "Small", R.string.add_baby_girl, 2021, R.string.family_txt12);
        waitUntil("the result", add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        assertEquals(1, server.groups().size());
        assertEquals("Small", server.groups().get(0).babys.get(1).bName);
        returnResult(main, add);
        // The drawer's baby list growing to two marks the reload, and the header still shows the
        // first baby.
        waitUntil("the family with the new baby", () -> ((RecyclerView) find(album, R.id.child_list)).getAdapter().getItemCount() == 2);
        assertEquals("Big", text(album, R.id.name));
    }

    @Test
    public void babyInfoEditsTheOwnBabyAndRenamesItThroughChangeNick() throws Exception {
        baby(user("13800000078"), "Lele", 1, "2019-04-04", "Mom");
        MainActivity main = startMain();
        final PhotoGalleryFragment album = album(main);
        waitUntil("the baby", () -> "Lele".equals(text(album, R.id.name)));
        click(find(album, R.id.babyInfo));
        final BabyInfoActivity info = next(main, BabyInfoActivity.class);
        // The info screen shows the server's values, with gender 1 shown as the boy text.
        assertEquals(Arrays.asList("Lele", string(R.string.add_baby_boy), "2019-04-04", "Mom"), Arrays.asList(text(info,
                R.id.name), text(info, R.id.sex), text(info, R.id.birthday), text(info, R.id.relation)));
        assertEquals(DateFormater.getAge("2019-04-04", today()), text(info, R.id.age));

        // Each edit waits for the screen text, which changes only after the edit has gone through.
        click(find(info, R.id.sex_layout));
        popupRow(R.string.add_baby_girl);
        waitUntil("the new sex", () -> string(R.string.add_baby_girl).equals(text(info, R.id.sex)));
        pickYear(info, R.id.birthday_layout, 2020);
        waitUntil("the new birthday", () -> "2020-04-04".equals(text(info, R.id.birthday)));
        click(find(info, R.id.relation_layout));
        popupRow(R.string.family_txt9);
        waitUntil("the new relation", () -> string(R.string.family_txt9).equals(text(info, R.id.relation)));
        pickAvatar(info, R.id.avatar_layout);
        Families.Baby baby = server.groups().get(0).babys.get(0);
        assertNotNull(server.object(baby.avatar));
        // The server now holds gender 2, the new birthday and the family_txt9 relation.
        assertEquals(Arrays.asList(2, "2020-04-04", string(R.string.family_txt9)),
                Arrays.asList(baby.gender, baby.birthday, server.groups().get(0).members.get(0).relation));
        // The album header behind the info screen follows the edit in its sex icon and age.
        assertEquals(R.drawable.nvhai, resId(album, R.id.sex));
        assertEquals(DateFormater.getAge("2020-04-04", today()), text(album, R.id.age));

        click(find(info, R.id.name_layout));
        final ChangeNickActivity nick = next(info, ChangeNickActivity.class);
        EditText name = find(nick, R.id.et_name);
        assertEquals("Lele", name.getText().toString());
        // An empty name is rejected as an error on the field itself.
        type(name, "");
        click(find(nick, R.id.save));
        assertEquals(string(R.string.edit_baby_txt10), name.getError().toString());
        type(name, "Huanhuan");
        click(find(nick, R.id.save));
        waitUntil("the rename", nick::isFinishing);
        returnResult(info, nick);
        assertEquals(Arrays.asList("Huanhuan", "Huanhuan", "Huanhuan"),
                Arrays.asList(baby.bName, text(info, R.id.name), text(album, R.id.name)));
    }

    @Test
    public void albumShowsEachKindOfRecordPullsNewerAndLoadsOlderUntilNone() {
        String token = user("13800000072");
        int bid = baby(token, "Doudou", 1, "2018-01-01", "Dad");
        long base = yesterdayNoon();
        // Files per day: day 0 none, day 1 a voice clip, day 2 a video, day 3 one picture, day 4
        // two, day 5 four; days 6 to 11 have none.
        int[][] files = {{}, {3}, {2}, {1}, {1, 1}, {1, 1, 1, 1}};
        for (int i = 0; i < 12; i++) {
            record(token, bid, base - i * DAY, "day " + i, i < files.length ? files[i] : new int[0]);
        }
        final PhotoGalleryFragment album = album(startMain());
        final AlbumListAdapter rows = rows(album);
        // The first page is 20 rows, 10 days each giving a date row and a record row.
        waitUntil("the newest page", () -> rows.getItemCount() == 20);
        // Date rows are type 1. The record types follow the files: text only or voice 6, video 5,
        // one picture 2, two pictures 3, four pictures 4.
        int[] types = {1, 6, 1, 6, 1, 5, 1, 2, 1, 3, 1, 4};
        for (int i = 0; i < types.length; i++) {
            assertEquals("row " + i, types[i], rows.getItemViewType(i));
        }
        assertEquals(Arrays.asList(day(base), DateFormater.getAge("2018-01-01", day(base))),
                Arrays.asList(text(row(album, R.id.list, 0), R.id.date), text(row(album, R.id.list, 0), R.id.age)));
        View diary = row(album, R.id.list, 1);
        assertEquals(Arrays.asList("day 0", "Dad发布", "公园"),
                Arrays.asList(text(diary, R.id.dairy), text(diary, R.id.publish_info), text(diary, R.id.address_info)));
        assertEquals(View.GONE, find(diary, R.id.voice_layout).getVisibility());
        // The seeded duration of 7 seconds shows as "00:07".
        assertEquals("00:07", text(row(album, R.id.list, 3), R.id.time));
        assertNotNull(find(row(album, R.id.list, 5), R.id.video_item_player));
        assertEquals("4张", text(row(album, R.id.list, 11), R.id.count));

        // Dragging up loads the next page: two more days make 24 rows, the last one day 11's
        // record.
        swipe(album, -6000);
        waitUntil("the older page", () -> rows.getItemCount() == 24);
        assertEquals("day 11", rows.getItem(23).getContent());
        swipe(album, -6000);
        // The third page comes back empty, which sets the layout's no-more-data state.
        waitUntil("the empty page", () -> noMoreData(album));
        // once a page came back empty, a record older still is not asked for
        record(token, bid, base - 20 * DAY, "older");
        swipe(album, -6000);
        settle(1000);
        assertEquals(24, rows.getItemCount());

        // One record joins day 0's date under its existing date row and one starts today, so a
        // pull down adds 3 rows: 24 to 27.
        record(token, bid, base + HOUR, "same day");
        record(token, bid, base + DAY, "new day");
        swipe(album, 9000);
        waitUntil("the newer records", () -> rows.getItemCount() == 27);
        assertEquals(Arrays.asList(day(base + DAY), "new day", day(base), "same day", "day 0"), Arrays.asList(rows.getItem(0).getDate(),
                rows.getItem(1).getContent(), rows.getItem(2).getDate(), rows.getItem(3).getContent(), rows.getItem(4).getContent()));
        assertEquals(1, rows.getItem(2).getDataType());
    }

    @Test
    public void switchingBabyInTheDrawerReloadsTheAlbumAndSurvivesARestart() throws Exception {
        String token = user("13800000073");
        // The first baby has one record and the second has none.
        record(token, baby(token, "First", 1, "2016-05-01", "Mom"), yesterdayNoon(), "diary");
        int second = baby(token, "Second", 2, "2019-07-01", "Mom");
        final PhotoGalleryFragment album = album(startMain());
        // Two rows: a date row and the diary row.
        waitUntil("the first baby's album", () -> rows(album).getItemCount() == 2);
        ((DrawerLayout) find(album, R.id.drawer)).openDrawer(GravityCompat.START);
        assertEquals("Second", text(row(album, R.id.child_list, 1), R.id.name));
        click(find(row(album, R.id.child_list, 1), R.id.item));
        // An empty album is one row of type 7, showing the main_page_txt18 tip with today's date.
        waitUntil("the second baby's empty album", () -> rows(album).getItemCount() == 1 && rows(album).getItem(0).getDataType() == 7);
        assertEquals("Second", text(album, R.id.name));
        assertEquals(R.drawable.nvhai, resId(album, R.id.sex));
        assertEquals(Arrays.asList(string(R.string.main_page_txt18), today()),
                Arrays.asList(text(row(album, R.id.list, 0), R.id.tip), text(row(album, R.id.list, 0), R.id.date)));

        // The baby chosen in the drawer is kept across the restart, so the main screen opens on
        // it.
        restart();
        assertEquals(second, DataManager.getInstance().getCurrentBid());
        final PhotoGalleryFragment again = album(startMain());
        waitUntil("the album after the restart", () -> "Second".equals(text(again, R.id.name)));
    }

    @Test
    public void aRecordOpensItsDetailAndItsPicturesPageInThePreview() {
        String token = user("13800000079");
        long time = yesterdayNoon();
        // Three pictures and one voice clip in a single record.
        record(token, baby(token, "Duoduo", 2, "2017-06-01", "Mom"), time, "first steps", 1, 1, 1, 3);
        MainActivity main = startMain();
        final PhotoGalleryFragment album = album(main);
        waitUntil("the record", () -> rows(album).getItemCount() == 2);
        click(row(album, R.id.list, 1));
        PublishDetailActivity detail = next(main, PublishDetailActivity.class);
        // The publisher line is the relation followed by "发布", and the age is taken at the
        // record's day.
        assertEquals(Arrays.asList(day(time), DateFormater.getAge("2017-06-01", day(time)), "Mom发布", "first steps", "会走路了", "公园"),
                Arrays.asList(text(detail, R.id.date), text(detail, R.id.age), text(detail, R.id.publish_info),
                        text(detail, R.id.content), text(detail, R.id.big_thing), text(detail, R.id.address_info)));
        assertEquals(View.VISIBLE, find(detail, R.id.voice).getVisibility());
        assertEquals(3, ((RecyclerView) find(detail, R.id.list)).getAdapter().getItemCount());

        // Tapping the second picture opens the preview at "2/3"; the counter is 1-based.
        click(row(detail, R.id.list, 1));
        ImagePreviewActivity preview = next(detail, ImagePreviewActivity.class);
        assertEquals("2/3", text(preview, R.id.tv_pager));
        ((ViewPager) find(preview, R.id.viewPager)).setCurrentItem(2);
        assertEquals("3/3", text(preview, R.id.tv_pager));
        preview.onBackPressed();
        assertTrue(preview.isFinishing());
    }

    @Test
    public void aTappedVoiceClipPlaysWhileAnotherClipIsPlaying() {
        String token = user("13800000082");
        int bid = baby(token, "Lele", 1, "2017-06-01", "Mom");
        long time = yesterdayNoon();
        record(token, bid, time, "newer", 3);
        record(token, bid, time - DAY, "older", 3);
        // Every source reports 7000 ms, so ShadowMediaPlayer can prepare and play the clips.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(7000, 0));
        MainActivity main = startMain();
        final PhotoGalleryFragment album = album(main);
        // Two date rows and two record rows.
        waitUntil("both records", () -> rows(album).getItemCount() == 4);
        final MusicManager player = MusicManager.get();
        click(find(row(album, R.id.list, 1), R.id.voice_layout));
        waitUntil("the newer clip", () -> player.getStatus() == MusicManager.STATE_PLAYING);
        // the older row was shown before the newer clip started
        click(find(row(album, R.id.list, 3), R.id.voice_layout));
        waitUntil("the player", () -> player.getStatus() != MusicManager.STATE_ASYNC_LOADING);
        // The second tap switches playback to the older record's clip, named from its file id.
        assertEquals(Arrays.asList(MusicManager.STATE_PLAYING, "f0-" + (time - DAY)), Arrays.asList(player.getStatus(), player.getCurrPlayingMusic().getSongName()));

        click(row(album, R.id.list, 1));
        PublishDetailActivity detail = next(main, PublishDetailActivity.class);
        // The detail screen's VoicePlayer plays its own recordFilePath, which is checked as the
        // song URL.
        VoicePlayer voice = find(detail, R.id.voice);
        click(find(voice, R.id.voice_layout));
        waitUntil("the player", () -> player.getStatus() != MusicManager.STATE_ASYNC_LOADING);
        assertEquals(Arrays.asList(MusicManager.STATE_PLAYING, voice.getRecordFilePath()), Arrays.asList(player.getStatus(), player.getCurrPlayingMusic().getSongUrl()));
    }

    @Test
    public void aRelativesPageShowsTheirBabiesAndTheAlbumOfTheOneChosen() {
        // The relative exists only on the server, with nickname Wang and two babies, each with one
        // record.
        String relative = tokenOf("13800000080");
        call(relative, "editUserInfo", "nick_name", "Wang");
        record(relative, baby(relative, "A", 1, "2016-01-01", "Grandma"), yesterdayNoon(), "A's diary");
        record(relative, baby(relative, "B", 2, "2018-01-01", "Grandma"), yesterdayNoon(), "B's diary");
        String code = call(relative, "inviteFamily", "gId", server.groups().get(0).id)
                .getAsJsonObject().get("invite_code").getAsString();
        // User 81 joins the relative's family as Uncle through the inviteFamily code.
        call(user("13800000081"), "relationFamily", "invite_code", code, "relation", "Uncle");
        MainActivity main = startMain();
        waitUntil("the family", () -> DataManager.getInstance().getFamilyEntity() != null);
        click(find(main, R.id.mine));
        click(find(main, R.id.sign_friends));
        MyFamilyGroupActivity group = next(main, MyFamilyGroupActivity.class);
        ((ViewPager) find(group, R.id.viewPager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        click(row(group.getSupportFragmentManager().getFragments().get(1), R.id.list, 0));

        final UserHomePageActivity home = next(group, UserHomePageActivity.class);
        // The page title is the relative's nickname followed by "的主页", and the first baby is
        // shown.
        assertEquals(Arrays.asList("Wang的主页", "A"), Arrays.asList(text(home, R.id.title), text(home, R.id.baby_name)));
        waitUntil("the first baby's album", () -> rows(home).getItemCount() == 2);
        assertEquals("A's diary", rows(home).getItem(1).getContent());
        // another family's baby is shown, not edited
        click(find(home, R.id.baby_detail));
        BabyInfoActivity info = next(home, BabyInfoActivity.class);
        assertEquals("A", text(info, R.id.name));
        click(find(info, R.id.sex_layout));
        // No popup window was ever shown, so the other family's baby offers no sex edit.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

        // BabySelectActivity lists the relative's babies; choosing row 1 and returning switches
        // the page and its album to B.
        click(find(home, R.id.other_baby));
        BabySelectActivity select = next(home, BabySelectActivity.class);
        assertEquals("B", text(row(select, R.id.list, 1), R.id.name));
        click(row(select, R.id.list, 1));
        returnResult(home, select);
        assertEquals("B", text(home, R.id.baby_name));
        waitUntil("the second baby's album", () -> rows(home).getItemCount() == 2 && "B's diary".equals(rows(home).getItem(1).getContent()));
    }

    @Test
    public void aColdStartKeepsTheFamilyWhicheverScreenCachedItLast() throws Exception {
        String token = user("13800000074");
        baby(token, "One", 1, "2017-02-02", "Dad");
        baby(token, "Two", 2, "2018-02-02", "Dad");
        MainActivity main = startMain();
        // The family must be loaded before its cache copy is cleared.
        waitUntil("the family", () -> DataManager.getInstance().getCurrentBaby() != null);
        final ACache cache = ACache.get(main);
        final String key = DataManager.getInstance().getUserId() + "_family";
        // the family screen (mine tab), the family manager and a baby edit each cache the family anew
        // over an emptied copy
        cache.put(key, null);
        click(find(main, R.id.mine));
        click(find(main, R.id.sign_friends));
        MyFamilyGroupActivity group = next(main, MyFamilyGroupActivity.class);
        waitUntil("the family screen's copy", () -> cache.getAsObject(key) != null);
        // After the restart, DataManager's babies come from the copy that the family screen wrote.
        restart();
        assertEquals(2, DataManager.getInstance().getMyBabys().size());
        cache.put(key, null);
        click(find(group, R.id.managerFamily));
        next(group, ManageFamilyActivity.class);
        waitUntil("the family manager's copy", () -> cache.getAsObject(key) != null);
        restart();
        assertEquals("One", DataManager.getInstance().getCurrentBaby().getbName());
        cache.put(key, null);
        click(find(album(main), R.id.babyInfo));
        BabyInfoActivity info = next(main, BabyInfoActivity.class);
        click(find(info, R.id.sex_layout));
        popupRow(R.string.add_baby_girl);
        waitUntil("the baby edit's copy", () -> cache.getAsObject(key) != null);
        restart();
        // The restarted DataManager holds the gender 2 set just before through the baby edit.
        assertEquals(2, DataManager.getInstance().getCurrentBaby().getGender());

        // offline, the restarted app still shows the family
        System.setProperty("mengbao.server", "http://127.0.0.1:1");
        final PhotoGalleryFragment album = album(launch(MainActivity.class));
        // The failed album load shows the register_txt12 toast.
        waitUntil("the album's failed load", () -> string(R.string.register_txt12).equals(toast()));
        assertEquals("One", text(album, R.id.name));
        assertEquals(R.drawable.nvhai, resId(album, R.id.sex));
        // The header and the drawer's two babies both come from the cached family.
        assertEquals(2, ((RecyclerView) find(album, R.id.child_list)).getAdapter().getItemCount());
    }
}
