/*
 * Tests the app's start path from SplashActivity using the server and helpers inherited from
 * AppTest. The app reads the server address from the mengbao.server system property. Each test
 * sets that property before it launches the app, and one test changes it again while the app is
 * running. The tests cover a new user passing through the guide to login and the guide's page dots
 * as drawn pixels. They also cover the retry and quit choices shown when the server cannot be
 * reached, and a signed-in user who skips the guide.
 */
package com.w.mengbao;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.sdk.android.oss.OssManager;
import com.lzy.okgo.OkGo;
import com.w.mengbao.server.Accounts;
import com.w.mengbao.ui.activity.LoginActivity;
import com.w.mengbao.ui.activity.MainActivity;
import com.w.mengbao.ui.activity.SplashActivity;
import com.w.mengbao.ui.activity.WelcomeActivity;
import com.w.mengbao.utils.DataManager;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app starts from SplashActivity as a phone starts it. */
public class StartTest extends AppTest {

    @Test
    public void newUserGetsTheGuideThenLogin() {
        SplashActivity splash = launch(SplashActivity.class);
        WelcomeActivity welcome = next(splash, WelcomeActivity.class);
        // OSS was set up with the server's endpoint, bucket and the keys getKey() took out
        String url = OssManager.getInstance().getOssService().getUrl("k1");
        // "k1" is an arbitrary object key; the test checks only the URL's prefix and the key id
        // parameter.
        assertTrue(url, url.startsWith(server.url() + "/" + Accounts.BUCKET + "/"));
        // The trailing "&" requires the key id to be a whole parameter value, not the start of a
        // longer one.
        assertTrue(url, url.contains("OSSAccessKeyId=" + Accounts.ACCESS_KEY_ID + "&"));

        ViewPager pager = welcome.findViewById(R.id.viewPager);
        View start = welcome.findViewById(R.id.start);
        LinearLayout dots = welcome.findViewById(R.id.index_layout);
        // On the middle of the three pages the start button stays hidden, and the resource each
        // dot's background was created from shows which dot is selected.
        pager.setCurrentItem(1);
        assertEquals(View.GONE, start.getVisibility());
        assertEquals(R.drawable.guide_index_select, shadowOf(dots.getChildAt(1).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.guide_index_unselect, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());
        // Only the last page, index 2, shows the start button.
        pager.setCurrentItem(2);
        assertEquals(View.VISIBLE, start.getVisibility());
        click(start);
        next(welcome, LoginActivity.class);
        // The guide screen must finish itself when it hands over to LoginActivity.
        assertTrue(welcome.isFinishing());
    }

    /** On each guide page the current dot stands out from the picture behind it and from the other dots. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void eachGuidePageShowsWhichPageItIs() {
        WelcomeActivity welcome = next(launch(SplashActivity.class), WelcomeActivity.class);
        ViewPager pager = welcome.findViewById(R.id.viewPager);
        LinearLayout dots = welcome.findViewById(R.id.index_layout);
        View root = welcome.getWindow().getDecorView();
        Set<Integer> pictures = new HashSet<>();
        for (int page = 0; page < 3; page++) {
            // Passing false changes the page without animation, and idle() runs the posted work so
            // the drawing below shows the new page.
            pager.setCurrentItem(page, false);
            shadowOf(Looper.getMainLooper()).idle();
            // Real pixels need the NATIVE graphics mode set on this test.
            Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(screen));
            // (page + 1) % 3 always picks a dot other than the current one; for example, page 2
            // compares against dot 0.
            int current = pixel(screen, dots.getChildAt(page), 0), other = pixel(screen, dots.getChildAt((page + 1) % 3), 0);
            // the picture just left of the dots
            int picture = pixel(screen, dots, -dots.getWidth() / 2 - 4);
            pictures.add(picture);
            assertNotEquals(picture, current);
            assertNotEquals(picture, other);
            assertNotEquals(other, current);
        }
        // Three different colours at the same spot show that each page drew a different picture.
        assertEquals(3, pictures.size());
    }

    /** The colour on screen at the centre of v, moved dx to the side. */
    private static int pixel(Bitmap screen, View v, int dx) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // Window coordinates match the decor-view bitmap's; getPixel throws if the point falls
        // outside it.
        return screen.getPixel(at[0] + v.getWidth() / 2 + dx, at[1] + v.getHeight() / 2);
    }

    @Test
    public void serverDownShowsRetryThatWorksOnceTheServerAnswers() {
        // Port 1 on loopback is where nothing is expected to listen, so the splash screen's
        // request fails.
        System.setProperty("mengbao.server", "http://127.0.0.1:1");
        SplashActivity splash = launch(SplashActivity.class);
        waitUntil("the retry dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The property is pointed back at the stub server before retry is clicked, so the retried
        // request gets an answer.
        System.setProperty("mengbao.server", server.url());
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        next(splash, WelcomeActivity.class);
    }

    @Test
    public void quitOnTheRetryDialogEndsTheApp() {
        System.setProperty("mengbao.server", "http://127.0.0.1:1");
        SplashActivity splash = launch(SplashActivity.class);
        waitUntil("the retry dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The negative button is the quit choice.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void returningUserGoesStraightToTheMainScreen() {
        // A stored sign-in for this phone number must send the app to MainActivity without the
        // guide.
        signedIn("13800000001");
        SplashActivity splash = launch(SplashActivity.class);
        next(splash, MainActivity.class);
        // The saved token must be sent as OkGo's common "token" header.
        assertEquals(DataManager.getInstance().getToken(), OkGo.getInstance().getCommonHeaders().get("token"));
    }
}
