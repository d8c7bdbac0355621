/*
 * Plays a user through the login screens under Robolectric against the per-test server from
 * AppTest, then checks both what the screens show and what the server recorded. Most tests reach
 * the login screen through splash and welcome, read users and SMS codes from the server while
 * holding its lock, and check that one token is stored alike in SPUtils, DataManager, the OkGo
 * headers and the server. One test swaps RxJava's computation scheduler for a TestScheduler so
 * that the SMS countdown runs on a clock the test moves by hand. resetRx puts the default
 * schedulers back after every test.
 */
package com.w.mengbao;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.w.mengbao.server.Accounts;
import com.w.mengbao.ui.activity.AddBabyActivity;
import com.w.mengbao.ui.activity.BindPhoneActivity;
import com.w.mengbao.ui.activity.ChangeUserNickActivity;
import com.w.mengbao.ui.activity.ForgetPwActivity;
import com.w.mengbao.ui.activity.LoginActivity;
import com.w.mengbao.ui.activity.MainActivity;
import com.w.mengbao.ui.activity.RegisterActivity;
import com.w.mengbao.ui.activity.SplashActivity;
import com.w.mengbao.ui.activity.UserInfoActivity;
import com.w.mengbao.ui.activity.WelcomeActivity;
import com.w.mengbao.utils.DataManager;
import com.w.mengbao.utils.SPUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import io.reactivex.Scheduler;
import io.reactivex.functions.Function;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Password and SMS login, registration, forgotten password, third-party login, expired login. */
public class AuthTest extends AppTest {

    @After
    public void resetRx() {
        // Drops the TestScheduler handler that
        // smsCodeFailureResetsTheCountdownAndOldUserGoesToMain installs, so later tests in the
        // same process get real schedulers again; JUnit runs this before the base class's
        // stopServer.
        RxJavaPlugins.reset();
    }

    // ---- main paths ----

    @Test
    public void passwordLoginStoresTheLoginAndOpensMain() {
        // The account must exist on the server before the screens open, since a password login
        // only signs in a known phone.
        Accounts.User user = newUser("13800000001", "abc123");
        LoginActivity login = toLogin();
        EditText phone = login.findViewById(R.id.et_phone1);
        EditText pw = login.findViewById(R.id.et_pw);
        View button = login.findViewById(R.id.login);
        // The button turns on as soon as both fields hold text, even with a 10-digit phone; the
        // phone's length is only checked on the click, which sets the field's error instead of
        // sending anything.
        assertFalse(button.isEnabled());
        type(phone, "1380000000");
        assertFalse(button.isEnabled());
        type(pw, "abc124");
        assertTrue(button.isEnabled());
        click(button);
        // getError is a CharSequence and may be null; String.valueOf turns it into a comparable
        // string ("null" when there is no error).
        assertEquals(str(R.string.register_txt10), String.valueOf(phone.getError()));
        type(phone, "13800000001");
        click(button);
        // A wrong password does reach the server; the toast carries the server's own text, and its
        // reply arrives on another thread, so the test polls for it.
        waitUntil("the server's message", () -> "密码错误".equals(toast()));
        type(pw, "abc123");
        click(button);
        next(login, MainActivity.class);
        assertTrue(login.isFinishing());
        // The same token has to end up in four places: DataManager, the stored preferences, OkGo's
        // common header sent with every request, and the server's token table.
        String token = DataManager.getInstance().getToken();
        assertEquals(token, SPUtils.get("token_sp", ""));
        assertEquals(token, OkGo.getInstance().getCommonHeaders().get("token"));
        assertEquals(user.id, DataManager.getInstance().getUserId());
        assertEquals(user.id, SPUtils.get("userid", -1));
        // The server answers on its own threads, so its maps are only read while holding
        // server.lock().
        synchronized (server.lock()) {
            assertSame(user, server.accounts.userByToken(token));
        }
    }

    @Test
    public void smsLoginOfANewPhoneOpensAddBaby() {
        LoginActivity login = toLogin();
        // Tapping the SMS tab hides the password phone field and shows a second phone field with
        // its own code button.
        click(login.findViewById(R.id.sm_login_layout));
        EditText phone = login.findViewById(R.id.et_phone2);
        TextView getcode = login.findViewById(R.id.getcode);
        assertEquals(View.GONE, login.findViewById(R.id.et_phone1).getVisibility());
        assertEquals(View.VISIBLE, phone.getVisibility());
        click(getcode);
        assertEquals(str(R.string.register_txt4), String.valueOf(phone.getError()));
        // Eleven digits are not enough: a number starting with 12 is refused with the same format
        // error as a short number.
        type(phone, "12800000001");
        click(getcode);
        assertEquals(str(R.string.register_txt10), String.valueOf(phone.getError()));
        type(phone, "13800000011");
        // With no active network the code button shows net_error and stays enabled, so no request
        // was made; the old network info is kept to be put back.
        NetworkInfo up = network(null);
        click(getcode);
        assertEquals(str(R.string.net_error), toast());
        assertTrue(getcode.isEnabled());
        network(up);
        click(getcode);
        // Once a code is requested the button is disabled at once and its label counts down from
        // 60 seconds.
        assertFalse(getcode.isEnabled());
        waitUntil("the countdown", () -> "60秒后重新获取".equals(getcode.getText().toString()));
        type(login.findViewById(R.id.et_code), code("13800000011"));
        click(login.findViewById(R.id.login));
        // A phone the server has never seen is created as a new user by the SMS login, which then
        // goes to adding a baby rather than to Main.
        next(login, AddBabyActivity.class);
        assertNotNull(server.userByPhone("13800000011"));
        assertTrue(DataManager.getInstance().getToken().length() > 0);
    }

    @Test
    public void registrationSignsInAtOnceAndOpensAddBaby() {
        LoginActivity login = toLogin();
        click(login.findViewById(R.id.register));
        RegisterActivity reg = next(login, RegisterActivity.class);
        EditText pw = reg.findViewById(R.id.et_pw);
        EditText pw2 = reg.findViewById(R.id.et_pw_again);
        type(reg.findViewById(R.id.et_phone), "13800000021");
        click(reg.findViewById(R.id.getcode));
        type(reg.findViewById(R.id.et_code), code("13800000021"));
        // A 3-character password still enables the button; the length rule is checked on the click
        // and reported on the password field.
        type(pw, "abc");
        type(pw2, "abc");
        View button = reg.findViewById(R.id.register);
        assertTrue(button.isEnabled());
        click(button);
        assertEquals(str(R.string.register_txt5), String.valueOf(pw.getError()));
        type(pw, "abc123");
        type(pw2, "abc124");
        click(button);
        assertEquals(str(R.string.register_txt19), String.valueOf(pw2.getError()));
        type(pw2, "abc123");
        click(button);
        // Registration closes its own screen once the server accepts it, storing the password
        // exactly as typed.
        waitUntil("registration", reg::isFinishing);
        assertEquals("abc123", server.userByPhone("13800000021").password);
        // Login started registration for a result; handing that result back makes it fill in the
        // phone and open AddBaby with a token already set.
        returnResult(login, reg);
        next(login, AddBabyActivity.class);
        assertEquals("13800000021", ((EditText) login.findViewById(R.id.et_phone1)).getText().toString());
        assertTrue(DataManager.getInstance().getToken().length() > 0);
    }

    @Test
    public void forgottenPasswordIsResetAndFilledIntoLogin() {
        newUser("13800000031", "old111");
        LoginActivity login = toLogin();
        click(login.findViewById(R.id.forget));
        ForgetPwActivity forget = next(login, ForgetPwActivity.class);
        type(forget.findViewById(R.id.et_phone), "13800000031");
        click(forget.findViewById(R.id.getcode));
        type(forget.findViewById(R.id.et_code), code("13800000031"));
        type(forget.findViewById(R.id.et_pw), "new222");
        type(forget.findViewById(R.id.et_pw1), "new222");
        click(forget.findViewById(R.id.sure));
        waitUntil("the reset", forget::isFinishing);
        // The reset changes the stored password; handing the result to login then toasts
        // common_txt15 and fills both fields, so a bare tap on login reaches Main.
        assertEquals("new222", server.userByPhone("13800000031").password);
        returnResult(login, forget);
        assertEquals(str(R.string.common_txt15), toast());
        assertEquals("13800000031", ((EditText) login.findViewById(R.id.et_phone1)).getText().toString());
        assertEquals("new222", ((EditText) login.findViewById(R.id.et_pw)).getText().toString());
        click(login.findViewById(R.id.login));
        next(login, MainActivity.class);
    }

    @Test
    public void unknownWeChatAccountBindsAPhoneThenAddBaby() {
        LoginActivity login = toLogin();
        click(login.findViewById(R.id.weixin_login));
        BindPhoneActivity bind = next(login, BindPhoneActivity.class);
        String uid = bind.getIntent().getStringExtra("uid");
        // The uid passed to the bind screen must match the one thirdPartyUid rebuilds from the
        // device's ANDROID_ID.
        assertEquals(thirdPartyUid("WEIXIN"), uid);
        View sure = bind.findViewById(R.id.sure);
        type(bind.findViewById(R.id.et_phone), "13800000041");
        // A phone alone leaves the confirm button off; it only turns on once a code is typed as
        // well.
        assertFalse(sure.isEnabled());
        click(bind.findViewById(R.id.getcode));
        type(bind.findViewById(R.id.et_code), code("13800000041"));
        click(sure);
        next(bind, AddBabyActivity.class);
        // The bind screen opens AddBaby itself and also finishes with RESULT_OK, which makes the
        // waiting login screen finish too.
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(bind).getResultCode());
        returnResult(login, bind);
        assertTrue(login.isFinishing());
        synchronized (server.lock()) {
            // WeChat links are keyed "1:" plus the uid on the server (QQ uses "2:"); the linked
            // user takes the nick name passed to the bind screen and sex "1".
            Accounts.User user = server.accounts.thirdParty.get("1:" + uid);
            assertEquals("13800000041", user.phone);
            assertEquals(bind.getIntent().getStringExtra("name"), user.nick_name);
            assertEquals("1", user.sex);
            assertSame(user, server.accounts.userByToken(DataManager.getInstance().getToken()));
        }
    }

    @Test
    public void aProfileAnswerThatCannotBeReadAfterBindingIsReported() {
        LoginActivity login = toLogin();
        click(login.findViewById(R.id.weixin_login));
        BindPhoneActivity bind = next(login, BindPhoneActivity.class);
        type(bind.findViewById(R.id.et_phone), "13800000042");
        click(bind.findViewById(R.id.getcode));
        type(bind.findViewById(R.id.et_code), code("13800000042"));
        // The next editUserInfo call, the profile update that follows binding, gets an HTML page
        // instead of JSON.
        server.answerOnce("editUserInfo", "<html>502 Bad Gateway</html>");
        click(bind.findViewById(R.id.sure));
        waitUntil("the parse error", () -> str(R.string.parse_error).equals(toast()));
        // A reply that cannot be parsed shows parse_error and keeps the bind screen open.
        assertFalse(bind.isFinishing());
    }

    @Test
    public void expiredLoginEndsTheSessionAndClosesTheScreens() {
        // signedIn stores a token and user id, so splash skips welcome and goes straight to Main.
        Accounts.User user = signedIn("13800000051");
        MainActivity main = next(launch(SplashActivity.class), MainActivity.class);
        click(main.findViewById(R.id.mine));
        waitUntil("the user info", () -> DataManager.getInstance().getUserInfo() != null);
        click(main.findViewById(R.id.userinfo));
        UserInfoActivity info = next(main, UserInfoActivity.class);
        click(info.findViewById(R.id.nick_layout));
        ChangeUserNickActivity nick = next(info, ChangeUserNickActivity.class);
        synchronized (server.lock()) {
            // Clearing the server's tokens makes every later call with the stored token fail as an
            // expired login.
            server.accounts.tokens.clear();
        }
        type(nick.findViewById(R.id.et_name), "momo");
        click(nick.findViewById(R.id.save));
        // The expired reply makes Main start the login screen, finish all three open screens and
        // drop the stored user id back to its default of -1; the nick is never saved on the
        // server.
        next(main, LoginActivity.class);
        assertTrue(ShadowToast.showedToast("抱歉，登录过期了，请重新登录！"));
        assertTrue(main.isFinishing());
        assertTrue(info.isFinishing());
        assertTrue(nick.isFinishing());
        assertEquals(-1, SPUtils.get("userid", -1));
        assertNull(user.nick_name);
    }

    // ---- rules and error paths ----

    @Test
    public void smsCodeFailureResetsTheCountdownAndOldUserGoesToMain() {
        // With the computation scheduler replaced, the countdown's timer only moves when the test
        // advances the clock or triggers actions.
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(new Function<Scheduler, Scheduler>() {
            @Override
            public Scheduler apply(Scheduler s) {
                return clock;
            }
        });
        newUser("13800000061", "abc123");
        LoginActivity login = launch(LoginActivity.class);
        click(login.findViewById(R.id.sm_login_layout));
        TextView getcode = login.findViewById(R.id.getcode);
        type(login.findViewById(R.id.et_phone2), "13800000061");
        // the code request fails: the button is free again and no tick comes any more
        System.setProperty("mengbao.server", "http://127.0.0.1:1");
        // performClick without idling the looper, so the disabled state checked next is the one
        // set during the click itself.
        getcode.performClick();
        assertFalse(getcode.isEnabled());
        waitUntil("the failure", () -> str(R.string.register_txt12).equals(toast()));
        assertTrue(getcode.isEnabled());
        // Five seconds on the clock after the failure must bring no tick: the label is still the
        // plain register_txt9 text.
        clock.advanceTimeBy(5, TimeUnit.SECONDS);
        settle(100);
        assertEquals(str(R.string.register_txt9), getcode.getText().toString());
        // sent: 60 s of countdown on the scheduler's clock, then the button is free again
        System.setProperty("mengbao.server", server.url());
        click(getcode);
        // The countdown is only scheduled once the server's reply reaches the app, at an unknown
        // moment, so each poll triggers whatever the clock already has due.
        waitUntil("the first tick", () -> {
            clock.triggerActions();
            return "60秒后重新获取".equals(getcode.getText().toString());
        });
        // Worked through: the label reads 60 at time 0, and after 59 more seconds it reads 1 with
        // the button still off; one more second re-enables it and restores register_txt9.
        clock.advanceTimeBy(59, TimeUnit.SECONDS);
        waitUntil("the last tick", () -> "1秒后重新获取".equals(getcode.getText().toString()));
        assertFalse(getcode.isEnabled());
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        waitUntil("the end", getcode::isEnabled);
        assertEquals(str(R.string.register_txt9), getcode.getText().toString());
        // a wrong code shows the server's message; the right one opens Main for a known user
        String code = code("13800000061");
        // Picks a code that is sure to differ from the one the server sent.
        type(login.findViewById(R.id.et_code), code.equals("111111") ? "222222" : "111111");
        click(login.findViewById(R.id.login));
        waitUntil("the server's message", () -> "验证码错误或已失效".equals(toast()));
        type(login.findViewById(R.id.et_code), code);
        click(login.findViewById(R.id.login));
        next(login, MainActivity.class);
    }

    @Test
    public void forgetPwChecksItsInput() {
        // Unlike registration, this screen reports most input errors as toasts; only the empty
        // phone lands on the field itself.
        ForgetPwActivity forget = launch(ForgetPwActivity.class);
        EditText phone = forget.findViewById(R.id.et_phone);
        View sure = forget.findViewById(R.id.sure);
        TextView getcode = forget.findViewById(R.id.getcode);
        click(sure);
        assertEquals(str(R.string.register_txt4), String.valueOf(phone.getError()));
        type(phone, "13800000071");
        click(sure);
        // Checks run in a fixed order: phone, then code (login_txt13), then password length
        // (register_txt5), then the repeated password (register_txt19).
        assertEquals(str(R.string.login_txt13), toast());
        type(forget.findViewById(R.id.et_code), "123456");
        type(forget.findViewById(R.id.et_pw), "ab");
        click(sure);
        assertEquals(str(R.string.register_txt5), toast());
        type(forget.findViewById(R.id.et_pw), "abc123");
        type(forget.findViewById(R.id.et_pw1), "abc124");
        click(sure);
        assertEquals(str(R.string.register_txt19), toast());
        // a phone the server does not know: its message, and the button is free again
        getcode.performClick();
        assertFalse(getcode.isEnabled());
        waitUntil("the server's message", () -> "该手机号未注册".equals(toast()));
        assertTrue(getcode.isEnabled());
        assertFalse(forget.isFinishing());
    }

    @Test
    public void knownThirdPartyAccountAndBoundOldPhoneGoToMain() {
        Accounts.User user = newUser("13800000081", "abc123");
        synchronized (server.lock()) {
            // Links the QQ uid to an existing user beforehand, so the QQ login needs no binding
            // and goes straight to Main.
            server.accounts.thirdParty.put("2:" + thirdPartyUid("QQ"), user);
        }
        LoginActivity login = launch(LoginActivity.class);
        click(login.findViewById(R.id.qq_login));
        next(login, MainActivity.class);
        synchronized (server.lock()) {
            assertSame(user, server.accounts.userByToken(DataManager.getInstance().getToken()));
        }
        // WeChat is not linked yet: binding it to the same phone is no new user
        LoginActivity again = launch(LoginActivity.class);
        click(again.findViewById(R.id.weixin_login));
        BindPhoneActivity bind = next(again, BindPhoneActivity.class);
        type(bind.findViewById(R.id.et_phone), "13800000081");
        click(bind.findViewById(R.id.getcode));
        type(bind.findViewById(R.id.et_code), code("13800000081"));
        // Binding WeChat to a phone that already has a user links it to that same user and opens
        // Main instead of AddBaby.
        click(bind.findViewById(R.id.sure));
        next(bind, MainActivity.class);
        synchronized (server.lock()) {
            assertSame(user, server.accounts.thirdParty.get("1:" + thirdPartyUid("WEIXIN")));
        }
    }

    @Test
    public void expiredLoginAtStartEndsTheSessionOnce() {
        signedIn("13800000091");
        synchronized (server.lock()) {
            server.accounts.tokens.clear();
        }
        // getFamily, the gallery's calls and the mine tab's getUserInfo all answer 602
        MainActivity main = next(launch(SplashActivity.class), MainActivity.class);
        click(main.findViewById(R.id.mine));
        // Several calls fail as expired at once, yet only one login screen is started: after
        // settling, Main has started nothing more.
        next(main, LoginActivity.class);
        settle(500);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    // ---- helpers ----

    private LoginActivity toLogin() {
        // With no stored login, splash leads to the welcome pager; its start button is tapped on
        // page 2.
        WelcomeActivity welcome = next(launch(SplashActivity.class), WelcomeActivity.class);
        ((ViewPager) welcome.findViewById(R.id.viewPager)).setCurrentItem(2);
        click(welcome.findViewById(R.id.start));
        return next(welcome, LoginActivity.class);
    }

    private Accounts.User newUser(String phone, String password) {
        synchronized (server.lock()) {
            return server.accounts.createUser(phone, password);
        }
    }

    /** The SMS code the server sent to this phone. */
    private String code(final String phone) {
        // The server records the code when the request reaches it on another thread, so the test
        // waits for it before reading.
        waitUntil("an SMS code", () -> server.lastCode(phone) != null);
        return server.lastCode(phone);
    }

    /** The uid the sign-in stand-in gives on this device. */
    private String thirdPartyUid(String platform) {
        // Builds the uid as the platform, a dash and the device's ANDROID_ID, or "unknown" when
        // that id is null or empty; e.g. "QQ-unknown".
        String id = Settings.Secure.getString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID);
        return platform + "-" + (id == null || id.isEmpty() ? "unknown" : id);
    }

    private NetworkInfo network(NetworkInfo info) {
        // Sets the active network info (null meaning no network) and returns what was active so
        // the caller can put it back.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo old = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(info);
        return old;
    }

    private static String str(int id) {
        // Looks up the string resource in the running application, so assertions use the same text
        // the app shows.
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
