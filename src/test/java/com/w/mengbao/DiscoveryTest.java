/*
 * Tests the discovery pages — baby food recipes, story video sets and system messages — by driving
 * real screens under Robolectric against the per-test server and reading what the user would see.
 * texts and find walk a view tree depth-first and skip every view that is not VISIBLE together
 * with its children; tap finds a label that way and clicks the nearest view that has a click
 * listener. Host shows the story fragments on their own, and noFoodData gives each test a new
 * FoodDataManager. The tall-screen qualifier lets whole lists be laid out, so their rows count as
 * shown.
 */
package com.w.mengbao;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.w.mengbao.entity.food.FoodDataManager;
import com.w.mengbao.ui.activity.DetailActivity;
import com.w.mengbao.ui.activity.MainActivity;
import com.w.mengbao.ui.activity.MessageDetailActivity;
import com.w.mengbao.ui.activity.PlayStoryActivity;
import com.w.mengbao.ui.activity.RecomFoodListActivity;
import com.w.mengbao.ui.activity.SplashActivity;
import com.w.mengbao.ui.activity.StoryDetailActivity;
import com.w.mengbao.ui.fragment.BabyFoodFragment;
import com.w.mengbao.ui.fragment.BabyTeacherFragment;
import com.w.mengbao.ui.fragment.DiscoveryFragment;
import com.w.mengbao.ui.fragment.WatchFragment;
import com.w.mengbao.ui.widget.SampleCoverVideo;
import com.w.mengbao.utils.DateFormater;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Baby food, story videos, messages (a tall screen, so that whole lists show). */
@Config(qualifiers = "h2000dp")
public class DiscoveryTest extends AppTest {

    /** A plain screen hosting the fragment named by the extra "fragment" (nothing in the app hosts the story tabs). */
    public static class Host extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // AppCompat needs its theme set before super.onCreate, or creating the activity fails.
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
            FrameLayout box = new FrameLayout(this);
            box.setId(R.id.container);
            setContentView(box);
            // The fragment is built by class name from the intent extra; commitNow adds it at
            // once, so its views exist when launch returns.
            getSupportFragmentManager().beginTransaction().add(R.id.container,
                    Fragment.instantiate(this, getIntent().getStringExtra("fragment"))).commitNow();
        }
    }

    /** The food data is read once per process: start each test without it, as the app starts. */
    @Before
    public void noFoodData() {
        // Replaces the static foodDataManager field of FoodDataManager's nested Holder class with
        // a new instance, so data read by an earlier test in the same process is gone.
        ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(getClass().getClassLoader(),
                FoodDataManager.class.getName() + "$Holder"), "foodDataManager",
                ReflectionHelpers.callConstructor(FoodDataManager.class));
    }

    // ---- baby food (tab 1, page 0) ----

    @Test
    public void babyFoodMonthsAndRecipeSteps() {
        View food = babyFood();
        assertEquals("月龄食谱", text(food, R.id.food_month_txt));
        assertTrue(texts(food).containsAll(Arrays.asList("高铁米粉", "南瓜泥", "宝宝的第一口辅食，补铁又不易过敏。")));

        tap(food, "切换月龄");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's month list fills in after it opens, so the test waits until its last entry,
        // 12个月, is shown.
        waitUntil("the months", () -> texts(dialog.getWindow().getDecorView()).contains("12个月"));
        tap(dialog.getWindow().getDecorView(), "8个月");
        // Picking a month closes the dialog and reloads the recipes, so the first month's dishes
        // are no longer shown.
        assertFalse(dialog.isShowing());
        waitUntil("month 8's recipes", () -> texts(food).contains("山药粥"));
        assertEquals("8个月食谱", text(food, R.id.food_month_txt));
        assertFalse(texts(food).contains("高铁米粉"));
        // the dialog, opened again, tells the month now shown
        tap(food, "切换月龄");
        // Opening the picker again shows the same dialog object; tapping the month already shown
        // leaves it open.
        assertTrue(dialog.isShowing());
        assertTrue(texts(dialog.getWindow().getDecorView()).toString(), texts(dialog.getWindow().getDecorView()).contains("当前：8个月食谱"));
        tap(dialog.getWindow().getDecorView(), "8个月");
        assertTrue(dialog.isShowing());
        dialog.dismiss();

        tap(food, "山药粥");
        // A screen started from the fragment counts as started by its activity, so the next screen
        // is read from main.
        DetailActivity detail = next(main, DetailActivity.class);
        View page = detail.getWindow().getDecorView();
        waitUntil("the steps", () -> texts(page).contains("3. 一起小火煮成稠粥。"));
        List<String> seen = texts(page);
        // A recipe with three steps shows each step's text, the numbers 1 to 3 and "/3"; the
        // absence of "4" checks that no extra step appears.
        assertTrue(seen.toString(), seen.containsAll(Arrays.asList("山药粥", "共3个步骤", "健脾养胃，软糯好消化。",
                "1. 大米泡30分钟。", "2. 山药去皮切小丁。", "1", "2", "3", "/3")));
        assertFalse(seen.contains("4"));
        // back, and the recipe opens again with its intro
        click(toolbarBack(detail));
        assertTrue(detail.isFinishing());
        tap(food, "山药粥");
        View again = next(main, DetailActivity.class).getWindow().getDecorView();
        waitUntil("the steps", () -> texts(again).containsAll(Arrays.asList("共3个步骤", "健脾养胃，软糯好消化。")));
    }

    @Test
    public void eachShortcutListsItsRecommendedFoods() {
        // Each row pairs a shortcut label with the two foods its list must show.
        View food = babyFood();
        String[][] lists = {{"便秘", "红薯泥", "火龙果泥"}, {"发烧", "米汤", "梨水"}, {"咳嗽", "冰糖炖梨", "白萝卜水"},
                {"长牙", "磨牙棒", "蒸苹果条"}, {"腹泻", "焦米粥", "蒸苹果泥"}};
        for (String[] list : lists) {
            tap(food, list[0]);
            RecomFoodListActivity recom = next(main, RecomFoodListActivity.class);
            View page = recom.getWindow().getDecorView();
            waitUntil(list[0] + "'s foods", () -> texts(page).contains(list[2]));
            List<String> seen = texts(page);
            assertTrue(seen.toString(), seen.containsAll(Arrays.asList("宝宝" + list[0] + "吃什么", list[1], list[2])));
            // Worked number: one heading plus two texts for each of the two foods gives 1 + 2 * 2
            // = 5 shown texts, so no other food is listed.
            assertEquals(seen.toString(), 1 + 2 * 2, seen.size());
        }
    }

    @Test
    public void leavingBeforeTheFoodIsReadCrashesNothing() {
        signedIn("13800000012");
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class,
                nextIntent(launch(SplashActivity.class))).setup();
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Exceptions thrown on other threads would not fail the test by themselves, so the default
        // handler records them; the old handler is put back in finally.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            // the food page starts reading its data; the user leaves before it is read
            synchronized (FoodDataManager.getInstance()) {
                click(c.get().findViewById(R.id.discovery));
                c.pause().stop().destroy();
            }
            // A non-empty list for id 1 marks the read as done; settling afterwards lets anything
            // it posted to the main looper run.
            waitUntil("the food read", () -> !FoodDataManager.getInstance().getRecomFoodsById(1).isEmpty());
            settle(300);
            assertTrue(crashes.toString(), crashes.isEmpty());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    /**
     * Set by babyFood and used by its callers to see which screens the food page starts.
     */
    private MainActivity main;

    /** Signs in, opens tab 1 and waits for the first month's recipes; returns the page's view. */
    private View babyFood() {
        signedIn("13800000012");
        main = next(launch(SplashActivity.class), MainActivity.class);
        click(main.findViewById(R.id.discovery));
        // The discovery tab's fragment is found by its class-name tag; the food page is one of its
        // child fragments.
        Fragment teacher = main.getSupportFragmentManager().findFragmentByTag(BabyTeacherFragment.class.getName());
        Fragment food = null;
        for (Fragment f : teacher.getChildFragmentManager().getFragments()) {
            if (f instanceof BabyFoodFragment) {
                food = f;
            }
        }
        View view = food.getView();
        // The first month's recipes arrive after the page is created, so this waits for one of
        // them.
        waitUntil("the recipes", () -> texts(view).contains("高铁米粉"));
        return view;
    }

    // ---- story videos ----

    @Test
    public void storySetsOpenTheirVideosAndPlayOne() {
        Host host = host(DiscoveryFragment.class);
        waitUntil("the story sets", () -> texts(host.getWindow().getDecorView()).contains("格林童话故事"));
        assertTrue(texts(host.getWindow().getDecorView()).containsAll(Arrays.asList("经典童话故事一", "经典童话故事二", "幼儿经典故事大王")));

        tap(host.getWindow().getDecorView(), "经典童话故事二");
        Intent intent = nextIntent(host);
        // The second set's id is passed to the detail screen as "pid".
        assertEquals("TH2", intent.getStringExtra("pid"));
        StoryDetailActivity story = launch(intent, StoryDetailActivity.class);
        View page = story.getWindow().getDecorView();
        waitUntil("the videos", () -> texts(page).contains("拇指姑娘"));
        assertTrue(texts(page).containsAll(Arrays.asList("经典童话故事二", "白雪公主", "灰姑娘")));

        tap(page, "灰姑娘");
        PlayStoryActivity play = next(story, PlayStoryActivity.class);
        SampleCoverVideo video = play.findViewById(R.id.video);
        assertEquals("灰姑娘", video.getTitleTextView().getText().toString());
        // The player gets the server's media URL for the tapped video; it is read from the video
        // view's private mUri field.
        assertEquals(server.url() + "/media/v22.avi", ReflectionHelpers.getField(video.getVideoView(), "mUri").toString());
        // The video is only preparing, which shows the player has started on the URL.
        assertEquals(SampleCoverVideo.CURRENT_STATE_PREPAREING, video.getCurrentState());
        click(video.getBackButton());
        assertTrue(play.isFinishing());
    }

    @Test
    public void watchTabOpensTheSetTapped() {
        Host host = host(WatchFragment.class);
        waitUntil("the story sets", () -> texts(host.getWindow().getDecorView()).containsAll(
                Arrays.asList("经典童话故事一", "经典童话故事二", "幼儿经典故事大王", "格林童话故事")));
        // a set whose videos are all gone: the search finds none, and nothing opens
        server.catalog.data.getAsJsonArray("story_sets").get(0).getAsJsonObject().add("videos", new JsonArray());
        tap(host.getWindow().getDecorView(), "经典童话故事一");
        // Tapping the emptied set shows the generic network-failure toast and starts no screen.
        waitUntil("the toast", () -> "网络请求失败，请稍后重试".equals(toast()));
        assertNull(shadowOf(host).getNextStartedActivity());
        tap(host.getWindow().getDecorView(), "格林童话故事");
        StoryDetailActivity story = next(host, StoryDetailActivity.class);
        waitUntil("the videos", () -> texts(story.getWindow().getDecorView()).containsAll(
                Arrays.asList("格林童话故事", "青蛙王子", "不来梅的音乐家", "渔夫和他的妻子")));
    }

    /** A set the site no longer has, a set gone by the time its page opens, a video gone before it plays, a set without videos. */
    @Test
    public void videoSiteFailuresAreToldAndOpenNothing() {
        Host host = host(DiscoveryFragment.class);
        JsonArray sets = server.catalog.data.getAsJsonArray("story_sets");
        // The set is removed on the server before it is tapped, so its lookup fails.
        sets.remove(0);
        tap(host.getWindow().getDecorView(), "经典童话故事一");
        waitUntil("the toast", () -> "网络请求失败，请稍后重试".equals(toast()));
        assertNull(shadowOf(host).getNextStartedActivity());

        tap(host.getWindow().getDecorView(), "经典童话故事二");
        Intent intent = nextIntent(host);
        // The intent is taken first and a set removed before the detail screen opens, so the
        // detail request finds no set and shows the server's message.
        sets.remove(0);
        StoryDetailActivity story = launch(intent, StoryDetailActivity.class);
        waitUntil("the site's message", () -> "视频集不存在".equals(toast()));

        tap(host.getWindow().getDecorView(), "幼儿经典故事大王");
        story = next(host, StoryDetailActivity.class);
        View page = story.getWindow().getDecorView();
        waitUntil("the videos", () -> texts(page).contains("狼来了"));
        // sets.get(0) is the array's first entry after the two removals; dropping one of its
        // videos after the list is shown makes the tap fail with the server's message and open no
        // player.
        sets.get(0).getAsJsonObject().getAsJsonArray("videos").remove(2);
        tap(page, "狼来了");
        waitUntil("the site's message", () -> "视频不存在".equals(toast()));
        assertNull(shadowOf(story).getNextStartedActivity());

        // a set whose videos are all gone: the search finds none, and nothing opens
        sets.get(sets.size() - 1).getAsJsonObject().add("videos", new JsonArray());
        tap(host.getWindow().getDecorView(), "格林童话故事");
        waitUntil("the toast", () -> "网络请求失败，请稍后重试".equals(toast()));
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    private Host host(Class<? extends Fragment> fragment) {
        // Starts Host with the fragment's class name as its "fragment" extra.
        return launch(new Intent(RuntimeEnvironment.getApplication(), Host.class).putExtra("fragment", fragment.getName()), Host.class);
    }

    // ---- messages (tab 2) ----

    @Test
    public void messageTabOpensTheMessage() {
        signedIn("13800000012");
        MainActivity main = next(launch(SplashActivity.class), MainActivity.class);
        // The time is taken before and after opening the message, since the minute may change in
        // between; either value is accepted.
        String before = DateFormater.formatDate(System.currentTimeMillis(), "HH:mm");
        click(main.findViewById(R.id.message));
        View tab = main.findViewById(R.id.system_message);
        assertTrue(tab.isShown());
        String time = ((TextView) tab.findViewById(R.id.time)).getText().toString();
        tap(tab, "系统消息");
        MessageDetailActivity message = next(main, MessageDetailActivity.class);
        String after = DateFormater.formatDate(System.currentTimeMillis(), "HH:mm");
        List<String> seen = texts(message.getWindow().getDecorView());
        assertTrue(time, time.equals(before) || time.equals(after));
        assertTrue(seen.toString(), seen.contains("系统消息") && (seen.contains(before) || seen.contains(after)));
        click(toolbarBack(message));
        assertTrue(message.isFinishing());
    }

    // ---- what the user sees ----

    /** The navigation button of the screen's toolbar. */
    private static View toolbarBack(Activity screen) {
        // The toolbar's navigation button is its first ImageButton child; a toolbar without one
        // fails the test.
        ViewGroup toolbar = screen.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                return toolbar.getChildAt(i);
            }
        }
        throw new AssertionError("no back button");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The texts of the shown views under root. */
    private static List<String> texts(View root) {
        // Collects the texts depth-first, in the order the views appear in the tree.
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // INVISIBLE and GONE views are skipped together with their whole subtree.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Clicks the shown text under root (or the row holding it), as a finger would. */
    private void tap(View root, String label) {
        View v = find(root, label);
        assertNotNull(label + " not shown in " + texts(root), v);
        // A label's own view often has no click listener; the walk climbs to the parent row that
        // has one, as a finger on that text would hit.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        click(v);
    }

    private static View find(View v, String label) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Depth-first, the first visible TextView whose text equals the label wins; later matches
        // are not looked at.
        if (v instanceof TextView && label.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
