package com.w.mengbao;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.lzy.okgo.OkGo;
import com.w.mengbao.server.Accounts;
import com.w.mengbao.server.Families;
import com.w.mengbao.server.StubServer;
import com.w.mengbao.utils.DataManager;
import com.w.mengbao.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: a fresh stand-in server per test, that the app reaches through the
 * setting mengbao.server, and the moves a user makes between screens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public abstract class AppTest {
    protected StubServer server;
    /** ids of what a test adds to the server itself */
    protected int nextId = 100;

    @Before
    public void startServer() {
        Schedulers.start();
        server = StubServer.start();
        System.setProperty("mengbao.server", server.url());
        // the user allows what MainActivity asks for at its start
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void stopServer() {
        // Nothing the test left running answers after it: Robolectric would run the answer or the
        // countdown tick at the next test's start, before its application exists.
        OkGo.getInstance().getOkHttpClient().dispatcher().cancelAll();
        Schedulers.shutdown();
        server.stop();
        System.clearProperty("mengbao.server");
    }

    /** Runs the main looper, 10 ms of app time a step, until cond holds; replies arrive on other threads. */
    protected void waitUntil(String what, BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (cond.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Lets the app run for a while of its own time (delays, replies that may or may not come). */
    protected void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    protected <T extends Activity> T launch(Class<T> cls) {
        return Robolectric.buildActivity(cls).setup().get();
    }

    protected <T extends Activity> T launch(Intent intent, Class<T> cls) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Waits until from starts another screen and brings that screen up, as the system would. */
    protected <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = nextIntent(from);
        assertNotNull("no screen started", intent.getComponent());
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return launch(intent, cls);
    }

    /** The next screen started, passing over AndPermission's request screen, which nothing answers here. */
    protected Intent nextIntent(final Activity from) {
        waitUntil("a screen started by " + from.getClass().getSimpleName(), () -> {
            Intent intent = shadowOf(from).peekNextStartedActivity();
            while (intent != null && intent.getComponent() != null
                    && intent.getComponent().getClassName().startsWith("com.yanzhenjie.permission.")) {
                shadowOf(from).getNextStartedActivity();
                intent = shadowOf(from).peekNextStartedActivity();
            }
            return intent != null;
        });
        return shadowOf(from).getNextStartedActivity();
    }

    /** Hands the result that callee finished with back to caller, which started it for a result. */
    protected void returnResult(Activity caller, Activity callee) {
        shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(),
                shadowOf(callee).getResultIntent());
    }

    protected void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void type(EditText field, String text) {
        field.setText(text);
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** A user the server knows, signed in on this device as a returning user is. */
    protected Accounts.User signedIn(String phone) {
        Accounts.User user;
        String token;
        synchronized (server.lock()) {
            user = server.accounts.createUser(phone, "abc123");
            token = server.accounts.issueToken(user);
        }
        SPUtils.put("token_sp", token);
        SPUtils.put("userid", user.id);
        DataManager.init();
        return user;
    }

    /** A group the owner manages, with these babies, as the server makes it. */
    protected Families.Group group(Accounts.User owner, String relation, String... babies) {
        Families.Group g = new Families.Group();
        g.id = nextId++;
        g.creatorId = owner.id;
        join(g, owner, relation, Families.ROLE_ADMIN);
        for (String name : babies) {
            Families.Baby b = new Families.Baby();
            b.id = nextId++;
            b.gid = g.id;
            b.userId = owner.id;
            b.bName = name;
            b.birthday = "2020-01-01";
            g.babys.add(b);
        }
        server.groups().add(g);
        return g;
    }

    protected Families.Member join(Families.Group g, Accounts.User u, String relation, int role) {
        Families.Member m = new Families.Member();
        m.id = nextId++;
        m.uid = u.id;
        m.relation = relation;
        m.role = role;
        g.members.add(m);
        return m;
    }
}
