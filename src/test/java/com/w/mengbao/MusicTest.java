/*
 * Robolectric tests for tab 1's paged content, the album detail screens and the music player, all
 * driven by the JSON catalogue that server.catalog serves. Tests change that catalogue, under
 * server.lock(), to make categories or albums go missing. clearAppState resets the process-wide
 * YuerDataManager caches and the player screen's static fields before each test. It also fixes the
 * default time zone to UTC and records every MediaPlayer that gets created. The helpers reach a
 * tab page through mainOnTab1 and page, open an album with prenatal, and start playback with play.
 * prenatal also stores the album's tracks and registers each track's audio with the shadow player,
 * so tracks, step and lastPlayer rely on it having run.
 */
package com.w.mengbao;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lzx.musiclibrary.manager.MusicManager;
import com.w.mengbao.entity.yuer.AlbumEntity;
import com.w.mengbao.entity.yuer.MusicEntity;
import com.w.mengbao.entity.yuer.YuerDataManager;
import com.w.mengbao.ui.activity.AlbumDetailActivity;
import com.w.mengbao.ui.activity.MainActivity;
import com.w.mengbao.ui.activity.MusciPlayerActivity;
import com.w.mengbao.ui.activity.SplashActivity;
import com.w.mengbao.ui.adapter.MusicAdapter;
import com.w.mengbao.ui.fragment.BabyTeacherFragment;
import com.w.mengbao.ui.fragment.ListenFragment;
import com.w.mengbao.ui.fragment.TaijiaoFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Tab 1's pages, the album pages and the player, on the stand-in server's catalogue. */
public class MusicTest extends AppTest {

    /**
     * The default zone found before the test, restored in restoreZone.
     */
    private TimeZone zone;
    /** Every MediaPlayer the app made, in order. */
    private final List<MediaPlayer> players = new ArrayList<>();
    /** The tracks of the album page opened last. */
    private List<MusicEntity> tracks;

    /**
     * These caches and statics persist across tests in one process, so each must be cleared or one
     * test's loaded catalogue or playing album would change the next test.
     */
    @Before
    public void clearAppState() {
        // process-wide caches that outlive a test
        YuerDataManager d = YuerDataManager.getInstance();
        d.setTaijiaoData(null);
        d.setQimengguoxueData(null);
        d.setBabyStoryData(null);
        d.setBabyTeacherData(null);
        d.setWhyData(null);
        d.setEnglishData(null);
        // MusciPlayerActivity keeps its album, track list and index in static fields, which are
        // reset to empty here.
        MusciPlayerActivity.albumEntity = null;
        MusciPlayerActivity.musicEntities = null;
        MusciPlayerActivity.position = 0;
        zone = TimeZone.getDefault();
        // The default zone is set to UTC for the test; restoreZone puts the host's zone back.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        // Robolectric calls this for each MediaPlayer the app creates, so players records them in
        // creation order and lastPlayer gives the newest.
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                players.add(player);
            }
        });
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void tabPagesSwitchByTabAndBySwipe() {
        MainActivity main = mainOnTab1().get();
        TabLayout tabs = tab(main).getView().findViewById(R.id.tabs);
        ViewPager pager = pager(main);
        assertEquals(3, tabs.getTabCount());
        assertEquals(main.getString(R.string.baby_teacher_txt4), tabs.getTabAt(2).getText().toString());
        assertEquals(0, pager.getCurrentItem());
        // The TabLayout's first child is its tab strip; its third child is the third tab's view,
        // and clicking it selects page 2.
        click(((ViewGroup) tabs.getChildAt(0)).getChildAt(2));
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(1);
        // Runs pending main-thread work so the page change reaches the tabs before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, tabs.getSelectedTabPosition());
        // each page loads its catalogue once it is shown
        waitUntil("both catalogues", () -> YuerDataManager.getInstance().getTaijiaoData() != null
                && YuerDataManager.getInstance().getQimengguoxueData() != null);
    }

    @Test
    public void prenatalTilesOpenTheirAlbumsAndATapBeforeTheCatalogueLoadsIt() {
        MainActivity main = mainOnTab1().get();
        // The catalogue JSON is shared with the server thread, so it is changed only while holding
        // the server's lock.
        JsonArray categories = server.catalog.data.getAsJsonArray("categories");
        JsonElement prenatal;
        synchronized (server.lock()) {
            // Removes category 5, which the prenatal page loads. The server then answers with its
            // no-such-category toast and the prenatal data stays unset.
            prenatal = categories.remove(category(5));
        }
        View page = page(main, 1, TaijiaoFragment.class);
        waitUntil("the server's answer", () -> "没有这个分类".equals(toast()));
        synchronized (server.lock()) {
            categories.add(prenatal);
        }
        // With the category back, the first tap only loads the catalogue: no screen is started, as
        // asserted below.
        click(page.findViewById(R.id.classic_beiduofen));
        waitUntil("the prenatal catalogue", () -> YuerDataManager.getInstance().getTaijiaoData() != null);
        assertNull(shadowOf(main).getNextStartedActivity());

        // The second tap, with the catalogue cached, starts AlbumDetailActivity with the tile's
        // album list in the "data" extra.
        click(page.findViewById(R.id.classic_beiduofen));
        assertEquals(Arrays.asList("贝多芬音乐"), albums(nextIntent(main)));
        click(page.findViewById(R.id.taijiao_yueqi));
        Intent yueqi = nextIntent(main);
        assertEquals(new HashSet<>(Arrays.asList("经典钢琴曲欣赏", "萨克斯名曲欣赏", "古筝名曲欣赏")),
                new HashSet<>(albums(yueqi)));
        AlbumDetailActivity list = launch(yueqi, AlbumDetailActivity.class);
        assertEquals("乐器演奏", text(list, R.id.title));
        RecyclerView grid = list.findViewById(R.id.list);
        assertEquals(3, grid.getAdapter().getItemCount());
        click(row(grid, 1));
        AlbumDetailActivity one = next(list, AlbumDetailActivity.class);
        assertEquals(albums(yueqi).get(1), text(one, R.id.title));
    }

    @Test
    public void leavingBeforeTheCatalogueFailsToComeCrashesNothing() {
        ActivityController<MainActivity> mc = mainOnTab1();
        // Lets the startup requests finish before the server is held.
        settle(500);
        // Holding the lock keeps the server from answering the prenatal request, so the screen is
        // destroyed and the server stopped while the request is still pending.
        synchronized (server.lock()) {
            // the prenatal page asks for its catalogue; the user leaves, then the server goes away
            page(mc.get(), 1, TaijiaoFragment.class);
            mc.pause().stop().destroy();
            server.stop();
        }
        settle(1000);
        // Nothing is cached from the failed request.
        assertNull(YuerDataManager.getInstance().getTaijiaoData());
    }

    @Test
    public void listenTilesOpenTheirAlbumsLoadingTheirCategoryFirst() {
        MainActivity main = mainOnTab1().get();
        View page = page(main, 2, ListenFragment.class);
        waitUntil("the prefetched category", () -> YuerDataManager.getInstance().getQimengguoxueData() != null);
        // tile -> the cover the app gives the album it opens (its own name -> picture map)
        int[][] tiles = {
                {R.id.hot1, R.drawable.tt_yaolanqu}, {R.id.hot3, R.drawable.peiyang},
                {R.id.hot6, R.drawable.ertonggushi}, {R.id.hot5, R.drawable.tongyao},
                {R.id.hot2, R.drawable.baobao}, {R.id.hot4, R.drawable.youerqimeng},
                {R.id.qimeng1, R.drawable.sanzijing}, {R.id.qimeng2, R.drawable.qianziwen},
                {R.id.qimeng3, R.drawable.baijiaxing}, {R.id.qimeng4, R.drawable.tangshi},
                {R.id.qimeng5, R.drawable.bidu}, {R.id.qimeng6, R.drawable.dizigui},
                {R.id.yizhi1, R.drawable.ertong}, {R.id.yizhi2, R.drawable.yuetingyuecm},
                {R.id.yizhi3, R.drawable.xiaolaba}, {R.id.yizhi4, R.drawable.huibengushi},
                {R.id.yizhi5, R.drawable.ertongyizhi}, {R.id.yizhi6, R.drawable.qingshangpeiyang}};
        for (int[] tile : tiles) {
            // the first tile of categories 1, 4, 7 and 17 loads the category, then opens
            click(page.findViewById(tile[0]));
            // Each tile opens exactly one album; the cover check then uses the app's own
            // album-name-to-picture map.
            List<String> names = albums(nextIntent(main));
            assertEquals(1, names.size());
            // The album's cover drawable from YuerDataManager must be the one paired with the tile
            // in the table.
            assertEquals(tile[1], YuerDataManager.getInstance().getImgByAlbum(names.get(0)));
        }
    }

    @Test
    public void albumPageListsItsTracksAndATrackOpensThePlayer() {
        MainActivity main = mainOnTab1().get();
        AlbumDetailActivity album = prenatal(main, R.id.classic_yaolan);
        assertEquals("摇篮曲", text(album, R.id.title));
        assertEquals(R.drawable.yaolanqu, shadowOf(((ImageView) album.findViewById(R.id.cover))
                .getDrawable()).getCreatedFromResId());
        RecyclerView list = album.findViewById(R.id.list);
        // Track names come from the album's entry in category 5 of the catalogue, so the rows are
        // checked against what the server serves.
        List<String> names = serverTracks("摇篮曲");
        assertEquals(3, names.size());
        for (int i = 0; i < names.size(); i++) {
            assertEquals(names.get(i), ((TextView) row(list, i).findViewById(R.id.name)).getText().toString());
            // Each track's URL points at the server's media path, which prenatal registered with
            // the shadow player.
            assertTrue(tracks.get(i).getUrl().startsWith(server.url() + "/media/"));
        }
        click(row(list, 1));
        MusciPlayerActivity player = next(album, MusciPlayerActivity.class);
        assertEquals("摇篮曲", text(player, R.id.title));
        assertEquals(names.get(1), text(player, R.id.music_name));
    }

    @Test
    public void albumsTheServerLacksShowNoData() {
        MainActivity main = mainOnTab1().get();
        // Removed before the catalogue loads, so the app never sees this album in the category.
        removeAlbum(5, "摇篮曲");
        View page = page(main, 1, TaijiaoFragment.class);
        waitUntil("the prenatal catalogue", () -> YuerDataManager.getInstance().getTaijiaoData() != null);
        // not in the category: an empty page with the no-data text
        click(page.findViewById(R.id.classic_yaolan));
        AlbumDetailActivity missing = next(main, AlbumDetailActivity.class);
        assertEquals(View.VISIBLE, missing.findViewById(R.id.no_data).getVisibility());
        assertNull(((RecyclerView) missing.findViewById(R.id.list)).getAdapter());
        // in the category, but the server no longer has its tracks
        removeAlbum(5, "贝多芬音乐");
        click(page.findViewById(R.id.classic_beiduofen));
        AlbumDetailActivity gone = next(main, AlbumDetailActivity.class);
        // This album was removed after the catalogue was cached, so the app still opens its page,
        // asks the server, and gets the no-such-album toast.
        waitUntil("the server's answer", () -> "没有这个专辑".equals(toast()));
        assertEquals(View.VISIBLE, gone.findViewById(R.id.no_data).getVisibility());
        // Here the list has an adapter, but it is empty, unlike the missing case above, where no
        // adapter is set.
        assertEquals(0, ((RecyclerView) gone.findViewById(R.id.list)).getAdapter().getItemCount());
    }

    @Test
    public void playerPlaysPausesResumesAndSteps() {
        MainActivity main = mainOnTab1().get();
        MusciPlayerActivity p = play(main, R.id.classic_yaolan, 0).get();
        MusicManager m = MusicManager.get();
        assertEquals(tracks.get(0).getName(), text(p, R.id.music_name));
        assertEquals(tracks.get(0).getUrl(), m.getCurrPlayingMusic().getSongUrl());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(lastPlayer()).getState());
        assertEquals("正在播放", text(p, R.id.state));

        View play = p.findViewById(R.id.play);
        click(play);
        assertEquals(MusicManager.STATE_PAUSED, m.getStatus());
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(lastPlayer()).getState());
        // While paused the button shows the zanting drawable; while playing it shows bofang.
        assertEquals(R.drawable.zanting, shadowOf(play.getBackground()).getCreatedFromResId());
        click(play);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(lastPlayer()).getState());
        assertEquals(R.drawable.bofang, shadowOf(play.getBackground()).getCreatedFromResId());

        // the album plays as a loop: before the first track comes the last
        step(p, R.id.next, 1);
        step(p, R.id.pre, 0);
        step(p, R.id.pre, 2);
    }

    @Test
    public void aSingleTrackHasNoPreviousOrNext() {
        MainActivity main = mainOnTab1().get();
        // special6's album is one whose list has a single track, so both step buttons only show a
        // toast and the track stays.
        MusciPlayerActivity single = play(main, R.id.special6, 0).get();
        click(single.findViewById(R.id.pre));
        assertEquals("没有上一首了", toast());
        click(single.findViewById(R.id.next));
        assertEquals("没有下一首了", toast());
        assertEquals(tracks.get(0).getName(), text(single, R.id.music_name));
    }

    @Test
    public void seekBarAndTimesFollowThePlayback() {
        MainActivity main = mainOnTab1().get();
        MusciPlayerActivity p = play(main, R.id.classic_yaolan, 0).get();
        SeekBar bar = p.findViewById(R.id.progress);
        // The registered 650000 ms duration shows as "10:50": 650000 / 60000 = 10 minutes, and
        // 650000 / 1000 % 60 = 50 seconds.
        assertEquals("10:50", text(p, R.id.duration));
        // The bar's maximum is the track's duration in milliseconds.
        assertEquals(650000, bar.getMax());
        // each second the bar and the time follow the playback
        int before = bar.getProgress();
        // Advancing the main looper by one second runs the player's progress update.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(bar.getProgress() > before);
        assertEquals(mmss(bar.getProgress()), text(p, R.id.progress_txt));

        // The test drives the listener directly, as a user drag would: start tracking, move, then
        // stop.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(bar);
        bar.setProgress(300000);
        assertEquals("05:00", text(p, R.id.progress_txt));
        // Stopping the drag seeks playback to the bar's position; idle runs the queued work before
        // the check.
        drag.onStopTrackingTouch(bar);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MusicManager.get().getProgress() >= 300000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // One second after seeking to 300000 ms, the progress lies within that second.
        assertTrue(bar.getProgress() >= 300000 && bar.getProgress() <= 301000);
        assertEquals(mmss(bar.getProgress()), text(p, R.id.progress_txt));
    }

    @Test
    public void trackListPopupJumpsToATrack() {
        MainActivity main = mainOnTab1().get();
        MusciPlayerActivity p = play(main, R.id.classic_yaolan, 0).get();
        click(p.findViewById(R.id.music_list));
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        // The player window is dimmed to half opacity while the track list popup shows, and
        // restored to full when it closes.
        assertEquals(0.5f, p.getWindow().getAttributes().alpha, 0.001f);
        RecyclerView list = pop.getContentView().findViewById(R.id.list);
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.play_state).getVisibility());
        assertEquals(View.GONE, row(list, 2).findViewById(R.id.play_state).getVisibility());

        // Choosing row 2 closes the popup and switches playback; the wait covers both the new
        // status and the shown name.
        click(row(list, 2));
        assertFalse(pop.isShowing());
        assertEquals(1f, p.getWindow().getAttributes().alpha, 0.001f);
        waitUntil("the chosen track", () -> MusicManager.get().getStatus() == MusicManager.STATE_PLAYING
                && tracks.get(2).getName().equals(text(p, R.id.music_name)));

        click(p.findViewById(R.id.music_list));
        // Reopening shows the same popup instance again.
        assertTrue(pop.isShowing());
        click(pop.getContentView().findViewById(R.id.close));
        assertFalse(pop.isShowing());
    }

    @Test
    public void backLeavesTheMusicPlayingAndThePlayerButtonReturnsToIt() {
        ActivityController<MainActivity> mc = mainOnTab1();
        MainActivity main = mc.get();
        View button = tab(main).getView().findViewById(R.id.player);
        // The shortcut to the player stays hidden until something has played.
        assertEquals(View.GONE, button.getVisibility());
        ActivityController<MusciPlayerActivity> pc = play(main, R.id.classic_yaolan, 0);
        // MainActivity is paused and stopped as it would be while covered by the player screen.
        mc.pause().stop();
        step(pc.get(), R.id.next, 1);
        // Number of players created so far; returning to the player must not create another.
        int made = players.size();

        pc.get().onBackPressed();
        assertTrue(pc.get().isFinishing());
        // The player activity is fully destroyed before MainActivity comes back, so the music must
        // continue without its screen.
        pc.pause().stop().destroy();
        mc.restart().resume();
        // the music plays on for a while with the player screen gone
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(MusicManager.STATE_PLAYING, MusicManager.get().getStatus());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(lastPlayer()).getState());
        assertEquals(View.VISIBLE, button.getVisibility());

        click(button);
        MusciPlayerActivity again = next(main, MusciPlayerActivity.class);
        // the same track goes on, not loaded again
        assertEquals(tracks.get(1).getName(), text(again, R.id.music_name));
        assertEquals(MusicManager.STATE_PLAYING, MusicManager.get().getStatus());
        // No new MediaPlayer was created, so the track was not loaded again.
        assertEquals(made, players.size());
    }

    // ---- helpers ----

    /** A returning user at the main screen, on tab 1. */
    private ActivityController<MainActivity> mainOnTab1() {
        // A saved sign-in lets the splash go straight to MainActivity, which the assertion below
        // checks.
        signedIn("13800000011");
        SplashActivity splash = launch(SplashActivity.class);
        Intent intent = nextIntent(splash);
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // Selecting the discovery button shows tab 1, whose fragment the other helpers look up.
        click(c.get().findViewById(R.id.discovery));
        return c;
    }

    private BabyTeacherFragment tab(MainActivity main) {
        // Tab 1's fragment is found by a tag equal to its class name; the cast fails if another
        // fragment holds that tag.
        return (BabyTeacherFragment) main.getSupportFragmentManager()
                .findFragmentByTag(BabyTeacherFragment.class.getName());
    }

    private ViewPager pager(MainActivity main) {
        return tab(main).getView().findViewById(R.id.viewPager);
    }

    /** Swipes tab 1 to a page and gives that page's view. */
    private View page(MainActivity main, int index, Class<? extends Fragment> cls) {
        // The view pager creates the page's fragment only after the page is selected and the main
        // looper has run.
        pager(main).setCurrentItem(index);
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : tab(main).getChildFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError(cls.getSimpleName());
    }

    /** Opens a prenatal tile's album page and waits for its tracks, whose audio lasts 650 s each. */
    private AlbumDetailActivity prenatal(MainActivity main, int tile) {
        View page = page(main, 1, TaijiaoFragment.class);
        waitUntil("the prenatal catalogue", () -> YuerDataManager.getInstance().getTaijiaoData() != null);
        click(page.findViewById(tile));
        AlbumDetailActivity album = next(main, AlbumDetailActivity.class);
        RecyclerView list = album.findViewById(R.id.list);
        // Tracks arrive from the server after the screen opens, so the list stays empty until they
        // do.
        waitUntil("the tracks", () -> list.getAdapter().getItemCount() > 0);
        tracks = ((MusicAdapter) list.getAdapter()).getData();
        for (MusicEntity t : tracks) {
            // The shadow player needs media info for each data source. Each track gets 650000 ms
            // of audio, with 0 as the second MediaInfo argument.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(t.getUrl()), new ShadowMediaPlayer.MediaInfo(650000, 0));
        }
        return album;
    }

    /** Opens a prenatal album and plays one of its tracks. */
    private ActivityController<MusciPlayerActivity> play(MainActivity main, int tile, int track) {
        AlbumDetailActivity album = prenatal(main, tile);
        click(row(album.findViewById(R.id.list), track));
        Intent intent = nextIntent(album);
        assertEquals(MusciPlayerActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<MusciPlayerActivity> c = Robolectric.buildActivity(MusciPlayerActivity.class, intent).setup();
        // play returns only once MusicManager reports playing.
        waitUntil("the track playing", () -> MusicManager.get().getStatus() == MusicManager.STATE_PLAYING);
        return c;
    }

    private void step(MusciPlayerActivity p, int button, int track) {
        click(p.findViewById(button));
        // The wait covers the manager's index and the shown name; the URL is then compared with
        // the track list that prenatal stored.
        waitUntil("track " + track, () -> MusicManager.get().getStatus() == MusicManager.STATE_PLAYING
                && MusicManager.get().getCurrPlayingIndex() == track
                && tracks.get(track).getName().equals(text(p, R.id.music_name)));
        assertEquals(tracks.get(track).getUrl(), MusicManager.get().getCurrPlayingMusic().getSongUrl());
    }

    private static String mmss(int ms) {
        // For example, 305000 ms gives 305000 / 60000 = 5 and 305 % 60 = 5, so "05:05".
        return String.format("%02d:%02d", ms / 60000, ms / 1000 % 60);
    }

    private MediaPlayer lastPlayer() {
        return players.get(players.size() - 1);
    }

    /** The row view of a list, laid out first if it has not been yet. */
    private View row(RecyclerView list, int index) {
        // A list that has never been laid out has no row views, so it is measured and laid out at
        // 480x1600 once. Rows beyond that area do not get a view holder.
        if (list.getChildCount() == 0) {
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 1600);
        }
        // Looks up the row by its adapter position, not its child index.
        return list.findViewHolderForAdapterPosition(index).itemView;
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    private static List<String> albums(Intent intent) {
        assertEquals(AlbumDetailActivity.class.getName(), intent.getComponent().getClassName());
        List<String> names = new ArrayList<>();
        // The album screen receives its albums as a serialized list of AlbumEntity under "data";
        // only their names are kept.
        for (AlbumEntity a : (List<AlbumEntity>) intent.getSerializableExtra("data")) {
            names.add(a.getAlbum());
        }
        return names;
    }

    /**
     * Gives the index of the category with this cid in the catalogue array, or throws an
     * AssertionError naming the cid.
     */
    private int category(int cid) {
        JsonArray categories = server.catalog.data.getAsJsonArray("categories");
        for (int i = 0; i < categories.size(); i++) {
            if (categories.get(i).getAsJsonObject().get("cid").getAsInt() == cid) {
                return i;
            }
        }
        throw new AssertionError(cid);
    }

    private JsonArray albumsOf(int cid) {
        return server.catalog.data.getAsJsonArray("categories").get(category(cid)).getAsJsonObject().getAsJsonArray("albums");
    }

    private void removeAlbum(int cid, String name) {
        // The lookup and removal run under the server's lock; the first album with the name is
        // removed and the method returns.
        synchronized (server.lock()) {
            JsonArray albums = albumsOf(cid);
            for (int i = 0; i < albums.size(); i++) {
                if (albums.get(i).getAsJsonObject().get("album").getAsString().equals(name)) {
                    albums.remove(i);
                    return;
                }
            }
        }
        // Reached only when no album in the category has that name.
        fail(name);
    }

    private List<String> serverTracks(String album) {
        // Looks only in category 5, the prenatal catalogue, so names from other categories are not
        // found.
        for (JsonElement e : albumsOf(5)) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("album").getAsString().equals(album)) {
                List<String> names = new ArrayList<>();
                for (JsonElement t : a.getAsJsonArray("tracks")) {
                    names.add(t.getAsString());
                }
                return names;
            }
        }
        throw new AssertionError(album);
    }
}
