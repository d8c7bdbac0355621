/*
 * Drives the app's publishing flows through its real screens under Robolectric: each test sets up
 * a signed-in mother with a baby on `server`, picks files, records audio or scans a gallery,
 * saves, and then checks both the records the server received and what the main screen's album
 * shows. Screens are reached by clicking and taking the next started activity, and results go back
 * with returnResult. Picker and camera answers are injected with receiveResult. Server state that
 * the app's threads also touch is mostly read and changed while holding server.lock(), and holding
 * that lock stalls the server's replies. Gallery photos come from a fake media provider that sorts
 * its rows by the column a query names.
 */
package com.w.mengbao;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore.Images.Media;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzx.musiclibrary.manager.MusicManager;
import com.w.mengbao.entity.AlbumEntity;
import com.w.mengbao.event.PublishEvent;
import com.w.mengbao.server.Accounts;
import com.w.mengbao.server.Albums;
import com.w.mengbao.server.Families;
import com.w.mengbao.ui.activity.AddBabyActivity;
import com.w.mengbao.ui.activity.LoginActivity;
import com.w.mengbao.ui.activity.MainActivity;
import com.w.mengbao.ui.activity.ManagerPhotoActivity;
import com.w.mengbao.ui.activity.PublishBigThingActivity;
import com.w.mengbao.ui.activity.PublishEditActivity;
import com.w.mengbao.ui.activity.PublishPhotoActivity;
import com.w.mengbao.ui.activity.PublishSelectDateActivity;
import com.w.mengbao.ui.activity.PublishSelectLimitActivity;
import com.w.mengbao.ui.activity.PublishSelectPostionActivity;
import com.w.mengbao.ui.activity.RecordActivity;
import com.w.mengbao.ui.activity.ScanBabyPhotoActivity;
import com.w.mengbao.ui.activity.SelectScanPhotoActivity;
import com.w.mengbao.ui.activity.SplashActivity;
import com.w.mengbao.ui.activity.VideoPreviewActivity;
import com.w.mengbao.ui.activity.WelcomeActivity;
import com.w.mengbao.ui.adapter.AlbumListAdapter;
import com.w.mengbao.ui.widget.SampleCoverVideo;
import com.w.mengbao.ui.widget.VoicePlayer;
import com.xinlan.imageeditlibrary.editimage.EditImageActivity;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.provider.MediaStore.ACTION_IMAGE_CAPTURE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Publishing to the album. */
public class PublishTest extends AppTest {
    /**
     * One day in milliseconds, 86,400,000. The 1000L makes the product a long, so multiples such
     * as 400 * DAY cannot overflow int.
     */
    private static final long DAY = 24 * 3600 * 1000L;
    /**
     * JUnit builds a fresh instance for each test method, so every test works from one fixed
     * instant. The day(now - n * DAY) strings it expects therefore stay the same throughout that
     * test.
     */
    private final long now = System.currentTimeMillis();

    @Test
    public void photosOfOneDayWithTextDatePlaceAndBigEventReachTheAlbum() throws Exception {
        MainActivity main = mainWithBaby();
        // b is one minute newer than a, and both fall on the same day, so the picker yields one
        // day. That is why PublishEditActivity opens rather than the per-day list.
        File a = file("a.jpg", now - 3 * DAY), b = file("b.jpg", now - 3 * DAY + 60000);
        PublishEditActivity edit = pick(main, "照片视频", PublishEditActivity.class, a, b);
        assertEquals(day(now - 3 * DAY), text(edit, R.id.record_time));
        write(edit, R.id.et_story, "第一次去公园");
        PublishSelectDateActivity date = open(edit, R.id.select_date, PublishSelectDateActivity.class);
        // The expected record_time afterwards is day(now), so this option is the one for today.
        click(date.findViewById(R.id.select_date2));
        returnResult(edit, date);
        assertEquals(day(now), text(edit, R.id.record_time));
        PublishSelectLimitActivity limit = open(edit, R.id.select_limit, PublishSelectLimitActivity.class);
        click(limit.findViewById(R.id.limit_parents));
        returnResult(edit, limit);
        assertEquals(edit.getString(R.string.publish_daiy_txt15), text(edit, R.id.limit));
        PublishSelectPostionActivity place = open(edit, R.id.select_position, PublishSelectPostionActivity.class);
        write(place, R.id.et_place, "人民公园");
        click(place.findViewById(R.id.sure));
        returnResult(edit, place);
        PublishBigThingActivity big = open(edit, R.id.flag, PublishBigThingActivity.class);
        write(big, R.id.et_big_thing, "第一次走路");
        click(big.findViewById(R.id.sure));
        returnResult(edit, big);

        View progress = main.findViewById(R.id.publish_progress);
        // While the test holds the lock the server cannot answer. The upload therefore stays in
        // flight long enough for the progress view to be seen.
        synchronized (server.lock()) {
            // the server waits: the album shows the upload running
            click(edit.findViewById(R.id.save));
            assertTrue(edit.isFinishing());
            waitUntil("the upload progress", () -> progress.getVisibility() == View.VISIBLE);
        }
        Albums.Record rec = record(0);
        // Joining the four fields gives one assertion and one readable failure message that shows
        // every field at once.
        assertEquals("第一次去公园|人民公园|第一次走路|" + day(now), rec.content + "|" + rec.location + "|"
                + rec.major_event + "|" + day(rec.publish_time));
        // Two pictures give two entries of type 1.
        assertEquals("[1, 1]", types(rec));
        // File 0 holds b's bytes, so the record lists its files newest first; b was taken one
        // minute after a.
        assertArrayEquals(Files.readAllBytes(b.toPath()), server.object(rec.files.get(0).file_id));
        assertEquals(b.lastModified(), rec.files.get(0).shop_time);
        waitUntil("the record in the album", () -> shows(main, "第一次去公园"));
        // The progress view must be gone once the record appears, so the job hides it when it
        // finishes.
        assertEquals(View.GONE, progress.getVisibility());
        assertTrue(shows(main, "人民公园") && shows(main, "第一次走路") && shows(main, "妈妈发布"));
    }

    @Test
    public void mediaOfSeveralDaysMakeOneEditableRecordPerDay() throws Exception {
        MainActivity main = mainWithBaby();
        // a is from two days ago; b and c are both from five days ago, with c one minute newer.
        // The expected result is two day rows, and the older day holds a video and a picture.
        File a = file("a.jpg", now - 2 * DAY), b = file("b.jpg", now - 5 * DAY), c = file("c.mp4", now - 5 * DAY + 60000);
        // The files are passed out of date order (b, c, a). The day grouping must therefore come
        // from the files' times and not from the pick order.
        PublishPhotoActivity photo = pick(main, "照片视频", PublishPhotoActivity.class, b, c, a);
        RecyclerView list = photo.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getItemCount());
        // Position 1 is the five-day-old day, so the list puts the newest day first.
        View older = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(day(now - 5 * DAY), ((TextView) older.findViewById(R.id.date)).getText().toString());
        click(older.findViewById(R.id.edit_photo));
        PublishEditActivity edit = next(photo, PublishEditActivity.class);
        write(edit, R.id.et_story, "公园和视频");
        click(edit.findViewById(R.id.save));
        returnResult(photo, edit);
        click(photo.findViewById(R.id.save));
        assertTrue(photo.isFinishing());
        // The server's record order is not fixed here. The edited record is the one with two
        // files, because the other day has only a.
        Albums.Record edited = record(1).files.size() == 2 ? record(1) : record(0);
        assertEquals("公园和视频", edited.content);
        assertEquals(day(now - 5 * DAY), day(edited.publish_time));
        // c.mp4 is the newer file, so it comes first; its type 2 is followed by b's type 1.
        assertEquals("[2, 1]", types(edited));
        waitUntil("both records in the album", () -> shows(main, "公园和视频") && shows(main, day(now - 2 * DAY)));
    }

    @Test
    public void severalVideosMakeOneRecordEachAndCanBePreviewed() throws Exception {
        MainActivity main = mainWithBaby();
        // Both videos fall on the same day, yet two rows are expected, so videos on one day are
        // not merged into one record.
        File v1 = file("v1.mp4", now - DAY), v2 = file("v2.mp4", now - DAY + 60000);
        PublishPhotoActivity photo = pick(main, "照片视频", PublishPhotoActivity.class, v1, v2);
        RecyclerView list = photo.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getItemCount());
        // The first cell of the first row is expected to be v2, the newer video. The preview check
        // below relies on this.
        View cell = ((GridView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.grid)).getChildAt(0);
        assertEquals(View.VISIBLE, cell.findViewById(R.id.video_flag).getVisibility());
        click(cell.findViewById(R.id.img));
        VideoPreviewActivity preview = next(photo, VideoPreviewActivity.class);
        assertEquals(v2.getPath(), preview.getIntent().getStringExtra("path"));
        SampleCoverVideo video = preview.findViewById(R.id.video);
        // The preview's player begins preparing as soon as the screen opens.
        assertEquals(SampleCoverVideo.CURRENT_STATE_PREPAREING, video.getCurrentState());
        click(photo.findViewById(R.id.save));
        assertEquals("[2][2]", types(record(0)) + types(record(1)));
    }

    @Test
    public void aDiaryIsTextOnlyAndAnEmptyOneIsRefused() {
        // No lock is needed here, because the app has not been launched yet.
        Albums.Record old = new Albums.Record();
        old.bid = 1;
        old.content = "三天前的日记";
        old.publish_time = now - 3 * DAY;
        server.albums.records.add(old);
        MainActivity main = mainWithBaby();
        menu(main, "日记");
        PublishEditActivity edit = next(main, PublishEditActivity.class);
        assertEquals(View.GONE, edit.findViewById(R.id.grid).getVisibility());
        // Text made only of spaces counts as empty and must be refused, so the check trims the
        // input first.
        write(edit, R.id.et_story, "   ");
        click(edit.findViewById(R.id.save));
        assertEquals("日志不能为空哦！", toast());
        assertFalse(edit.isFinishing());
        write(edit, R.id.et_story, "今天会笑了");
        click(edit.findViewById(R.id.save));
        Albums.Record rec = record(1);
        assertEquals("今天会笑了", rec.content);
        assertTrue(rec.files.isEmpty());
        // merged above the loaded day, without a reload
        waitUntil("the diary in the album", () -> shows(main, "今天会笑了"));
        // A smaller on-screen y means higher in the list, so the new diary must sit above the
        // three-day-old one.
        assertTrue(top(main, "今天会笑了") < top(main, "三天前的日记"));
    }

    @Test
    public void recordsOfSeveralDaysJoinTheLoadedDaysInDateOrder() throws Exception {
        // Seeds loaded days one and four days back. Each job below then has to merge its records
        // among these days.
        seed(now - DAY, "一天前");
        seed(now - 4 * DAY, "四天前");
        MainActivity main = mainWithBaby();
        // one request at a time, so that the job's records come back in the order it sends them
        OkGo.getInstance().getOkHttpClient().dispatcher().setMaxRequests(1);
        // Registers before the saves, so neither job's report can be missed.
        Reports reports = new Reports();
        // one record newer than the top day, one inside the loaded days
        click(pick(main, "照片视频", PublishPhotoActivity.class, file("a.jpg", now), file("b.jpg", now - 2 * DAY)).findViewById(R.id.save));
        waitUntil("the job's report", () -> reports.events.size() == 1);
        // After the first job: today becomes a new top day, and day two falls between the seeded
        // days one and four. Each day gets one header and one record row.
        assertEquals(days(0, 1, 2, 4), rows(main));
        // a new day and a loaded day, both inside the loaded days
        click(pick(main, "照片视频", PublishPhotoActivity.class, file("c.jpg", now - 3 * DAY), file("d.jpg", now - 4 * DAY)).findViewById(R.id.save));
        waitUntil("the job's report", () -> reports.events.size() == 2);
        // The second job adds day three between two and four, and a second record under the
        // existing day four header. That gives days(0, 1, 2, 3, 4, 4).
        assertEquals(days(0, 1, 2, 3, 4, 4), rows(main));
    }

    @Test
    public void aVoiceClipIsRecordedPlayedResetDeletedAndPublished() throws Exception {
        MainActivity main = mainWithBaby();
        menu(main, "录音");
        PublishEditActivity edit = next(main, PublishEditActivity.class);
        // The recorder popup opens on its own when the voice entry is chosen from the menu.
        waitUntil("the recorder", () -> popup() != null && popup().isShowing());
        View pop = popup().getContentView();
        // 2500 ms of app time shows as "00:02", so the display drops the part of a second; 1500 ms
        // gives "00:01".
        record(pop, 2500);
        assertEquals("00:02", text(pop, R.id.time));
        // started again without reset: a new take, counted from zero
        record(pop, 1500);
        assertEquals("00:01", text(pop, R.id.time));
        assertEquals(View.VISIBLE, pop.findViewById(R.id.finish).getVisibility());
        click(pop.findViewById(R.id.reset));
        assertEquals("00:00", text(pop, R.id.time));
        record(pop, 3500);
        click(pop.findViewById(R.id.finish));
        VoicePlayer voice = edit.findViewById(R.id.voiceProgress);
        assertEquals(View.VISIBLE, voice.getVisibility());
        assertEquals("00:03", text(voice, R.id.time));
        String clip = voice.getRecordFilePath();
        // Gives the shadow player a 3000 ms length for the clip's path. Without it, the player has
        // no media information for that source and cannot play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip), new ShadowMediaPlayer.MediaInfo(3000, 0));
        click(voice.findViewById(R.id.voice_layout));
        assertEquals(clip, MusicManager.get().getCurrPlayingMusic().getSongUrl());
        click(voice.findViewById(R.id.delete_voice));
        assertEquals(View.GONE, voice.getVisibility());

        click(edit.findViewById(R.id.record));
        waitUntil("the recorder again", () -> popup().isShowing());
        record(pop, 1500);
        click(pop.findViewById(R.id.finish));
        // Read from the path taken before deletion, so the new take is expected to be written to
        // that same file.
        byte[] bytes = Files.readAllBytes(new File(clip).toPath());
        click(edit.findViewById(R.id.save));
        Albums.Media audio = record(0).files.get(0);
        // The 1500 ms take is stored with a duration of 1, which fits whole seconds with the
        // remainder dropped.
        assertEquals(Albums.AUDIO + ",1", audio.type + "," + audio.duration);
        assertArrayEquals(bytes, server.object(audio.file_id));
        waitUntil("the clip in the album", () -> shows(main, "00:01"));
    }

    @Test
    public void eachDaysVoiceClipIsUploadedFromItsOwnRecording() throws Exception {
        MainActivity main = mainWithBaby();
        PublishPhotoActivity photo = pick(main, "照片视频", PublishPhotoActivity.class, file("a.jpg", now - 2 * DAY), file("b.jpg", now - 5 * DAY));
        RecyclerView list = photo.findViewById(R.id.list);
        // Keyed by each edit screen's day text. A record is matched back to its own clip through
        // day(publish_time), whatever order the server lists the records in.
        Map<String, byte[]> clips = new HashMap<>();
        for (int i = 0; i < 2; i++) {
            click(list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.edit_photo));
            PublishEditActivity edit = next(photo, PublishEditActivity.class);
            click(edit.findViewById(R.id.record));
            waitUntil("the recorder", () -> popup() != null && popup().isShowing());
            View pop = popup().getContentView();
            click(pop.findViewById(R.id.start));
            // takes of different lengths
            Thread.sleep(200 + 300 * i);
            click(pop.findViewById(R.id.recording));
            click(pop.findViewById(R.id.finish));
            String clip = ((VoicePlayer) edit.findViewById(R.id.voiceProgress)).getRecordFilePath();
            clips.put(text(edit, R.id.record_time), Files.readAllBytes(new File(clip).toPath()));
            click(edit.findViewById(R.id.save));
            returnResult(photo, edit);
        }
        click(photo.findViewById(R.id.save));
        for (int i = 0; i < 2; i++) {
            Albums.Record rec = record(i);
            // The voice clip is expected to be the last file of its record.
            Albums.Media audio = rec.files.get(rec.files.size() - 1);
            assertEquals(Albums.AUDIO, audio.type);
            assertArrayEquals(clips.get(day(rec.publish_time)), server.object(audio.file_id));
        }
    }

    @Test
    public void aPhotoTakenWithTheCameraOpensTheEditor() {
        // all that the main screen asks for, so that no permission screen is pending
        MainActivity main = mainWithBaby();
        menu(main, "拍摄");
        RecordActivity camera = next(main, RecordActivity.class);
        click(camera.findViewById(R.id.photo));
        Intent capture = nextIntent(camera);
        assertEquals(ACTION_IMAGE_CAPTURE, capture.getAction());
        // A camera app that is given no output file returns its picture as a Bitmap in the "data"
        // extra. The test hands back a 4×4 one.
        Intent shot = new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, shot);
        assertTrue(camera.isFinishing());
        returnResult(main, camera);
        PublishEditActivity edit = next(main, PublishEditActivity.class);
        assertEquals(1, ((GridView) edit.findViewById(R.id.grid)).getAdapter().getCount());
        click(edit.findViewById(R.id.save));
        assertEquals("[1]", types(record(0)));
        // A camera picture is dated now, unlike picked files, which carry their own modified
        // times.
        assertEquals(day(now), day(record(0).publish_time));
    }

    @Test
    public void aPictureGoesThroughTheImageEditorIntoTheEditor() throws Exception {
        MainActivity main = mainWithBaby();
        File a = file("a.jpg", now - 2 * DAY);
        EditImageActivity effects = pick(main, "图片特效", EditImageActivity.class, a);
        // Finishing the editor without any change is expected to pass on the picture unchanged.
        // The server object is therefore compared against a's bytes.
        click(find(effects.getWindow().getDecorView(), "完成"));
        returnResult(main, effects);
        PublishEditActivity edit = next(main, PublishEditActivity.class);
        // The editor's output keeps the source picture's day rather than the day it was edited.
        assertEquals(day(now - 2 * DAY), text(edit, R.id.record_time));
        click(edit.findViewById(R.id.save));
        assertArrayEquals(Files.readAllBytes(a.toPath()), server.object(record(0).files.get(0).file_id));
    }

    @Test
    public void theGalleryScanAfterANewBabyShowsItsProgressAndResult() throws Exception {
        // old.jpg is more than a year back, while g1 and g2 are from today. The 2/2 result below
        // counts only the two recent ones.
        gallery(file("g1.jpg", now), file("g2.jpg", now), file("old.jpg", now - 400 * DAY));
        WelcomeActivity welcome = next(launch(SplashActivity.class), WelcomeActivity.class);
        ((ViewPager) welcome.findViewById(R.id.viewPager)).setCurrentItem(2);
        LoginActivity login = open(welcome, R.id.start, LoginActivity.class);
        click(login.findViewById(R.id.register));
        Intent register = nextIntent(login);
        synchronized (server.lock()) {
            // Created under the lock because the app's login request may already be reaching the
            // server.
            server.accounts.createUser("13800000002", "abc123");
        }
        // Stands in for the registration screen's answer: the credentials come back as extras, and
        // login goes on with them.
        shadowOf(login).receiveResult(register, Activity.RESULT_OK,
                new Intent().putExtra("username", "13800000002").putExtra("password", "abc123"));
        AddBabyActivity add = next(login, AddBabyActivity.class);
        write(add, R.id.et_name, "小宝");
        click(add.findViewById(R.id.sex_layout));
        click(find(popup().getContentView(), "男孩"));
        click(add.findViewById(R.id.birthday_layout));
        click(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        click(add.findViewById(R.id.relation_layout));
        click(find(popup().getContentView(), "妈妈"));
        ScanBabyPhotoActivity scan = open(add, R.id.save, ScanBabyPhotoActivity.class);
        waitUntil("the scan result", () -> scan.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);
        // Both found photos were processed: 2 of 2, shown as 100%.
        assertEquals("2/2", text(scan, R.id.progress));
        assertTrue(text(scan, R.id.scan_state).contains("100%"));
        MainActivity main = open(scan, R.id.manual, MainActivity.class);
        waitUntil("the publish menu", () -> shows(main, "照片视频"));
    }

    @Test
    public void stopLeavesTheScanForTheMainScreen() throws Exception {
        MainActivity main = mainWithBaby();
        gallery(file("g1.jpg", now), file("g2.jpg", now));
        // Unlike the launcher flow, the birthday here is passed directly as a day string in the
        // intent.
        Intent intent = new Intent(main, ScanBabyPhotoActivity.class).putExtra("birthday", day(now - DAY));
        // the scan waits on a scheduler of the test, so it is still running when stop is tapped
        RxJavaPlugins.setComputationSchedulerHandler(s -> new TestScheduler());
        try {
            ScanBabyPhotoActivity scan = launch(intent, ScanBabyPhotoActivity.class);
            waitUntil("the scan", () -> "0/2".equals(text(scan, R.id.progress)));
            click(scan.findViewById(R.id.stop_scan));
            // getNextStartedActivity removes each intent it returns, so this loop empties the
            // queue of started screens.
            while (shadowOf(scan).getNextStartedActivity() != null) {
                // screens started before stop
            }
            next(scan, MainActivity.class);
            assertEquals(View.GONE, scan.findViewById(R.id.no_data).getVisibility());
        } finally {
            // Puts back the default scheduler handlers even when an assertion fails, so later
            // tests get real computation threads.
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void theScanGoesByTheDayAPhotoWasTakenNotTheDayItWasEdited() throws Exception {
        // an old photo edited today comes before a newer one when sorted by change
        gallery(new long[]{now - DAY, now - 400 * DAY}, file("new.jpg", now - DAY), file("old.jpg", now));
        ScanBabyPhotoActivity scan = launch(new Intent(RuntimeEnvironment.getApplication(), ScanBabyPhotoActivity.class)
                .putExtra("birthday", day(now - 30 * DAY)), ScanBabyPhotoActivity.class);
        waitUntil("the scan result", () -> scan.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);
        // With the birthday 30 days back, only new.jpg was taken after it, so 1/1 holds only if
        // the scan reads the taken time.
        assertEquals("1/1", text(scan, R.id.progress));
    }

    @Test
    public void picturesPickedFromTheScanPublishAsTheParkedJobOnceTheFamilyLoads() throws Exception {
        MainActivity main = mainWithBaby();
        ArrayList<LocalMedia> found = new ArrayList<>();
        // g1 and g2 fall on one day and g3 on the day before.
        for (File f : new File[]{file("g1.jpg", now - DAY), file("g2.jpg", now - DAY), file("g3.jpg", now - 2 * DAY)}) {
            LocalMedia m = new LocalMedia();
            m.setPath(f.getPath());
            m.setPictureType("image/png");
            m.setDate_added(f.lastModified());
            found.add(m);
        }
        SelectScanPhotoActivity select = launch(new Intent(main, SelectScanPhotoActivity.class)
                .putParcelableArrayListExtra("data", found), SelectScanPhotoActivity.class);
        String count = select.getString(R.string.scan_select_photo3);
        assertEquals(String.format(count, 3), text(select, R.id.count));
        RecyclerView grid = select.findViewById(R.id.list);
        // Tapping the photo at position 1 unselects it, so the count falls from 3 to 2.
        click(grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.photo));
        assertEquals(String.format(count, 2), text(select, R.id.count));
        PublishPhotoActivity photo = open(select, R.id.upload, PublishPhotoActivity.class);
        // One selected photo is left on each of the two days, so the list has two day rows.
        assertEquals(2, ((RecyclerView) photo.findViewById(R.id.list)).getAdapter().getItemCount());
        click(photo.findViewById(R.id.save));
        returnResult(select, photo);
        // Right after saving nothing has reached the server. The job waits until the main screen
        // started next has loaded the family.
        assertTrue(server.records().isEmpty());
        MainActivity again = next(select, MainActivity.class);
        // Each of the two days becomes a record with one picture.
        assertEquals("[1][1]", types(record(0)) + types(record(1)));
        waitUntil("the records in the album", () -> shows(again, day(now - DAY)) && shows(again, day(now - 2 * DAY)));
    }

    @Test
    public void thePhotoManagerAsksForASelectionAndHandsBackToTheUpload() {
        ManagerPhotoActivity manager = launch(ManagerPhotoActivity.class);
        // Delete with nothing selected is refused with a toast.
        shadowOf(manager).clickMenuItem(R.id.delete);
        assertEquals(manager.getString(R.string.photo_manager_txt2), toast());
        click(manager.findViewById(R.id.upload));
        assertTrue(manager.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(manager).getResultCode());
        // The upload button finishes with RESULT_OK and showUpload set to true, which tells the
        // caller to show the upload.
        assertTrue(shadowOf(manager).getResultIntent().getBooleanExtra("showUpload", false));
    }

    @Test
    public void failedUploadsAndRefusedRecordsEndTheProgressAndLeaveTheAlbum() throws Exception {
        MainActivity main = mainWithBaby();
        View progress = main.findViewById(R.id.publish_progress);
        Reports reports = new Reports();
        File a = file("a.jpg", now), b = file("b.jpg", now - DAY), c = file("c.jpg", now - 2 * DAY);
        PublishEditActivity edit = pick(main, "照片视频", PublishEditActivity.class, a);
        // the picture can no longer be read when the upload runs
        assertTrue(a.delete() && a.mkdir());
        click(edit.findViewById(R.id.save));
        waitUntil("the job's report", () -> reports.events.size() == 1);
        assertEquals(View.GONE, progress.getVisibility());

        PublishPhotoActivity photo = pick(main, "照片视频", PublishPhotoActivity.class, b, c);
        // one day's picture can no longer be read, and the server refuses the other day's record
        assertTrue(c.delete() && c.mkdir());
        synchronized (server.lock()) {
            // With the group's babies removed, the server refuses the other day's record, so the
            // second job fails from both causes.
            server.families.groups.get(0).babys.clear();
        }
        click(photo.findViewById(R.id.save));
        waitUntil("the job's report", () -> reports.events.size() == 2);
        assertEquals(View.GONE, progress.getVisibility());
        // The album still shows this text after both failures, and the server holds no records.
        assertTrue(shows(main, main.getString(R.string.main_page_txt18)));
        assertTrue(server.records().isEmpty());
    }

    // ---- helpers ----

    /** A mother with a baby born a year ago, on the main screen once the album has loaded. */
    private MainActivity mainWithBaby() {
        // Builds group 1 with this user as its admin member and baby 1, born 365 days back. The
        // ids and gid must agree, because seed and the diary test use bid 1.
        Accounts.User u = signedIn("13800000001");
        synchronized (server.lock()) {
            Families.Group g = new Families.Group();
            g.id = 1;
            g.creatorId = u.id;
            Families.Member m = new Families.Member();
            m.id = 1;
            m.uid = u.id;
            m.relation = "妈妈";
            m.role = Families.ROLE_ADMIN;
            g.members.add(m);
            Families.Baby b = new Families.Baby();
            b.id = 1;
            b.gid = 1;
            b.userId = u.id;
            b.bName = "小宝";
            b.birthday = day(now - 365 * DAY);
            g.babys.add(b);
            server.families.groups.add(g);
        }
        // The splash screen is expected to go straight to the main screen for a signed-in user
        // with a family.
        MainActivity main = next(launch(SplashActivity.class), MainActivity.class);
        RecyclerView album = main.findViewById(R.id.list);
        // Returns only once the album has at least one row, so tests start from a loaded album.
        waitUntil("the album", () -> album.getAdapter().getItemCount() > 0);
        return main;
    }

    /** A diary of the baby on the server, at this time. */
    private void seed(long time, String content) {
        // Adds a text-only record with no files for baby 1. The lock is needed because the app may
        // already be reading the list.
        Albums.Record rec = new Albums.Record();
        rec.bid = 1;
        rec.content = content;
        rec.publish_time = time;
        synchronized (server.lock()) {
            server.albums.records.add(rec);
        }
    }

    /** The album's rows: a header as its day, a record as "·" and its day. */
    private static List<String> rows(MainActivity main) {
        List<String> rows = new ArrayList<>();
        // Header rows have data type 1 and get no prefix; every other type is listed as a record
        // with a "·" before its day.
        for (AlbumEntity.Publish p : ((AlbumListAdapter) ((RecyclerView) main.findViewById(R.id.list)).getAdapter()).getData()) {
            // Example: a header for a day gives "2-digit day string", while its record gives the
            // same string after "·".
            rows.add((p.getDataType() == 1 ? "" : "·") + p.getDate());
        }
        return rows;
    }

    /** The rows of days this many days ago, one record each; a day given twice has two records. */
    private List<String> days(int... ago) {
        // Expects the values in ago to run in ascending order. A header is added only when the day
        // changes from the previous entry.
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < ago.length; i++) {
            // For days(2, 4, 4): a header and a record for day 2, then a header and a record for
            // day 4, then one more record for day 4 without a header.
            if (i == 0 || ago[i] != ago[i - 1]) {
                rows.add(day(now - ago[i] * DAY));
            }
            rows.add("·" + day(now - ago[i] * DAY));
        }
        return rows;
    }

    /** Opens the publish menu, taps item, hands the picker these files and brings up the next screen. */
    private <T extends Activity> T pick(MainActivity main, String item, Class<T> next, File... files) {
        // The chosen menu item is expected to start a GET_CONTENT picker.
        menu(main, item);
        Intent picker = nextIntent(main);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // files must hold at least one file, because the first one creates the ClipData. The label
        // is left empty.
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(files[0]));
        for (int i = 1; i < files.length; i++) {
            clip.addItem(new ClipData.Item(Uri.fromFile(files[i])));
        }
        Intent data = new Intent();
        data.setClipData(clip);
        // Answers the picker's own intent, so the app matches the result to its request.
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, data);
        return next(main, next);
    }

    private void menu(MainActivity main, String item) {
        // Opens the publish menu through the add button, which is found from the parent of the
        // main view.
        click(((View) main.findViewById(R.id.main).getParent()).findViewById(R.id.add));
        View title = find(main.getWindow().getDecorView(), item);
        assertNotNull(item, title);
        // The label's parent is clicked because the menu item's click target is the row that
        // contains the label.
        click((View) title.getParent());
    }

    private <T extends Activity> T open(Activity from, int button, Class<T> next) {
        click(from.findViewById(button));
        return next(from, next);
    }

    private void write(Activity a, int field, String text) {
        type(a.findViewById(field), text);
    }

    private Albums.Record record(int i) {
        // Waits until the server holds more than i records, then reads index i under the lock
        // while the app may still be adding records.
        waitUntil("record " + i + " on the server", () -> server.records().size() > i);
        synchronized (server.lock()) {
            return server.records().get(i);
        }
    }

    /** The types of the record's files. */
    private static String types(Albums.Record rec) {
        List<Integer> types = new ArrayList<>();
        for (Albums.Media m : rec.files) {
            types.add(m.type);
        }
        // Gives strings such as "[2, 1]" for a video followed by a picture.
        return types.toString();
    }

    /** Records for millis of the app's time, then stops. */
    private void record(View pop, long millis) {
        click(pop.findViewById(R.id.start));
        // Runs the main looper's delayed tasks for millis of app time. The shown length depends on
        // this value rather than on the real time the test takes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        click(pop.findViewById(R.id.recording));
    }

    private static PopupWindow popup() {
        // Returns the most recently shown popup window of the application.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** What the upload jobs report to the album. */
    public static class Reports {
        /**
         * Filled on the main thread by EventBus, so tests poll its size from waitUntil conditions.
         */
        final List<PublishEvent> events = new ArrayList<>();

        Reports() {
            EventBus.getDefault().register(this);
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void on(PublishEvent event) {
            events.add(event);
        }
    }

    /** The gallery's pictures as MediaStore gives them, each taken when it was last changed. */
    private static void gallery(File... photos) {
        // Uses each file's modified time as its taken time.
        long[] taken = new long[photos.length];
        for (int i = 0; i < photos.length; i++) {
            taken[i] = photos[i].lastModified();
        }
        gallery(taken, photos);
    }

    /** The gallery's pictures, taken at these times, in the order a query asks for ("column desc"). */
    private static void gallery(long[] taken, File... photos) {
        final String[] columns = {Media._ID, Media.DATA, Media.SIZE, Media.DISPLAY_NAME, Media.DATE_TAKEN, Media.DATE_MODIFIED};
        final List<Object[]> rows = new ArrayList<>();
        for (int i = 0; i < photos.length; i++) {
            File f = photos[i];
            // DATE_MODIFIED is stored in seconds and DATE_TAKEN in milliseconds, which is how the
            // media store gives them.
            rows.add(new Object[]{i + 1, f.getPath(), f.length(), f.getName(), taken[i], f.lastModified() / 1000});
        }
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            public boolean onCreate() {
                return true;
            }

            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                // Only the first word of the sort order is read. Rows always come back in
                // descending order of that column, whether the order asks for desc or not.
                int c = Arrays.asList(columns).indexOf(order.split(" ")[0]);
                MatrixCursor cursor = new MatrixCursor(columns);
                // The column's values are compared as longs.
                rows.stream().sorted((x, y) -> Long.compare((Long) y[c], (Long) x[c])).forEach(cursor::addRow);
                return cursor;
            }

            public String getType(Uri uri) {
                return null;
            }

            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
    }

    private static File file(String name, long time) throws IOException {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // Each file gets content that includes its name, so byte comparisons on the server tell
        // files apart.
        Files.write(f.toPath(), ("content of " + name).getBytes());
        // Fails the test if the file system refuses to set the time, because day grouping depends
        // on it.
        assertTrue(f.setLastModified(time));
        return f;
    }

    private static String day(long time) {
        // Formats in the default time zone. Days here match those the app shows only when both use
        // the same zone.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int top(Activity a, String text) {
        int[] xy = new int[2];
        // Gives the text's y position on screen, so two results compare the vertical order of
        // views.
        find(a.getWindow().getDecorView(), text).getLocationOnScreen(xy);
        return xy[1];
    }

    private static boolean shows(Activity a, String text) {
        View v = find(a.getWindow().getDecorView(), text);
        // isShown also needs every ancestor to be visible, so text in a hidden container does not
        // count.
        return v != null && v.isShown();
    }

    private static View find(View v, String text) {
        // Depth first and child by child; the first TextView whose text matches exactly is
        // returned, and null if none matches.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
