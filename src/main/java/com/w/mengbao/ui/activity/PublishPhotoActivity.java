/*
 * Shows the media passed in the launching intent, grouped into publish entries, and turns them
 * into a publishing job when save is clicked. initView builds publishBeans from the intent's
 * "data" list: one entry per item when isAllVideo is set, otherwise one entry per run of
 * consecutive items that share a day. Each entry carries a PublishTempEntity whose index equals
 * its list position, and onActivityResult relies on that to swap in edited details. On save,
 * uploadFiles is rebuilt as a list parallel to publishBeans, and both go into a PublishJobs
 * object.
 */
package com.w.mengbao.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.w.mengbao.R;
import com.w.mengbao.base.BaseActivity;
import com.w.mengbao.base.BaseApplication;
import com.w.mengbao.entity.PublishBean;
import com.w.mengbao.entity.PublishTempEntity;
import com.w.mengbao.entity.UploadFileEntity;
import com.w.mengbao.net.PublishJobs;
import com.w.mengbao.ui.adapter.PublishPhotoAdapter;
import com.w.mengbao.utils.DataManager;
import com.w.mengbao.utils.DateFormater;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PublishPhotoActivity extends BaseActivity {

    /**
     * Request code that onActivityResult matches before it reads back an edited PublishTempEntity.
     */
    public static final int EDIT_CALLBACK = 100;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.date)
    TextView publishDate;
    @BindView(R.id.age)
    TextView age;
    @BindView(R.id.list)
    RecyclerView list;
    private List<LocalMedia> datas;

    private PublishPhotoAdapter publishPhotoAdapter;

    private List<PublishBean> publishBeans;
    private boolean isAllVideo;
    private boolean isRadar;
    /**
     * Holds one inner list per entry of publishBeans, in the same order; it is rebuilt on every
     * save.
     */
    private List<List<UploadFileEntity>> uploadFiles = new ArrayList<>();

    @Override
    public int initLayout() {
        return R.layout.pubish_photo_ui;
    }

    @Override
    public void initView() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Both the shown date and the age use today formatted as yyyy-MM-dd, so the age shown is
        // the current baby's age as of today.
        String currentDate = DateFormater.formatDate(System.currentTimeMillis(), "yyyy-MM-dd");
        publishDate.setText(currentDate);
        age.setText(DateFormater.getAge(DataManager.getInstance().getCurrentBaby().getBirthday(), currentDate));
        list.setLayoutManager(new LinearLayoutManager(PublishPhotoActivity.this));
        publishPhotoAdapter = new PublishPhotoAdapter();
        list.setAdapter(publishPhotoAdapter);
        isAllVideo = getIntent().getBooleanExtra("isAllVideo", false);
        isRadar = getIntent().getBooleanExtra("isRadar", false);
        datas = getIntent().getParcelableArrayListExtra("data");
        publishBeans = new ArrayList<>();
        // In all-video mode every item becomes its own entry, and index i matches its position.
        if (isAllVideo) {
            for (int i = 0; i < datas.size(); i++) {
                LocalMedia localMedia = datas.get(i);
                PublishBean pubishBean = getPubishBean(localMedia, DateFormater.formatDate(localMedia.getDate_added(), "yyyy-MM-dd"), i);
                List<LocalMedia> mediaList = new ArrayList<>();
                mediaList.add(localMedia);
                pubishBean.setMediaList(mediaList);
                publishBeans.add(pubishBean);
            }
        } else {
            // An item is grouped only with the entry just before it, so items from the same day
            // merge only when they are adjacent: days A, A, B, A give three entries holding 2, 1
            // and 1 items, not two entries.
            for (int i = 0; i < datas.size(); i++) {
                LocalMedia media = datas.get(i);
                String date = DateFormater.formatDate(media.getDate_added(), "yyyy-MM-dd");
                // True only for the first item. The entry made here has no media list yet, so the
                // equality check below succeeds, creates the list and adds the item.
                if (publishBeans.size() == 0) {
                    PublishBean pubishBean = getPubishBean(media, date, i);
                    publishBeans.add(pubishBean);
                }
                PublishBean publishBean = publishBeans.get(publishBeans.size() - 1);
                if (publishBean.getStringDate().equals(date)) {
                    List<LocalMedia> mediaList = publishBean.getMediaList();
                    if (mediaList == null) {
                        mediaList = new ArrayList<>();
                        publishBean.setMediaList(mediaList);
                    }
                    mediaList.add(media);
                } else {
                    // publishBeans.size() is the position the new entry is about to take, which
                    // keeps index equal to position even though i has run ahead.
                    PublishBean pubishBean = getPubishBean(media, date, publishBeans.size());
                    publishBeans.add(pubishBean);
                    List<LocalMedia> mediaList = new ArrayList<>();
                    mediaList.add(media);
                    pubishBean.setMediaList(mediaList);
                }
            }
        }
        publishPhotoAdapter.setNewData(publishBeans);
    }

    /**
     * index becomes the PublishTempEntity index. onActivityResult uses that index to find the bean
     * whose entity it replaces.
     */
    private PublishBean getPubishBean(LocalMedia localMedia, String date, int index) {
        PublishBean pubishBean = new PublishBean();
        pubishBean.setDate(localMedia.getDate_added());
        pubishBean.setStringDate(date);
        PublishTempEntity publishTempEntity = new PublishTempEntity(index);
        PublishTempEntity.PublishTime publishTime = new PublishTempEntity.PublishTime();
        publishTime.setTime(localMedia.getDate_added());
        publishTempEntity.setPublishTime(publishTime);
        pubishBean.setPublishTempEntity(publishTempEntity);
        return pubishBean;
    }

    /**
     * uploadFiles is rebuilt before PublishJobs is constructed, so the job sees the current files
     * and any edited recordings. In the radar flow the job is not queued here: it is stored in
     * DataManager with the radar task marked unfinished, and the activity returns RESULT_OK.
     * Otherwise the job is queued on the application's job manager.
     */
    @OnClick(R.id.save)
    public void onClick(View view) {
        handleUploadFiles();
        PublishJobs publishJobs = new PublishJobs(publishBeans, uploadFiles);
        if (isRadar) {
            DataManager.getInstance().setRadarTaskFinish(false);
            DataManager.getInstance().setPublishJobs(publishJobs);
            setResult(RESULT_OK);
            finish();
        } else {
            BaseApplication.getBaseApplication().getJobManager().addJobInBackground(publishJobs);
            finish();
        }
    }

    private void handleUploadFiles() {
        // Cleared first, so that a repeated save does not append a second set of lists.
        uploadFiles.clear();
        for (int i = 0; i < publishBeans.size(); i++) {
            List<LocalMedia> mediaList = publishBeans.get(i).getMediaList();
            PublishTempEntity publishTempEntity = publishBeans.get(i).getPublishTempEntity();
            List<UploadFileEntity> uploadChildFiles = new ArrayList<>();
            if (mediaList != null && mediaList.size() > 0) {
                for (LocalMedia media : mediaList) {
                    File f = new File(media.getPath());
                    // Media whose file no longer exists are skipped without notice, so an inner
                    // list may be shorter than its media list or even empty. Every entry still
                    // gets a list, which keeps positions aligned with publishBeans.
                    if (f.exists()) {
                        // Size is recorded in whole kilobytes by integer division: 1500 bytes
                        // gives 1, and anything under 1024 bytes gives 0.
                        long length = f.length() / 1024;
                        String uuid = UUID.randomUUID().toString();
                        uploadChildFiles.add(new UploadFileEntity(uuid, length, media.getPath(), PictureMimeType.isPictureType(media.getPictureType()), System.currentTimeMillis(), media.getDate_added(), 0));
                    }
                }
            }
            // A recording attached to the entry is added after the media as an audio upload, but
            // only if its file exists. It uses the current time for both timestamps and is the
            // only kind of upload that carries a duration.
            if (publishTempEntity != null && !TextUtils.isEmpty(publishTempEntity.getRecord())) {
                //查看文件是否存在
                File f = new File(publishTempEntity.getRecord());
                if (f.exists()) {
                    long length = f.length() / 1024;
                    String uuid = UUID.randomUUID().toString();
                    uploadChildFiles.add(new UploadFileEntity(uuid, length, publishTempEntity.getRecord(), PictureMimeType.ofAudio(), System.currentTimeMillis(), System.currentTimeMillis(), publishTempEntity.getDuration()));
                }
            }
            uploadFiles.add(uploadChildFiles);
        }
    }

    @Override
    public String getPageName() {
        return getString(R.string.umeng_page_photos_publish);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == EDIT_CALLBACK && resultCode == RESULT_OK) {
            PublishTempEntity entity = (PublishTempEntity) data.getSerializableExtra("data");
            if (entity != null) {
                int index = entity.getIndex();
                // The loop applies the entity only when its index falls within the list, so an
                // out-of-range index changes nothing.
                for (int i = 0; i < publishBeans.size(); i++) {
                    if (i == index) {
                        PublishBean publishBean = publishBeans.get(i);
                        publishBean.setPublishTempEntity(entity);
                    }
                }
            }
        }
    }
}
