/*
 * Lets the user compose or edit a diary entry for the current baby, made of picked media shown in
 * a grid, story text, an optional voice recording, a visibility level, a date, a location and a
 * "big thing" label. initView reads the extras set by one of the three showEdit launchers and,
 * when a PublishTempEntity draft is passed, fills the screen from it. Picker screens report back
 * through onActivityResult into the datePos, dateTime, limitPos, locationPos, locationTxt and
 * bigThing fields. On save, handlePublishData copies those fields into the draft; edit mode
 * returns the draft as the result, otherwise handleUploadFiles builds the file list and a
 * PublishJob is queued in the background. Voice takes come from a popup that is built on first use
 * and driven by an MP3Recorder and a one-second Handler tick.
 */
package com.w.mengbao.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.czt.mp3recorder.MP3Recorder;
import com.flyco.roundview.RoundTextView;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.w.mengbao.R;
import com.w.mengbao.base.BaseActivity;
import com.w.mengbao.base.BaseApplication;
import com.w.mengbao.entity.PublishBean;
import com.w.mengbao.entity.PublishTempEntity;
import com.w.mengbao.entity.UploadFileEntity;
import com.w.mengbao.net.PublishJob;
import com.w.mengbao.ui.adapter.PublishPhotoListAdapter;
import com.w.mengbao.ui.widget.CustomPopupWindow;
import com.w.mengbao.ui.widget.VoicePlayer;
import com.w.mengbao.utils.DataManager;
import com.w.mengbao.utils.DateFormater;
import com.w.mengbao.utils.DensityUtil;
import com.w.mengbao.utils.ToastUtil;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

/**
 * 编辑日志
 */
public class PublishEditActivity extends BaseActivity {
    /**
     * Codes that onActivityResult switches on to tell which picker returned a result.
     */
    public static final int DATE_REQUESTCODE = 100;
    public static final int LIMIT_REQUESTCODE = 101;
    public static final int LOCATION_REQUESTCODE = 102;
    public static final int BIGTHING_REQUESTCODE = 103;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.grid)
    GridView grid;
    @BindView(R.id.date)
    TextView publishDate;
    @BindView(R.id.age)
    TextView age;
    @BindView(R.id.big_thing)
    TextView big_thing;
    @BindView(R.id.flag)
    ImageView flag;
    @BindView(R.id.limit)
    TextView limit;
    @BindView(R.id.position)
    TextView position;
    @BindView(R.id.record_time)
    TextView record_time;
    @BindView(R.id.et_story)
    EditText et_story;
    @BindView(R.id.voiceProgress)
    VoicePlayer voiceProgress;
    @BindView(R.id.root)
    LinearLayout root;

    /**
     * Views of the record popup; they stay null until showRecord first builds it, so the handler,
     * startRecord and initRecord rely on that having happened.
     */
    private TextView recordLength;
    private ImageView recordBtn;
    private ImageView recording;
    private RoundTextView reset;
    private RoundTextView finish;

    /**
     * The recorder is bound to one mp3 file, chosen when the popup is first built.
     */
    private MP3Recorder mRecorder;
    private CustomPopupWindow recordPop;
    /**
     * Seconds counted in the current take; the handler increments it, and the finish button passes
     * it to voiceProgress as the duration.
     */
    private int recordTime = 0;

    /**
     * Read from the intent; when true, the popup opens once the layout has been posted.
     */
    private boolean showRecord;
    /**
     * When true, save hands the updated draft back to the caller instead of queueing an upload.
     */
    private boolean isEdit;
    /**
     * Taken from the "data" extra; null when the screen was opened by the voice-only launcher.
     */
    private List<LocalMedia> mediaList;
    /**
     * date_added of the first picked item; used as the default entry date and given to the date
     * picker.
     */
    private long takenTime;
    /**
     * Position handed to a new PublishTempEntity when save has to create the draft.
     */
    private int editPos;
    private PublishTempEntity publishTempEntity;

    /**
     * Index chosen in the date picker and its time in millis; a dateTime of 0 means none was set,
     * and save replaces it with the current time.
     */
    private int datePos;
    private long dateTime;
    /**
     * 0, 1 or any other value selects one of three visibility strings, in initView and in
     * onActivityResult alike.
     */
    private int limitPos;
    private String bigThing;

    private int locationPos;
    private String locationTxt;
    private AnimationDrawable animationDrawable;
    private List<UploadFileEntity> uploadFileEntityList;

    /**
     * Formats the elapsed millis as minutes:seconds, e.g. recordTime 75 gives 75000 ms, shown as
     * "01:15".
     */
    private SimpleDateFormat sDateFormat = new SimpleDateFormat("mm:ss");
    private static final int DELAY_MESSAGE = 100;
    // Ticks once per second while recording; stops the recorder at the 3-minute limit
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // One tick per second; the first tick is scheduled by startTimer one second after
            // start.
            recordTime++;
            recordLength.setText(sDateFormat.format(recordTime * 1000));
            // At the 180th tick the take is stopped and no new message is sent, so the count ends
            // at 180 seconds.
            if (recordTime == 3 * 60) {
                ToastUtil.showShortToast("录音时长不能超过3分钟哦");
                mRecorder.stop();
                startRecord(false);
                finish.setVisibility(View.VISIBLE);
                reset.setVisibility(View.VISIBLE);
            } else if (mRecorder.isRecording()){
                handler.sendEmptyMessageDelayed(DELAY_MESSAGE, 1000);
            }
        }
    };

    @Override
    public String getPageName() {
        return getString(R.string.umeng_page_photos_publish_edit);
    }

    @Override
    public int initLayout() {
        return R.layout.publish_edit_ui;
    }

    @Override
    public void initView() {
        // 录音时长按 UTC 格式化，时区不是整点时分钟也不偏
        sDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        // The same date string feeds the shown date and the age worked out from the current baby's
        // birthday.
        String nowDate = DateFormater.formatDate(System.currentTimeMillis(),"yyyy-MM-dd");
        publishDate.setText(nowDate);
        age.setText(DateFormater.getAge(DataManager.getInstance().getCurrentBaby().getBirthday(),nowDate));
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        showRecord = getIntent().getBooleanExtra("showRecord", false);
        editPos = getIntent().getIntExtra("editPos", 0);
        publishTempEntity = (PublishTempEntity) getIntent().getSerializableExtra("temp");

        // The flag is reset and the popup is opened from a post on root, so it is anchored only
        // after root has been laid out.
        if (showRecord) {
            showRecord = false;
            root.post(new Runnable() {
                @Override
                public void run() {
                    showRecord();
                }
            });
        }

        // Records whether the draft carried a time, so the media date below does not overwrite it.
        boolean hasDateTime = false;
        if(publishTempEntity != null){
            String story = publishTempEntity.getStory();
            et_story.setText(story);
            if (!TextUtils.isEmpty(story)){
                // Puts the cursor after the restored text; it is skipped for null or empty text.
                et_story.setSelection(story.length());
            }

            String record = publishTempEntity.getRecord();
            if (!TextUtils.isEmpty(record)){
                voiceProgress.setVisibility(View.VISIBLE);
                voiceProgress.setData(record,publishTempEntity.getDuration());
            }

            // Uses the same three-way mapping as the LIMIT_REQUESTCODE case in onActivityResult.
            limitPos = publishTempEntity.getLimit();

            if (limitPos == 0){
                limit.setText(R.string.publish_daiy_txt16);
            }else if (limitPos == 1){
                limit.setText(R.string.publish_daiy_txt15);
            }else{
                limit.setText(R.string.publish_daiy_txt14);
            }

            bigThing = publishTempEntity.getBigThing();
            updateBigthing();

            PublishTempEntity.PublishTime publishTime = publishTempEntity.getPublishTime();
            if(publishTime != null){
                hasDateTime = true;
                datePos = publishTime.getPosition();
                dateTime = publishTime.getTime();
                record_time.setText(DateFormater.formatDate(dateTime,"yyyy-MM-dd"));
            }

            PublishTempEntity.PublishLocation publishLocation = publishTempEntity.getPublishLocation();
            if (publishLocation != null){
                locationPos = publishLocation.getPostion();
                locationTxt = publishLocation.getLoc();
                position.setText(locationTxt);
            }
        }else {
            record_time.setText(DateFormater.formatDate(System.currentTimeMillis(),"yyyy-MM-dd"));
            limit.setText(R.string.publish_daiy_txt16);
        }

        // Media list for the grid; the first item's date becomes takenTime.
        mediaList = getIntent().getParcelableArrayListExtra("data");
        if (mediaList != null && mediaList.size() > 0) {
            takenTime = mediaList.get(0).getDate_added();
            // A draft time wins; otherwise the first item's date is shown, and it is also what
            // save stores.
            if (!hasDateTime) {
                dateTime = takenTime;
                record_time.setText(DateFormater.formatDate(dateTime, "yyyy-MM-dd"));
            }
            grid.setVisibility(View.VISIBLE);
            PublishPhotoListAdapter adapter = new PublishPhotoListAdapter(this);
            grid.setAdapter(adapter);
            adapter.setData(mediaList);

            // Grid height: rows of square cells (3 per row) plus the spacing between rows
            int line = (int) Math.ceil(mediaList.size() / 3f);
            int space = DensityUtil.dip2px(this, 3);
            int margins = DensityUtil.dip2px(this, 10);
            // Cell width is the screen width minus two gaps and two side margins, split by three;
            // e.g. 1080 px at density 3 gives space 9, margins 30 and width (1080-18-60)/3 = 334,
            // so 5 items make 2 lines and a height of 334*2+9 = 677 px.
            int width = (DensityUtil.getScreenW(this) - space * 2 - margins * 2) / 3;
            int gridHeight = width * line + (line - 1) * space;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, gridHeight);
            // No bottom margin, so the next view sits right under the last row.
            params.setMargins(margins, margins, margins, 0);
            grid.setLayoutParams(params);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The delete action hides the player and clears its data, so a later save reads its state
        // after the clear.
        voiceProgress.showDelete(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                voiceProgress.setVisibility(View.GONE);
                voiceProgress.clearData();
            }
        });
    }

    /**
     * Shows the label text when bigThing is non-empty, otherwise the flag icon; exactly one of the
     * two is visible.
     */
    private void updateBigthing(){
        big_thing.setText(bigThing);
        if (!TextUtils.isEmpty(bigThing)){
            big_thing.setVisibility(View.VISIBLE);
            flag.setVisibility(View.GONE);
        }else {
            big_thing.setVisibility(View.GONE);
            flag.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume(){
        super.onResume();
    }


    /**
     * One handler for every clickable row; each picker receives the current values so it can show
     * the present choice.
     */
    @OnClick({R.id.select_date, R.id.select_limit, R.id.select_position, R.id.record, R.id.save,R.id.big_thing,R.id.flag})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.select_date:
               // The last argument tells the date picker whether there is any picked media.
               PublishSelectDateActivity.showSelect(this, takenTime, dateTime, datePos, mediaList != null && mediaList.size() > 0);
                break;
            case R.id.select_limit:
                PublishSelectLimitActivity.showSelect(this, limitPos);
                break;
            case R.id.select_position:
                PublishSelectPostionActivity.showSelect(this, locationPos, locationTxt);
                break;
            case R.id.record:
            // The popup opens only when storage and microphone permissions are granted; a denial
            // just shows a toast.
            AndPermission.with(this)
                .runtime()
                .permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        showRecord();
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        ToastUtil.showShortToast(getString(R.string.common_txt6));
                    }
                })
                .start();
            break;
            case R.id.save:
            // In edit mode nothing is checked or uploaded; the caller receives the updated draft
            // under "data".
            if (isEdit) {
                handlePublishData();
                Intent intent = new Intent();
                intent.putExtra("data", publishTempEntity);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                // The file list is rebuilt first, so the emptiness check below sees the current
                // media and voice files.
                handleUploadFiles();
                // && binds tighter than ||, so this reads (list non-null and non-empty) or
                // (trimmed story non-empty); e.g. no files and a story of only spaces leads to the
                // toast.
                if (uploadFileEntityList != null && uploadFileEntityList.size() != 0 || !TextUtils.isEmpty(et_story.getText().toString().trim())){
                    handlePublishData();
                    PublishBean entity = new PublishBean();
                    entity.setPublishTempEntity(publishTempEntity);
                    // The job runs after this activity has finished and gets both the draft and
                    // the file list.
                    BaseApplication.getBaseApplication().getJobManager().addJobInBackground(new PublishJob(entity,uploadFileEntityList));
                    finish();
                }else{
                    ToastUtil.showShortToast("日志不能为空哦！");
                }
            }
            break;
            case R.id.big_thing:
            case R.id.flag:
                PublishBigThingActivity.addBigThing(PublishEditActivity.this, bigThing);
                break;
            default:
                break;
        }
    }

    /**
     * Creates the draft if needed and then overwrites every field from the screen state, reusing
     * the draft's existing time and location objects when they exist.
     */
    private void handlePublishData() {
        if (publishTempEntity == null){
            publishTempEntity = new PublishTempEntity(editPos);
        }
        publishTempEntity.setStory(et_story.getText().toString());
        publishTempEntity.setLimit(limitPos);
        publishTempEntity.setDuration(voiceProgress.getDuration());
        publishTempEntity.setRecord(voiceProgress.getRecordFilePath());
        publishTempEntity.setBigThing(bigThing);
        PublishTempEntity.PublishTime publishTime = publishTempEntity.getPublishTime();
        if (publishTime == null){
            publishTime = new PublishTempEntity.PublishTime();
        }
        publishTime.setPosition(datePos);
        // Also writes the current time back into the field, so later saves keep that time.
        if (dateTime == 0){
            dateTime = System.currentTimeMillis();
        }
        publishTime.setTime(dateTime);
        publishTempEntity.setPublishTime(publishTime);

        PublishTempEntity.PublishLocation publishLocation = publishTempEntity.getPublishLocation();
        if (publishLocation == null){
            publishLocation = new PublishTempEntity.PublishLocation();
        }
        publishLocation.setLoc(locationTxt);
        publishLocation.setPostion(locationPos);
        publishTempEntity.setPublishLocation(publishLocation);
    }

    /**
     * Rebuilds the upload list in place: it is cleared, then every picked file and the voice file
     * are added, but only if they exist on disk.
     */
    private void handleUploadFiles(){
        if(uploadFileEntityList != null){
            uploadFileEntityList.clear();
        }

        if (mediaList != null && mediaList.size() > 0){
            if (uploadFileEntityList == null){
                uploadFileEntityList = new ArrayList<>();
            }

            for(LocalMedia media : mediaList){
                File file = new File(media.getPath());
                if (file.exists()){
                    long length = file.length();
                    // Size in whole KB by integer division, e.g. 1536 bytes becomes 1.
                    length = length / 1024;
                    // Each entry gets a fresh random id, so saving again yields new ids.
                    String uuid = UUID.randomUUID().toString();
                    UploadFileEntity entity = new UploadFileEntity(uuid,length,media.getPath(),
                        PictureMimeType.isPictureType(media.getPictureType()),System.currentTimeMillis(),media.getDate_added(),0);
                    uploadFileEntityList.add(entity);
                }
            }
        }

        // The voice entry uses the audio type, the current time for both time fields and the
        // player's duration.
        if (!TextUtils.isEmpty(voiceProgress.getRecordFilePath())){
            if (uploadFileEntityList == null){
                uploadFileEntityList = new ArrayList<>();
            }
            File file = new File(voiceProgress.getRecordFilePath());
            if (file.exists()){
                long length = file.length();
                length = length / 1024;
                String uuid = UUID.randomUUID().toString();
                UploadFileEntity entity = new UploadFileEntity(uuid,length,voiceProgress.getRecordFilePath()
                    ,PictureMimeType.ofAudio(),System.currentTimeMillis(),System.currentTimeMillis(),voiceProgress.getDuration());
                uploadFileEntityList.add(entity);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not OK, such as backing out of a picker, leave every field unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case DATE_REQUESTCODE:// 选择日期
                    // A missing extra gives 0, which save would then replace with the current
                    // time.
                    dateTime = data.getLongExtra("data", 0);
                    datePos = data.getIntExtra("position",0);
                    record_time.setText(DateFormater.formatDate(dateTime,"yyyy-MM-dd"));
                    break;
                case LIMIT_REQUESTCODE:// 选择可见范围
                    limitPos = data.getIntExtra("data", 0);
                    if (limitPos == 0){
                        limit.setText(R.string.publish_daiy_txt16);
                    }else if (limitPos == 1){
                        limit.setText(R.string.publish_daiy_txt15);
                    }else{
                        limit.setText(R.string.publish_daiy_txt14);
                    }
                    break;
                case LOCATION_REQUESTCODE:// 选择地点
                    locationTxt = data.getStringExtra("data");
                    locationPos = data.getIntExtra("position",0);
                    position.setText(locationTxt);
                    break;
                // This picker returns its value under "result", not "data" as the others do.
                case BIGTHING_REQUESTCODE:
                    bigThing = data.getStringExtra("result");
                    updateBigthing();
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending tick so the handler does not touch the popup views after the screen is
        // gone.
        if (handler != null) {
            handler.removeMessages(DELAY_MESSAGE);
        }
        if(voiceProgress != null){
            voiceProgress.clearData();
        }
        if(animationDrawable != null){
            animationDrawable.stop();
            animationDrawable = null;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While the popup is shown, touches to this window are dropped; the popup has its own
        // window, so its buttons still work.
        if (recordPop != null && recordPop.isShowing())
            return false;
        else
            return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        // Back closes the popup and resets it instead of leaving the screen.
        if (recordPop != null && recordPop.isShowing()) {
            dismissRecord();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The popup and recorder are built once and reused. The takes of this screen are written to a
     * story_<uuid>.mp3 of its own in the cache folder, so other entries and queued uploads keep
     * theirs.
     */
    private void showRecord() {
        // mp3File is captured by the finish listener, which hands that path to the player.
        if (recordPop == null) {
            final File mp3File =new File(DataManager.CACHE_FILE_PATH + File.separator + "story_" + UUID.randomUUID() + ".mp3");
            mRecorder = new MP3Recorder(mp3File);
            View view = LayoutInflater.from(this).inflate(R.layout.record_voice_ui, null);
            recordLength = view.findViewById(R.id.time);
            recordBtn = view.findViewById(R.id.start);
            recording = view.findViewById(R.id.recording);
            finish = view.findViewById(R.id.finish);
            reset = view.findViewById(R.id.reset);
            // The recording view's background animation; startRecord starts and stops it.
            animationDrawable = (AnimationDrawable)recording.getBackground();

            // Tapping the recording indicator stops the take, and the pending tick is removed
            // first so the counter keeps its value.
            recording.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.removeMessages(DELAY_MESSAGE);
                    mRecorder.stop();
                    startRecord(false);
                    finish.setVisibility(View.VISIBLE);
                    reset.setVisibility(View.VISIBLE);
                }
            });
            recordBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // start can throw IOException; in that case the counter and buttons stay
                        // as they were and only a toast appears.
                        mRecorder.start();
                        // 每次开始都是新录的一段（文件从头重写），从 0 秒算起
                        recordTime = 0;
                        startRecord(true);
                        startTimer();
                        finish.setVisibility(View.GONE);
                        reset.setVisibility(View.GONE);
                    } catch (IOException e) {
                        ToastUtil.showShortToast("抱歉，录音失败！");
                        e.printStackTrace();
                    }
                }
            });
            view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissRecord();
                }
            });
            finish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The take's path and its length in seconds go to the player before initRecord
                    // sets recordTime back to 0.
                    recordPop.dissmiss();
                    if(mp3File != null && mp3File.exists()){
                        voiceProgress.setVisibility(View.VISIBLE);
                        voiceProgress.setData(mp3File.getAbsolutePath(),recordTime);
                    }
                    initRecord();
                }
            });

            // Reset only returns the popup to idle; the next start records a new take.
            reset.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    initRecord();
                }
            });

            // Non-focusable, not closed by outside touches, full screen width by 260 dp, with the
            // background dimmed to half.
            recordPop  = new CustomPopupWindow.PopupWindowBuilder(this)
                    .setView(view)
                    .setFocusable(false)
                    .setOutsideTouchable(false)
                    .size(DensityUtil.getScreenW(this),DensityUtil.dip2px(this,260))
                    .enableBackgroundDark(true)
                    .setBgDarkAlpha(0.5f)
                    .create();
        }
        // Reopened below root each time, reusing the same recorder and views.
        recordPop.showAsDropDown(root, 0, 0);
    }

    /**
     * Swaps the start button and recording indicator and runs or stops the animation; the recorder
     * itself is left alone.
     */
    private void startRecord(boolean isRecording) {
        if (isRecording) {
            recordBtn.setVisibility(View.GONE);
            recording.setVisibility(View.VISIBLE);
            if(animationDrawable != null){
                animationDrawable.start();
            }
        } else {
            recordBtn.setVisibility(View.VISIBLE);
            recording.setVisibility(View.GONE);
            if(animationDrawable != null){
                animationDrawable.stop();
            }
        }
    }

    /**
     * Closing discards the take: the popup is hidden, a running recorder is stopped, and nothing
     * is passed to the player.
     */
    private void dismissRecord() {
        recordPop.dissmiss();
        if(mRecorder.isRecording()){
            mRecorder.stop();
        }
        initRecord();
    }

    /**
     * Returns the popup to idle: start button shown, counter at 0, finish and reset hidden, and no
     * pending tick.
     */
    private void initRecord(){
        startRecord(false);
        recordTime = 0;
        finish.setVisibility(View.GONE);
        reset.setVisibility(View.GONE);
        recordLength.setText("00:00");
        handler.removeMessages(DELAY_MESSAGE);
    }

    /**
     * The first tick fires one second after start, and the handler then reschedules itself.
     */
    private void startTimer() {
        handler.sendEmptyMessageDelayed(DELAY_MESSAGE, 1000);
    }

    /**
     * Opens the screen with picked media for a new entry.
     */
    public static void showEdit(Activity activity, int requestCode, List<LocalMedia> list) {
        Intent intent = new Intent(activity, PublishEditActivity.class);
        // The list must really be an ArrayList, otherwise the cast throws ClassCastException.
        intent.putParcelableArrayListExtra("data", (ArrayList<? extends Parcelable>) list);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the screen with no media; with showRecord set, the record popup opens at once.
     */
    public static void showEdit(Activity activity, int requestCode, boolean showRecord) {
        Intent intent = new Intent(activity, PublishEditActivity.class);
        intent.putExtra("showRecord", showRecord);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the screen on an existing draft; with isEdit set, save returns the draft instead of
     * uploading.
     */
    public static void showEdit(Activity activity, int requestCode, boolean isEdit, int editPos, List<LocalMedia> list, PublishTempEntity publishTempEntity) {
        Intent intent = new Intent(activity, PublishEditActivity.class);
        intent.putExtra("isEdit", isEdit);
        intent.putExtra("editPos", editPos);
        intent.putParcelableArrayListExtra("data", (ArrayList<? extends Parcelable>) list);
        intent.putExtra("temp", publishTempEntity);
        activity.startActivityForResult(intent, requestCode);
    }
}
