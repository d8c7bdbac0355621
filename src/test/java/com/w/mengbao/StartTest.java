package com.w.mengbao;

import android.content.DialogInterface;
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
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 5: the app starts from SplashActivity as a phone starts it. */
public class StartTest extends AppTest {

    @Test
    public void newUserGetsTheGuideThenLogin() {
        SplashActivity splash = launch(SplashActivity.class);
        WelcomeActivity welcome = next(splash, WelcomeActivity.class);
        // OSS was set up with the server's endpoint, bucket and the keys getKey() took out
        String url = OssManager.getInstance().getOssService().getUrl("k1");
        assertTrue(url, url.startsWith(server.url() + "/" + Accounts.BUCKET + "/"));
        assertTrue(url, url.contains("OSSAccessKeyId=" + Accounts.ACCESS_KEY_ID + "&"));

        ViewPager pager = welcome.findViewById(R.id.viewPager);
        View start = welcome.findViewById(R.id.start);
        LinearLayout dots = welcome.findViewById(R.id.index_layout);
        pager.setCurrentItem(1);
        assertEquals(View.GONE, start.getVisibility());
        assertEquals(R.drawable.guide_index_select, shadowOf(dots.getChildAt(1).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.guide_index_unselect, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());
        pager.setCurrentItem(2);
        assertEquals(View.VISIBLE, start.getVisibility());
        click(start);
        next(welcome, LoginActivity.class);
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void serverDownShowsRetryThatWorksOnceTheServerAnswers() {
        System.setProperty("mengbao.server", "http://127.0.0.1:1");
        SplashActivity splash = launch(SplashActivity.class);
        waitUntil("the retry dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        System.setProperty("mengbao.server", server.url());
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        next(splash, WelcomeActivity.class);
    }

    @Test
    public void quitOnTheRetryDialogEndsTheApp() {
        System.setProperty("mengbao.server", "http://127.0.0.1:1");
        SplashActivity splash = launch(SplashActivity.class);
        waitUntil("the retry dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void returningUserGoesStraightToTheMainScreen() {
        signedIn("13800000001");
        SplashActivity splash = launch(SplashActivity.class);
        next(splash, MainActivity.class);
        assertEquals(DataManager.getInstance().getToken(), OkGo.getInstance().getCommonHeaders().get("token"));
    }
}
