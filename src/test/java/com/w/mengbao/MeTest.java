/*
 * Robolectric tests for the signed-in user's "me" tab and the screens it opens: profile editing,
 * avatar upload, sign-out, password reset, feedback, the check-in account, web pages and sharing.
 * Most tests seed the in-process server's account through signedIn, then reach the tab through
 * meTab, which goes through the splash screen into MainActivity and waits until DataManager holds
 * the user. Each test then clicks through screens with next, type and click, and checks the UI,
 * toasts, SPUtils and the server's stored objects. The helpers find views by id inside the
 * MyFragment view, or by their shown text.
 */
package com.w.mengbao;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.w.mengbao.comment.AppData;
import com.w.mengbao.comment.Share;
import com.w.mengbao.server.Accounts;
import com.w.mengbao.server.Families;
import com.w.mengbao.ui.activity.AccountInfoActivity;
import com.w.mengbao.ui.activity.AccountManagerActivity;
import com.w.mengbao.ui.activity.ChangeUserNickActivity;
import com.w.mengbao.ui.activity.ChangeUserSignActivity;
import com.w.mengbao.ui.activity.LoginActivity;
import com.w.mengbao.ui.activity.MainActivity;
import com.w.mengbao.ui.activity.MyQrCodeActivity;
import com.w.mengbao.ui.activity.ResetPwActivity;
import com.w.mengbao.ui.activity.SignMainActivity;
import com.w.mengbao.ui.activity.SplashActivity;
import com.w.mengbao.ui.activity.SuggestionActivity;
import com.w.mengbao.ui.activity.UserInfoActivity;
import com.w.mengbao.ui.activity.WebViewActivity;
import com.w.mengbao.ui.activity.XiaoXiangAccountActivity;
import com.w.mengbao.ui.fragment.MyFragment;
import com.w.mengbao.utils.DataManager;
import com.w.mengbao.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The "me" tab, the profile and the account screens. */
public class MeTest extends AppTest {
    /**
     * Phone number of the main test account; the account screen shows it, and the tab shows it
     * when the user has no nick.
     */
    private static final String PHONE = "13800000010";
    /**
     * Server-side record of the signed-in user; the app's edits show up here, so tests assert on
     * its fields directly.
     */
    private Accounts.User user;
    /**
     * Kept so a test can pause and resume MainActivity to make the tab reload its data.
     */
    private ActivityController<MainActivity> mainScreen;

    /** The signed-in user, started from the splash, on the "me" tab once it has the user. */
    private MainActivity meTab() {
        // The splash screen decides where to go, so MainActivity is built from the intent the
        // splash started rather than from a fresh intent.
        SplashActivity splash = launch(SplashActivity.class);
        mainScreen = Robolectric.buildActivity(MainActivity.class, nextIntent(splash)).setup();
        MainActivity main = mainScreen.get();
        // Switches to the "me" tab; the tab's fields are only meaningful once the user info has
        // arrived, hence the wait below.
        click(main.findViewById(R.id.mine));
        waitUntil("the user info", () -> DataManager.getInstance().getUserInfo() != null);
        return main;
    }

    /** A view of the "me" tab (other tabs reuse some ids). */
    private <V extends View> V tab(MainActivity main, int id) {
        // Searches the fragment manager's live fragments because several tabs reuse the same view
        // ids, so main.findViewById could return another tab's view.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyFragment) {
                return f.getView().findViewById(id);
            }
        }
        throw new AssertionError("no me tab");
    }

    /**
     * Reads the text of a TextView by id; throws ClassCastException if the id is not a TextView.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /** Views under root: those showing this text, or (text null) the number pickers. */
    private static void find(View root, String text, List<View> out) {
        // With text null only NumberPickers match; a matching view is not searched further, so a
        // picker's inner views are never collected. The walk is depth-first, so results come in
        // layout order.
        if (text == null ? root instanceof NumberPicker : root instanceof TextView && text.equals(text(root))) {
            out.add(root);
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                find(((ViewGroup) root).getChildAt(i), text, out);
            }
        }
    }

    private void clickText(View root, String text) {
        List<View> found = new ArrayList<>();
        find(root, text, found);
        // Exactly one match is required, so a text shown twice, or not at all, fails with the text
        // as the message.
        assertEquals(text, 1, found.size());
        click(found.get(0));
    }

    private void pickFromPopup(String item) {
        // Uses the most recent popup shown in the application, so it must be called right after
        // the click that opens the popup.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        clickText(popup.getContentView(), item);
    }

    /** Drags the wheel a few pixels at a time, as a finger does, until it shows value. */
    private static void drag(View picker, int value) {
        NumberPicker p = (NumberPicker) picker;
        // Every event shares the down time t0; t advances 200 ms per move, which keeps the drag
        // slow, one small step at a time.
        long t0 = SystemClock.uptimeMillis(), t = t0;
        // Dragging down (positive y step) goes to lower values, so the step sign is chosen from
        // whether the target is below the current value. For example, current 2000 and target 2005
        // gives a step of -8.
        float y = p.getHeight() / 2f, step = value < p.getValue() ? 8 : -8;
        p.dispatchTouchEvent(MotionEvent.obtain(t0, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        // Stops as soon as the wheel shows the value, or after 2000 moves. The caller checks the
        // result afterwards through the screen.
        for (int i = 0; i < 2000 && p.getValue() != value; i++) {
            y += step;
            t += 200;
            p.dispatchTouchEvent(MotionEvent.obtain(t0, t, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        // Lifts the finger 200 ms after the last move so the gesture ends.
        p.dispatchTouchEvent(MotionEvent.obtain(t0, t + 200, MotionEvent.ACTION_UP, 10, y, 0));
    }

    private static byte[] jpeg() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Encodes an 8x8 all-black RGB image as JPEG. Callers compare these bytes with stored
        // bytes, so they rely on the encoder giving the same output on each call.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", out);
        return out.toByteArray();
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object o, String name) throws Exception {
        // getDeclaredField only looks at the object's own runtime class, so the field must be
        // declared there and not in a superclass.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(o);
    }

    @Test
    public void tabShowsTheUserFromTheServer() throws Exception {
        user = signedIn(PHONE);
        user.nick_name = "糖糖爸爸";
        user.head_url = "avatar1";
        // Stores an image on the server under the user's head_url key before the app starts, so
        // the tab has a real avatar to load.
        HttpURLConnection put = (HttpURLConnection) new URL(server.url() + "/" + Accounts.BUCKET + "/avatar1").openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        put.getOutputStream().write(jpeg());
        assertEquals(200, put.getResponseCode());
        MainActivity main = meTab();
        assertEquals("糖糖爸爸", text(tab(main, R.id.name)));
        // The shown ID is 10000000 plus the user id; for example, id 5 shows "ID:10000005".
        assertEquals("ID:" + (10000000 + user.id), text(tab(main, R.id.id)));
        ImageView head = tab(main, R.id.head_img);
        // A drawable is set early; the wait ends only when it is no longer the default head image
        // resource.
        waitUntil("the avatar", () -> head.getDrawable() != null
                && shadowOf(head.getDrawable()).getCreatedFromResId() != R.mipmap.parent_default_headimg);
    }

    @Test
    public void profileEditsAreSavedAndShownOnReturn() {
        user = signedIn(PHONE);
        user.nick_name = "糖糖爸爸";
        user.sex = "1";
        user.birthday = "2000-05-20";
        MainActivity main = meTab();
        click(tab(main, R.id.userinfo));
        UserInfoActivity info = next(main, UserInfoActivity.class);
        assertEquals("男", text(info, R.id.sex));

        // The next editUserInfo reply is HTML rather than the expected data, so the first sex
        // change must fail with the parse-error toast and leave the field unchanged.
        server.answerOnce("editUserInfo", "<html>502 Bad Gateway</html>");
        click(info.findViewById(R.id.sex_layout));
        pickFromPopup("女");
        waitUntil("the parse error", () -> "数据解析失败".equals(toast()));
        assertEquals("男", text(info, R.id.sex));
        click(info.findViewById(R.id.sex_layout));
        pickFromPopup("女");
        // The second attempt gets a normal reply; the server then stores the sex as "2", as
        // asserted below.
        waitUntil("the sex saved", () -> "女".equals(text(info, R.id.sex)));
        assertEquals("2", user.sex);
        assertEquals("性别设置成功", toast());

        click(info.findViewById(R.id.birthday_layout));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<View> wheels = new ArrayList<>();
        // Collects the date dialog's pickers in layout order; the indexes below are year, month
        // and day.
        find(dialog, null, wheels);
        // a later day than the saved 2000-05-20
        drag(wheels.get(0), 2005);
        drag(wheels.get(1), 3);
        drag(wheels.get(2), 15);
        // The dialog's confirm button is found by its text, since the dialog's ids are not used
        // here.
        clickText(dialog, "确定");
        waitUntil("the birthday saved", () -> "2005-03-15".equals(text(info, R.id.birthday)));
        assertEquals("2005-03-15", user.birthday);

        click(info.findViewById(R.id.nick_layout));
        ChangeUserNickActivity nick = next(info, ChangeUserNickActivity.class);
        EditText name = nick.findViewById(R.id.et_name);
        assertEquals("糖糖爸爸", name.getText().toString());
        // An empty nick shows an error on the field and the screen stays open.
        type(name, "");
        click(nick.findViewById(R.id.save));
        assertEquals("请输入昵称", name.getError().toString());
        type(name, "小糖爸");
        click(nick.findViewById(R.id.save));
        waitUntil("the nick saved", nick::isFinishing);
        // The nick and sign screens report back through an activity result, so the result must be
        // delivered to info before its fields are checked.
        returnResult(info, nick);
        assertEquals("小糖爸", user.nick_name);
        assertEquals("小糖爸", text(info, R.id.nick));

        click(info.findViewById(R.id.sign_layout));
        ChangeUserSignActivity sign = next(info, ChangeUserSignActivity.class);
        EditText desc = sign.findViewById(R.id.et_name);
        click(sign.findViewById(R.id.save));
        assertEquals("请输入个性签名", desc.getError().toString());
        type(desc, "每天都开心");
        // an answer that cannot be read is reported, and the screen stays for another try
        server.answerOnce("editUserInfo", "<html>502 Bad Gateway</html>");
        click(sign.findViewById(R.id.save));
        waitUntil("the parse error", () -> "数据解析失败".equals(toast()));
        assertFalse(sign.isFinishing());
        click(sign.findViewById(R.id.save));
        waitUntil("the sign saved", sign::isFinishing);
        returnResult(info, sign);
        assertEquals("每天都开心", user.desc);
        assertEquals("每天都开心", text(info, R.id.sign));
        // every save kept the other fields
        assertEquals("2", user.sex);
        assertEquals("2005-03-15", user.birthday);

        // Pausing and resuming MainActivity makes the tab show the new nick.
        mainScreen.pause().resume();
        assertEquals("小糖爸", text(tab(main, R.id.name)));
        // Signing out leads to the login screen, finishes both the profile screen and the main
        // screen, and leaves no stored userid; SPUtils returns the -1 default.
        click(info.findViewById(R.id.exit));
        next(info, LoginActivity.class);
        assertTrue(info.isFinishing());
        assertTrue(main.isFinishing());
        assertEquals(-1, SPUtils.get("userid", -1));
    }

    @Test
    public void afterSigningOutTheNextUserSeesTheirOwnQrCode() {
        user = signedIn(PHONE);
        user.nick_name = "糖糖爸爸";
        MainActivity main = meTab();
        click(tab(main, R.id.userinfo));
        UserInfoActivity info = next(main, UserInfoActivity.class);
        click(info.findViewById(R.id.exit));
        LoginActivity login = next(info, LoginActivity.class);
        // A second account created on the server after sign-out; she must see her own data, not
        // the earlier user's cached data.
        Accounts.User mum = server.accounts.createUser("13800000011", "abc123");
        mum.nick_name = "糖糖妈妈";
        Families.Group g = group(mum, "妈妈", "糖糖");
        type(login.findViewById(R.id.et_phone1), "13800000011");
        type(login.findViewById(R.id.et_pw), "abc123");
        click(login.findViewById(R.id.login));
        MainActivity album = next(login, MainActivity.class);
        // The wait ends only when DataManager holds her group id, so her data has loaded before
        // the QR screen opens.
        waitUntil("her family", () -> DataManager.getInstance().getMyGroupId() == g.id);
        click(album.findViewById(R.id.qr_code));
        MyQrCodeActivity qr = next(album, MyQrCodeActivity.class);
        // Waits for her name, because the QR screen fills its fields after it opens.
        waitUntil("her name", () -> "糖糖妈妈".equals(text(qr, R.id.name)));
        assertEquals("ID:" + (10000000 + mum.id), text(qr, R.id.id));
    }

    @Test
    public void avatarIsUploadedAndSaved() throws Exception {
        user = signedIn(PHONE);
        MainActivity main = meTab();
        click(tab(main, R.id.userinfo));
        UserInfoActivity info = next(main, UserInfoActivity.class);
        click(info.findViewById(R.id.head_img));
        pickFromPopup("从相册选择");
        // Choosing the album item starts a GET_CONTENT picker; its result is then delivered by
        // hand with a file URI in the cache directory.
        Intent picker = nextIntent(info);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        File photo = new File(info.getCacheDir(), "head.jpg");
        Files.write(photo.toPath(), jpeg());
        shadowOf(info).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        waitUntil("the avatar saved", () -> "头像设置成功".equals(toast()));
        // The bytes the server stores under the new head_url must equal the uploaded file, and
        // DataManager must hold the same key.
        assertArrayEquals(jpeg(), server.object(user.head_url));
        assertEquals(user.head_url, DataManager.getInstance().getUserInfo().getHead_url());
    }

    @Test
    public void passwordChangeSignsOutAndClosesTheAccountScreen() {
        user = signedIn(PHONE);
        MainActivity main = meTab();
        click(tab(main, R.id.account));
        AccountInfoActivity account = next(main, AccountInfoActivity.class);
        assertEquals(PHONE, text(account, R.id.phone));
        click(account.findViewById(R.id.pw_layout));
        ResetPwActivity reset = next(account, ResetPwActivity.class);
        // Asks for an SMS code; the server records the last code per phone, and the test types
        // that code back in.
        click(reset.findViewById(R.id.getcode));
        waitUntil("the SMS code", () -> server.lastCode(PHONE) != null);
        type(reset.findViewById(R.id.et_code), server.lastCode(PHONE));
        type(reset.findViewById(R.id.et_pw), "newpw789");
        type(reset.findViewById(R.id.et_pw1), "newpw789");
        click(reset.findViewById(R.id.sure));
        // After a successful change the app goes to login and finishes the reset, account and main
        // screens, so the user must sign in with the new password.
        next(reset, LoginActivity.class);
        assertEquals("密码修改成功，请重新登录", toast());
        assertEquals("newpw789", user.password);
        assertTrue(reset.isFinishing());
        assertTrue(account.isFinishing());
        assertTrue(main.isFinishing());
    }

    @Test
    public void passwordRulesAndAWrongCodeKeepTheOldPassword() {
        user = signedIn(PHONE);
        MainActivity main = meTab();
        click(tab(main, R.id.account));
        AccountInfoActivity account = next(main, AccountInfoActivity.class);
        click(account.findViewById(R.id.pw_layout));
        ResetPwActivity reset = next(account, ResetPwActivity.class);
        // Each row is code, password, repeat and the expected toast. The rows are checked in
        // order: missing code, a password too short, repeats that differ, and a code never sent
        // (no code was requested).
        String[][] cases = {{"", "abc12345", "abc12345", "请输入验证码"},
                {"123456", "abc", "abc", "密码为6-16位字母或数字"},
                {"123456", "abc12345", "abc12346", "两次输入的密码不一致"},
                {"123456", "abc12345", "abc12345", "验证码错误或已失效"}};
        for (String[] c : cases) {
            type(reset.findViewById(R.id.et_code), c[0]);
            type(reset.findViewById(R.id.et_pw), c[1]);
            type(reset.findViewById(R.id.et_pw1), c[2]);
            click(reset.findViewById(R.id.sure));
            // Every case waits for its own toast; the fields are retyped each time, so earlier
            // values do not carry over.
            waitUntil(c[3], () -> c[3].equals(toast()));
        }
        assertFalse(reset.isFinishing());
        // None of the attempts reached the server's password, so it stays "abc123".
        assertEquals("abc123", user.password);
    }

    @Test
    public void feedbackReachesTheServer() {
        user = signedIn(PHONE);
        MainActivity main = meTab();
        click(tab(main, R.id.suggestion));
        SuggestionActivity suggestion = next(main, SuggestionActivity.class);
        click(suggestion.findViewById(R.id.save));
        assertEquals("请输入您的建议", toast());
        assertFalse(suggestion.isFinishing());
        type(suggestion.findViewById(R.id.et), "希望能导出相册");
        click(suggestion.findViewById(R.id.save));
        waitUntil("the thanks", suggestion::isFinishing);
        assertEquals("谢谢您的反馈", toast());
        // The server keeps each feedback item, with its text and the sender's user id.
        assertEquals(1, server.feedback().size());
        assertEquals("希望能导出相册", server.feedback().get(0).content);
        assertEquals(user.id, server.feedback().get(0).uid);
    }

    /** The user and a partner paired, both signed in on the three days before today. */
    private void pairedWithStreakOf3() {
        user = signedIn(PHONE);
        // Holds the server's lock while changing its state, so the app's requests cannot see a
        // partly built pairing or group.
        synchronized (server.lock()) {
            Accounts.User mum = server.accounts.createUser("13800000011", "abc123");
            // The pairing is stored in both directions, one entry per user.
            server.signIns.pairs.put(user.id, mum.id);
            server.signIns.pairs.put(mum.id, user.id);
            // Sign-ins at 1, 2 and 3 days ago for both users give a three-day streak that ends
            // yesterday.
            for (int d = 1; d <= 3; d++) {
                server.signIns.signInAt(user.id, LocalDateTime.now().minusDays(d));
                server.signIns.signInAt(mum.id, LocalDateTime.now().minusDays(d));
            }
            // A family group with id 1, created by the user: member 1 is the user as admin, member
            // 2 the partner as an ordinary member.
            Families.Group g = new Families.Group();
            g.id = 1;
            g.creatorId = user.id;
            for (int i = 0; i < 2; i++) {
                Families.Member m = new Families.Member();
                m.id = i + 1;
                m.uid = i == 0 ? user.id : mum.id;
                m.relation = i == 0 ? "爸爸" : "妈妈";
                m.role = i == 0 ? Families.ROLE_ADMIN : Families.ROLE_MEMBER;
                g.members.add(m);
            }
            server.groups().add(g);
        }
    }

    @Test
    public void checkInAccountShowsTheServerFigures() {
        pairedWithStreakOf3();
        // stale figures from an earlier visit: 21 - 1
        AppData.setCheckindays(RuntimeEnvironment.getApplication(), 21);
        AppData.setContinuityday(RuntimeEnvironment.getApplication(), 1);
        MainActivity main = meTab();
        click(tab(main, R.id.xiaoxiang_account));
        XiaoXiangAccountActivity account = next(main, XiaoXiangAccountActivity.class);
        // The expected 18 matches 21 minus the server's three-day streak, whereas the stale streak
        // of 1 would give 20. The wait ends once the server's figure replaces the stored one.
        waitUntil("the server's figures", () -> "还差18天".equals(text(account, R.id.days)));
        click(account.findViewById(R.id.get));
        assertEquals("还差18天", toast());
        // Opening the screen also stores the server's streak of 3 in AppData.
        assertEquals(3, AppData.getContinuityday(account));
    }

    @Test
    public void webPagesOpenWithTitleAndUrlAndBackGoesBack() {
        pairedWithStreakOf3();
        MainActivity main = meTab();
        // with no nick the tab shows the phone
        assertEquals(PHONE, text(tab(main, R.id.name)));
        // View ids are kept as strings in the table and parsed back. Each row is the tile, the
        // expected page title and the URL the WebView loads.
        String[][] pages = {{"" + R.id.vip, "会员中心", "https://www.babyalbum.example/m/app/my/membershipInterests/index.html"},
                {"" + R.id.about, "关于我们", "https://www.babyalbum.example/m/app/my/about/index.html"},
                {"" + R.id.questions, "常见问题", "https://www.babyalbum.example/m/app/my/commonProblem/"},
                {"" + R.id.sign_signed, "打卡规则", "https://www.babyapp.example/m/app/my/signIn/index.html"}};
        WebViewActivity web = null;
        for (String[] p : pages) {
            click(tab(main, Integer.parseInt(p[0])));
            Activity from = main;
            // The check-in rules page is not opened from the tab directly: the tile opens
            // SignMainActivity, and its rule action opens the web screen.
            if (p[0].equals("" + R.id.sign_signed)) {
                from = next(main, SignMainActivity.class);
                click(from.findViewById(R.id.action_rule));
            }
            web = next(from, WebViewActivity.class);
            assertEquals(p[1], text(web, R.id.title));
            assertEquals(p[2], shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        }
        // the page follows a link; back returns to the page, back again closes the screen
        WebView view = web.findViewById(R.id.webView);
        // After the loop, web is the rules page. Two history entries are pushed so that one back
        // press can go back inside the WebView.
        shadowOf(view).pushEntryToHistory(pages[3][2]);
        shadowOf(view).pushEntryToHistory(pages[3][2] + "#detail");
        // The first back goes back in the WebView's history and keeps the screen open; the second,
        // with no more history, finishes it.
        web.onBackPressed();
        assertEquals(pages[3][2], view.getUrl());
        assertFalse(web.isFinishing());
        web.onBackPressed();
        assertTrue(web.isFinishing());
    }

    @Test
    public void shareOffersTheAppLink() throws Exception {
        user = signedIn(PHONE);
        MainActivity main = meTab();
        click(tab(main, R.id.recom));
        MyFragment me = null;
        // Keeps the last MyFragment found, then reads the share action's private fields by
        // reflection, since no accessor is used here.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyFragment) {
                me = (MyFragment) f;
            }
        }
        // "shareAction" and "web" are read by their declared names, so renaming those fields
        // breaks this test.
        ShareAction share = field(me, "shareAction");
        UMWeb web = field(share, "web");
        assertEquals("https://www.babyalbum.example?channel=" + Share.MARKET, web.toUrl());
        assertEquals("萌宝相册", web.getTitle());
        assertEquals("记录宝宝成长的每一个精彩瞬间", web.getDescription());
        // The offered platforms must appear in this order.
        assertEquals(Arrays.asList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE),
                Arrays.asList((SHARE_MEDIA[]) field(share, "displayList")));
    }

    @Test
    public void accountManagerShowsTheNameAndSignsOut() {
        user = signedIn(PHONE);
        user.nick_name = "糖糖爸爸";
        MainActivity main = meTab();
        // Opens the account manager directly with an intent built from main, since no click path
        // to it is used here.
        AccountManagerActivity manager = launch(new Intent(main, AccountManagerActivity.class), AccountManagerActivity.class);
        assertEquals("糖糖爸爸", text(manager, R.id.name));
        click(manager.findViewById(R.id.exit));
        next(manager, LoginActivity.class);
        assertTrue(main.isFinishing());
        assertEquals(-1, SPUtils.get("userid", -1));
    }
}
