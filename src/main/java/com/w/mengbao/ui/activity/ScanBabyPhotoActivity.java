/*
 * Scans the device's photo library for pictures of a baby and hands any matches on to
 * SelectScanPhotoActivity. Once storage permission is granted, initView calls scanPhoto, which
 * needs FaceEngineMananger.initEngine to succeed first. getLocalMedia then collects the JPEG and
 * PNG images taken on or after the birthday given in the intent, and the list goes to the engine's
 * process method. Progress callbacks update the counter and percentage and rotate matched
 * thumbnails through four preview slots. The finish callback, or the stop button after a delay,
 * releases the engine and opens either the selection screen or the no-data layout.
 */
package com.w.mengbao.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;
import com.w.mengbao.R;
import com.w.mengbao.base.BaseActivity;
import com.w.mengbao.ui.widget.RadarView;
import com.w.mengbao.utils.DateFormater;
import com.w.mengbao.utils.FaceEngineMananger;
import com.w.mengbao.utils.ToastUtil;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.List;

public class ScanBabyPhotoActivity extends BaseActivity {

    /**
     * Intent extra key. getLocalMedia compares the value as a string against dates formatted
     * "yyyy-MM-dd", so it must use that same zero-padded format for string order to match date
     * order.
     */
    private static final String BIRTHDAY = "birthday";

    @BindView(R.id.radar)
    RadarView radarView;

    @BindView(R.id.progress)
    TextView progress;

    @BindView(R.id.scan_state)
    TextView scan_state;

    @BindView(R.id.scan_layout)
    LinearLayout scan_layout;

    @BindView(R.id.no_data)
    LinearLayout no_data;

    /**
     * Bound in the order img1, img2, img3, img4, so list indexes 0 to 3 follow that order.
     */
    @BindViews({R.id.img1,R.id.img2,R.id.img3,R.id.img4})
    public List<ImageView> scanImgs;

    /**
     * Next position in the four-step thumbnail rotation. updateProgress keeps it in 0..3 by
     * wrapping it back to 0 after it reaches 4.
     */
    private int index = 0;
    /**
     * Maps a rotation position to a list index, so matches fill img1, img3, img2, img4 in turn:
     * position 1 gives scanImgs.get(2), which is img3.
     */
    private int[] indexs = {0,2,1,3};

    /**
     * Set in initView before the permission request, because getLocalMedia reads it during
     * scanPhoto.
     */
    private String birthday;

    @Override
    public int initLayout() {
        return R.layout.scan_babyphoto_ui;
    }

    /**
     * One Animation per rotation position, indexed by index rather than indexs, so each slot plays
     * its own instance of the same resource.
     */
    private Animation[] animations = new Animation[4];

    @Override
    public String getPageName() {
        return getString(R.string.umeng_page_scan_baby);
    }

    @OnClick({R.id.skip,R.id.stop_scan,R.id.manual})
    public void onClick(View v){
        switch (v.getId()){
            // Leaves for MainActivity without scanning.
            case R.id.skip:
                startActivity(new Intent(this, MainActivity.class));
                finish();
                break;
            case R.id.stop_scan:
                // Stopping keeps partial work. stopTask runs at once, then after 1500 ms the
                // engine is released and whatever results it holds by then decide the next screen.
                showLoading(getString(R.string.common_txt19));
                radarView.stop();
                FaceEngineMananger.getInstance().stopTask();
                radarView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        FaceEngineMananger.getInstance().unInitEngine();
                        hideLoading();
                        // A null or empty list goes to MainActivity instead of the selection
                        // screen.
                        List<LocalMedia> results = FaceEngineMananger.getInstance().getResults();
                        if (results != null && results.size() > 0){
                            Intent intent1 = new Intent(ScanBabyPhotoActivity.this, SelectScanPhotoActivity.class);
                            // putParcelableArrayListExtra takes an ArrayList, so the list is cast
                            // and sent under the key "data".
                            intent1.putParcelableArrayListExtra("data",(ArrayList<? extends Parcelable>) results);
                            startActivity(intent1);
                            finish();
                        } else {
                            startActivity(new Intent(ScanBabyPhotoActivity.this, MainActivity.class));
                        }

                       finish();
                    }
                },1500);
                break;
            case R.id.manual:
                // Opens MainActivity with showUpload set to true so photos can be added manually.
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("showUpload",true);
                startActivity(intent);
                finish();
                break;
        }

    }

    @Override
    public void initView() {
        // Read first, because the granted callback below can lead straight into getLocalMedia,
        // which uses it.
        birthday = getIntent().getStringExtra(BIRTHDAY);
        animations[0] = AnimationUtils.loadAnimation(this,R.anim.scan_photo_in);
        animations[1] = AnimationUtils.loadAnimation(this,R.anim.scan_photo_in);
        animations[2] = AnimationUtils.loadAnimation(this,R.anim.scan_photo_in);
        animations[3] = AnimationUtils.loadAnimation(this,R.anim.scan_photo_in);

        // Asks for storage read and write at runtime. Granted starts the scan; denied goes to
        // doFailSomething.
        AndPermission.with(this)
                .runtime()
                .permission("android.permission.READ_EXTERNAL_STORAGE","android.permission.WRITE_EXTERNAL_STORAGE")
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        // Storage permission are allowed.
                        try {
                            scanPhoto();
                        } catch (Exception e) {
                            e.printStackTrace();
                            // 扫描出错时同样显示无数据的布局，不停在扫描界面
                            scan_layout.setVisibility(View.GONE);
                            no_data.setVisibility(View.VISIBLE);
                        }
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        // Storage permission are not allowed.
                        doFailSomething();
                    }
                })
                .start();

    }

    public void scanPhoto(){
        // If initEngine returns false, nothing is queried and the no-data layout is shown. With an
        // empty media list the engine stays initialised until onDestroy releases it.
        if (FaceEngineMananger.getInstance().initEngine(this)){
            List<LocalMedia> media = getLocalMedia();
            if (media.size() == 0){
                scan_layout.setVisibility(View.GONE);
                no_data.setVisibility(View.VISIBLE);
            } else {
                radarView.start();
                // Starts the counter at zero over the number of queued photos, for example "0/37".
                progress.setText(""+"0"+"/"+media.size());
                scan_state.setText(String.format(getString(R.string.scan_photo_txt3),"0%"));
                // Both listener callbacks wrap their view work in runOnUiThread, so it runs on the
                // UI thread whichever thread calls them.
                FaceEngineMananger.getInstance().process(media, new FaceEngineMananger.AgeDetectListener() {
                    @Override
                    public void finish(final List<LocalMedia> results) {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The engine is released before the branch, so neither outcome
                                // leaves it initialised.
                                FaceEngineMananger.getInstance().unInitEngine();
                                radarView.stop();
                                if (results.size() > 0){
                                    Intent intent = new Intent(ScanBabyPhotoActivity.this, SelectScanPhotoActivity.class);
                                    intent.putParcelableArrayListExtra("data",(ArrayList<? extends Parcelable>) results);
                                    startActivity(intent);
                                    ScanBabyPhotoActivity.this.finish();
                                } else {
                                    scan_layout.setVisibility(View.GONE);
                                    no_data.setVisibility(View.VISIBLE);
                                }

                            }
                        });

                    }

                    @Override
                    public void updateProgress(final int processed, final int total, final String childImgPath) {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progress.setText(""+processed+"/"+total);
                                // Uses float division so the share is not truncated to 0. For
                                // example, 7 of 37 gives 0.189, then 18.9, cast to 18, shown as
                                // "18%".
                                String percent = (int)((processed*1.0F/total)*100)+"%";
                                scan_state.setText(String.format(getString(R.string.scan_photo_txt3),percent));

                                // Only a non-empty path advances the rotation. With index 0, 1, 2,
                                // 3 the image goes to img1, img3, img2, img4, and the fifth match
                                // wraps back to img1.
                                if (!TextUtils.isEmpty(childImgPath)){
                                    ImageView imageView = scanImgs.get(indexs[index]);
                                    Glide.with(ScanBabyPhotoActivity.this).load(childImgPath).into(imageView);
                                    imageView.startAnimation(animations[index]);
                                    index++;
                                    if (index==4){
                                        index = 0;
                                    }
                                }
                            }
                        });
                    }
                });
            }

        } else {
            scan_layout.setVisibility(View.GONE);
            no_data.setVisibility(View.VISIBLE);
        }
    }

    public void doFailSomething(){
        // Denied permission shows a toast and then the same no-data layout as an empty scan.
        ToastUtil.showShortToast(getString(R.string.common_txt6));
        scan_layout.setVisibility(View.GONE);
        no_data.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the list newest first, ending at the first dated photo taken before the birthday, so
     * its length equals the total shown in the progress counter.
     */
    private List<LocalMedia> getLocalMedia(){
        List<LocalMedia> medias = new ArrayList<>();
        Uri images_media;
        images_media = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = new String[]{MediaStore.Images.Media._ID,MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE,MediaStore.Images.Media.DISPLAY_NAME,MediaStore.Images.Media.DATE_TAKEN};
        // The query keeps only JPEG and PNG rows, ordered by taken date descending, the date the
        // loop below stops on.
        Cursor cursor = getContentResolver().query(images_media,
                projection, MediaStore.Images.Media.MIME_TYPE + "=? or "
                        + MediaStore.Images.Media.MIME_TYPE + "=?",
                new String[]{"image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_TAKEN + " desc");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                long date_token =  cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN));
                // DATE_TAKEN values of 0 are skipped without ending the loop, so undated rows
                // neither stop the scan nor enter the list.
                if (date_token == 0){
                    continue;
                }
                String temp = null;
                try {
                    // Turns the DATE_TAKEN milliseconds into a "yyyy-MM-dd" string. If a
                    // NumberFormatException is thrown, temp stays null.
                    temp = DateFormater.formatDate(date_token, "yyyy-MM-dd");
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // Rows are newest first, so stop once photos predate the birthday
                if (birthday.compareTo(temp) > 0) {
                    // A photo taken on the birthday itself compares equal (0) and is kept. With
                    // birthday "2020-05-01", a photo from "2020-04-30" gives a positive result and
                    // ends the loop.
                    break;
                }
                int size = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.SIZE)) / 1024;
                String name = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
                // Each kept row keeps its file path and its taken date, stored through
                // setDate_added.
                LocalMedia localMedia = new LocalMedia();
                localMedia.setPictureType("image/png");
                localMedia.setPath(path);
                localMedia.setDate_added(date_token);
                medias.add(localMedia);
            }
            // Runs after the loop however it ends, including the early break.
            cursor.close();
        }
        return medias;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the scan and releases the face engine however the screen closes, including when
        // the user leaves mid-scan, so a run still going opens no screen after it.
        FaceEngineMananger.getInstance().stopTask();
        FaceEngineMananger.getInstance().unInitEngine();
    }

    /**
     * Launcher for this screen. The birthday must follow the "yyyy-MM-dd" format the scan compares
     * against.
     */
    public static void scanPhoto(Context context,String birthday){

        Intent intent = new Intent(context,ScanBabyPhotoActivity.class);
        intent.putExtra(BIRTHDAY,birthday);
        context.startActivity(intent);

    }

}
