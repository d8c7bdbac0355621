/*
 * Hosts the main screen of the app: a four-tab bar that swaps between cached fragments, and a
 * publish menu that starts pickers, recording, editing and publishing screens. Each of those
 * screens reports back through onActivityResult, which branches on the request code and forwards
 * the chosen media to the publish pages. The activity also loads the family and baby data from the
 * server at startup and after some results, stores it in DataManager and a disk cache, and then
 * asks the gallery fragment to refresh. It tracks the video player's lifecycle, closes the app on
 * a double back press, and resets to the login page when a token-expiry event arrives.
 */
package com.w.mengbao.ui.activity;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.model.LocalMediaLoader;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.w.mengbao.R;
import com.w.mengbao.base.BaseActivity;
import com.w.mengbao.base.BaseApplication;
import com.w.mengbao.base.BaseFragment;
import com.w.mengbao.constants.Constants;
import com.w.mengbao.entity.BaseResponse;
import com.w.mengbao.entity.FamilyEntity;
import com.w.mengbao.event.TokenExpireEvent;
import com.w.mengbao.net.Api;
import com.w.mengbao.net.ParamBuilder;
import com.w.mengbao.net.PublishJobs;
import com.w.mengbao.ui.fragment.BabyTeacherFragment;
import com.w.mengbao.ui.fragment.MessageFragment;
import com.w.mengbao.ui.fragment.MyFragment;
import com.w.mengbao.ui.fragment.PhotoGalleryFragment;
import com.w.mengbao.ui.widget.addpopmenu.PopMenu;
import com.w.mengbao.ui.widget.addpopmenu.PopMenuItem;
import com.w.mengbao.ui.widget.addpopmenu.PopMenuItemListener;
import com.w.mengbao.utils.ACache;
import com.w.mengbao.utils.AppManager;
import com.w.mengbao.utils.DataManager;
import com.w.mengbao.utils.DateFormater;
import com.w.mengbao.utils.FileUtils;
import com.w.mengbao.utils.GsonUtil;
import com.w.mengbao.utils.ToastUtil;
import com.xinlan.imageeditlibrary.editimage.EditImageActivity;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity {

    /**
     * Request codes passed to startActivityForResult; onActivityResult tells its branches apart by
     * these values, so each code must stay distinct from every other, including the private 100
     * and 101.
     */
    public static final int SWITCH_ROLE = 102;
    public static final int MANAGER_PHOTO = 103;
    public static final int PUBISH_DAILY = 104;
    public static final int PUBISH_EDIT_SINGLE = 105;
    public static final int PUBISH_EDIT_MULTI = 106;
    public static final int ADD_REQUESTCODE = 107;
    public static final int CORREATION_REQUESTCODE = 108;

    /**
     * These two codes form a chain: the single-picture picker returns under SELECT_EDIT_PICTURE,
     * which starts the image editor, and the editor returns under EDIT_PICTURE_RESULT.
     */
    public static final int SELECT_EDIT_PICTURE = 109;
    public static final int EDIT_PICTURE_RESULT = 110;

    /**
     * Index into tabs, fragments and the icon arrays for the highlighted tab; it starts at 0
     * because initView shows the gallery fragment first.
     */
    private int currentMenu = 0;
    @BindView(R.id.main)
    TextView main;

    @BindView(R.id.mine)
    TextView mine;
    @BindView(R.id.discovery)
    TextView discovery;
    @BindView(R.id.message)
    TextView message;
    @BindView(R.id.add)
    ImageView add;

    /**
     * The fragment now visible, which changeFragment hides before showing or adding the next one.
     */
    private BaseFragment currentFragment;
    private PhotoGalleryFragment photoListFragment;
    private BabyTeacherFragment babyTeacherFragment;
    private MessageFragment messageFragment;
    private MyFragment myFragment;

    /**
     * Time of the last back press that showed the exit toast, used by onKeyDown's two-second
     * window.
     */
    private long exitTime = 0;

    /**
     * Built on the first showBottomPop call and reused after that, so the listeners are set only
     * once.
     */
    private PopMenu popMenu;

    /**
     * Icon pairs indexed like tabs: slot 0 main, 1 discovery, 2 message, 3 mine; switchFragment
     * swaps the old tab to unselectedIcon and the new one to selectedIcon.
     */
    private int[] unselectedIcon = {R.mipmap.zhuye1, R.mipmap.faxian, R.mipmap.xiaoxi, R.mipmap.wode};
    private int[] selectedIcon = {R.mipmap.zhuye, R.mipmap.faxian1, R.mipmap.xiaoxi1, R.mipmap.wode1};
    /**
     * Filled in initView with the same index order as the icon arrays; switchFragment relies on
     * all four arrays lining up.
     */
    private TextView[] tabs = new TextView[4];
    private BaseFragment[] fragments = new BaseFragment[4];
    private boolean needUpdateFamily = false;
    @Override
    public int initLayout() {
        return R.layout.activity_main;
    }

    /**
     * Request code for the multi-select photo and video picker, handled in onActivityResult.
     */
    private static final int PICTURE_RESULT = 100;

    /**
     * Request code for RecordActivity, which returns a "path" and a "type" extra.
     */
    private static final int RECORD_PICTURE = 101;

    /**
     * Routes the four tab views to fragment indexes 0 to 3 and the add button to the publish menu.
     */
    @OnClick({R.id.main, R.id.mine, R.id.discovery, R.id.message, R.id.add})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.main:
                switchFragment(0);
                break;
            case R.id.discovery:
                switchFragment(1);
                break;
            case R.id.message:
                switchFragment(2);
                break;
            case R.id.mine:
                switchFragment(3);
                break;
            case R.id.add:
                showBottomPop();
                break;
        }
    }

    @Override
    public boolean userEventBus() {
        return true;
    }

    @Override
    public void initView() {
        // Each fragment is created once and kept in both a typed field and the fragments array, so
        // switching tabs shows existing instances instead of rebuilding them.
        fragments[0] = photoListFragment = new PhotoGalleryFragment();
        fragments[1] = babyTeacherFragment = new BabyTeacherFragment();
        fragments[2] = messageFragment = new MessageFragment();
        fragments[3] = myFragment = new MyFragment();
        changeFragment(photoListFragment);

        tabs[0] = main;
        tabs[1] = discovery;
        tabs[2] = message;
        tabs[3] = mine;

        // A caller can set the "showUpload" extra to open the publish menu as soon as the screen
        // starts.
        if (getIntent().getBooleanExtra("showUpload", false)) {
            showBottomPop();
        }
        // Asks for the media, camera, phone-state and audio permissions up front with no
        // callbacks; the capture entry of the publish menu asks again and does react to the
        // outcome.
        AndPermission.with(this)
                .runtime()
                .permission(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.RECORD_AUDIO)
                .start();
        // Loads family and baby data at startup; the publish menu and the gallery fragment rely on
        // the current baby it sets.
        getFamily();
    }

    /**
     * Does nothing when the tapped tab is already selected; otherwise it resets the old tab's
     * colour and icon, highlights the new one, swaps fragments, and only then records the new
     * index.
     */
    private void switchFragment(int menuIndex) {
        if (currentMenu == menuIndex) {
            return;
        }
        // Colour and icon are reset for the old index before currentMenu changes, so the old tab
        // is read while it is still current.
        tabs[currentMenu].setTextColor(getResources().getColor(R.color.normal_txtcolor));
        Drawable drawable = getResources().getDrawable(unselectedIcon[currentMenu]);
        tabs[currentMenu].setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);

        tabs[menuIndex].setTextColor(getResources().getColor(R.color.colorPrimary));
        Drawable drawable1 = getResources().getDrawable(selectedIcon[menuIndex]);
        tabs[menuIndex].setCompoundDrawablesWithIntrinsicBounds(null, drawable1, null, null);

        // For example, going from tab 0 to tab 2 greys "main", highlights "message" and shows
        // messageFragment.
        changeFragment(fragments[menuIndex]);
        currentMenu = menuIndex;

    }

    /**
     * Adds a fragment the first time it is shown, tagged with its class name, and after that only
     * hides and shows, so each fragment keeps its state across tab switches.
     */
    private void changeFragment(BaseFragment targetFragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // On the first call from initView currentFragment is still null, so nothing is hidden
        // before the gallery fragment is added.
        if (!targetFragment.isAdded()) {
            if (currentFragment != null) {
                transaction.hide(currentFragment);
            }
            transaction.add(R.id.container, targetFragment, targetFragment.getClass().getName());
        } else {
            // When the target was added earlier, a current fragment already exists, because the
            // first add always set one.
            transaction.hide(currentFragment).show(targetFragment);
        }
        // The field is updated before commit, so the next switch hides this fragment even though
        // the transaction runs later.
        currentFragment = targetFragment;
        transaction.commit();
    }

    /**
     * 显示添加宝宝提示语
     */
    public void showAddBabyDialog() {
        // The gallery fragment owns the add-baby prompt; the activity only forwards the call.
        if(photoListFragment!=null){
            photoListFragment.showAddBabyDialog();
        }

    }


    /**
     * 打开发布菜单
     */
    public void showBottomPop() {
        // Publishing needs a current baby, so without one the add-baby prompt is shown instead of
        // the menu.
        if (DataManager.getInstance().getCurrentBaby() == null) {
            showAddBabyDialog();
        } else {
            // Hands the current baby's birthday, parsed with the "yyyy-MM-dd" pattern into a
            // timestamp, to the picker's shared static loader field before any picker opens.
            LocalMediaLoader.birthday = DateFormater.date2TimeStamp(DataManager.getInstance().getCurrentBaby().getBirthday(), "yyyy-MM-dd");
            if (popMenu == null) {
                popMenu = new PopMenu.Builder().attachToActivity(this)
                        .addMenuItem(new PopMenuItem("照片视频", getResources().getDrawable(R.mipmap.zhaopheshipin)))
                        .addMenuItem(new PopMenuItem("拍摄", getResources().getDrawable(R.mipmap.paishe)))
                        .addMenuItem(new PopMenuItem("录音", getResources().getDrawable(R.mipmap.luyin)))
                        .addMenuItem(new PopMenuItem("日记", getResources().getDrawable(R.mipmap.rizhi)))
                        .addMenuItem(new PopMenuItem("图片特效", getResources().getDrawable(R.mipmap.image_edit_func)))
                        .setOnItemClickListener(new PopMenuItemListener() {
                            @Override
                            public void onItemClick(PopMenu popMenu, int position) {
                                // Positions follow the order of the addMenuItem calls: 0 gallery,
                                // 1 capture, 2 recording, 3 diary, 4 picture effects.
                                if (position == 0) {
                                    // Opens the gallery for up to nine photos or videos, videos up
                                    // to 300 seconds, with no GIFs and no camera entry; the result
                                    // comes back under PICTURE_RESULT.
                                    PictureSelector.create(MainActivity.this)
                                            .openGallery(PictureMimeType.ofAll())
                                            .selectionMode(PictureConfig.MULTIPLE)
                                            .previewImage(true)
                                            .previewVideo(true)
                                            .videoMaxSecond(300)
                                            .maxSelectNum(9)
                                            .isGif(false)
                                            .isCamera(false)
                                            .openClickSound(true)
                                            .forResult(PICTURE_RESULT);
                                } else if (position == 1) {
                                    // Capture needs storage, camera and microphone; RecordActivity
                                    // starts only once all are granted, and a denial shows a
                                    // toast.
                                    AndPermission.with(MainActivity.this)
                                            .runtime()
                                            .permission(Manifest.permission.READ_EXTERNAL_STORAGE,
                                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                    Manifest.permission.CAMERA,
                                                    Manifest.permission.RECORD_AUDIO)
                                            .onGranted(new Action<List<String>>() {
                                                @Override
                                                public void onAction(@NonNull List<String> permissions) {
                                                    successPermission();
                                                }
                                            })
                                            .onDenied(new Action<List<String>>() {
                                                @Override
                                                public void onAction(@NonNull List<String> permissions) {
                                                    showTip();
                                                }
                                            })
                                            .start();
                                } else if (position == 2) {
                                    // The recording entry passes true and the diary entry below
                                    // passes false, both with PUBISH_EDIT_MULTI as the request
                                    // code.
                                    PublishEditActivity.showEdit(MainActivity.this, MainActivity.PUBISH_EDIT_MULTI, true);
                                } else if (position == 3) {
                                    PublishEditActivity.showEdit(MainActivity.this, MainActivity.PUBISH_EDIT_MULTI, false);
                                } else if (position == 4) {
                                    // The effects entry lets the user pick one item, with the
                                    // camera allowed; the result arrives under SELECT_EDIT_PICTURE
                                    // and goes on to the editor.
                                    PictureSelector.create(MainActivity.this)
                                            .openGallery(PictureMimeType.ofAll())
                                            .selectionMode(PictureConfig.MULTIPLE)
                                            .previewImage(true)
                                            .maxSelectNum(1)
                                            .isGif(false)
                                            .isCamera(true)
                                            .openClickSound(true)
                                            .forResult(SELECT_EDIT_PICTURE);
                                }
                            }
                        })
                        .build();
                // The close listener turns the add button back from 135 to 0 degrees, undoing the
                // turn made when the menu opens below.
                popMenu.setTextcolor(getResources().getColor(R.color.white));
                popMenu.setOnMenuCloseListener(new PopMenu.OnMenuCloseListener() {
                    @Override
                    public void onClose(View view) {
                        ObjectAnimator animator = ObjectAnimator.ofFloat(add, "rotation", 135f, 0);
                        animator.setDuration(300);
                        animator.start();
                    }
                });
            }
            popMenu.show();
            // Turns the add button 135 degrees over 300 ms each time the menu opens; the close
            // listener reverses it.
            ObjectAnimator animator = ObjectAnimator.ofFloat(add, "rotation", 0, 135f);
            animator.setDuration(300);
            animator.start();
        }
    }

    /**
     * 更新宝宝信息
     */
    public void updateBabyInfo() {
        // Forwards to the gallery fragment, which owns the baby header.
        if(photoListFragment!=null){
            photoListFragment.updateBabyInfo();
        }

    }

    /**
     * 更新照片cell
     */
    public void updatePhotoList() {
        if(photoListFragment!=null){
            photoListFragment.updatePhotoList();
        }
    }

    /**
     * Starts recording or capture; the result comes back under RECORD_PICTURE.
     */
    private void successPermission() {
        Intent intent = new Intent(this, RecordActivity.class);
        startActivityForResult(intent, RECORD_PICTURE);
    }

    private void showTip() {
        ToastUtil.showShortToast(getString(R.string.common_txt6));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Adding a baby or family changes the server data, so it is loaded again.
                case ADD_REQUESTCODE:
                    getFamily();
                    break;
                case CORREATION_REQUESTCODE:
                    needUpdateFamily = true;
                    getFamily();
                    break;
                case RECORD_PICTURE:
                    // Wraps the single recorded file in a LocalMedia stamped with the current
                    // time, so the publish page receives the same list type the picker produces.
                    String recordPath = data.getStringExtra("path");
                    String type = data.getStringExtra("type");
                    List<LocalMedia> audios = new ArrayList<>();
                    LocalMedia media = new LocalMedia();
                    media.setPath(recordPath);
                    media.setPictureType(type);
                    media.setDate_added(System.currentTimeMillis());
                    audios.add(media);
                    PublishEditActivity.showEdit(MainActivity.this, MainActivity.PUBISH_EDIT_MULTI, audios);
                    break;
                case PICTURE_RESULT:
                    // Sorts the picked items newest first; for example, items added at 5, 9 and 7
                    // end up in the order 9, 7, 5.
                    List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
                    Collections.sort(result, new Comparator<LocalMedia>() {
                        @Override
                        public int compare(LocalMedia o1, LocalMedia o2) {
                            if (o1.getDate_added() < o2.getDate_added()) {
                                return 1;
                            } else if (o1.getDate_added() > o2.getDate_added()) {
                                return -1;
                            } else {
                                return 0;
                            }
                        }
                    });
                    // A single pick counts as all-video here, because the loop only runs for two
                    // or more items, and then goes to the edit page.
                    boolean isAllVideo = true;
                    if (result.size() > 1) {
                        for (LocalMedia media1 : result) {
                            if (!PictureMimeType.isVideo(media1.getPictureType())) {
                                isAllVideo = false;
                                break;
                            }

                        }
                    }
                    // several videos always go to the photo publish page
                    boolean needShowEdit = result.size() <= 1 || !isAllVideo;
                    // For a mixed or photo-only selection, needShowEdit stays true only when every
                    // item falls on the same "yyyy-MM-dd" day; for example, two photos from
                    // different days go to PublishPhotoActivity.
                    if(!isAllVideo){
                        String needTime = null;
                        for (LocalMedia media1 : result) {
                            String currentTime = DateFormater.formatDate(media1.getDate_added(), "yyyy-MM-dd");
                            if (needTime == null) {
                                needTime = currentTime;
                            } else if (!currentTime.equals(needTime)) {
                                needShowEdit = false;
                                break;
                            }
                        }
                    }

                    // Items that fit one post go straight to the edit page; otherwise
                    // PublishPhotoActivity gets the whole list and the all-video flag.
                    if (needShowEdit) {
                        PublishEditActivity.showEdit(MainActivity.this, MainActivity.PUBISH_EDIT_MULTI, result);
                    } else {
                        Intent intent = new Intent(this, PublishPhotoActivity.class);
                        intent.putParcelableArrayListExtra("data", (ArrayList) result);
                        intent.putExtra("isAllVideo", isAllVideo);
                        startActivityForResult(intent, PUBISH_EDIT_MULTI);
                    }

                    break;
                case SELECT_EDIT_PICTURE:
                    // Kept in a field because the editor's result returns in a later callback,
                    // which writes the edited path back into this same LocalMedia.
                    editImageTemp = PictureSelector.obtainMultipleResult(data);
                    if (editImageTemp != null && editImageTemp.size() > 0) {
                        // The editor writes its output to a new file from FileUtils, while the
                        // picked original stays as it is.
                        File destFile = FileUtils.genEditFile();
                        EditImageActivity.start(this, editImageTemp.get(0).getPath(), destFile
                                .getAbsolutePath(), EDIT_PICTURE_RESULT);
                    }
                    break;
                case EDIT_PICTURE_RESULT:
                    // An edited image is read from "extra_output"; when the editor reports no
                    // change, the original "file_path" is used and the date is left as it was.
                    String newPath = data.getStringExtra("extra_output");
                    boolean isEdit = data.getBooleanExtra("image_is_edit", false);
                    if (isEdit == false) {
                        newPath = data.getStringExtra("file_path");
                    }
                    // A new date_added is set only when the image really changed, so the edit page
                    // sees the edited picture as new.
                    if (editImageTemp != null && editImageTemp.size() > 0) {
                        editImageTemp.get(0).setPath(newPath);
                        if (isEdit) {
                            editImageTemp.get(0).setDate_added(System.currentTimeMillis());
                        }
                        PublishEditActivity.showEdit(MainActivity.this, MainActivity.PUBISH_EDIT_MULTI, editImageTemp);
                    }
                    break;
            }
        }
    }

    /**
     * The picker selection waiting for the editor's result; it is only read under
     * EDIT_PICTURE_RESULT.
     */
    private List<LocalMedia> editImageTemp;

    @Override
    public void onBackPressed() {
        // When a video is in full-window mode, back leaves that mode and the activity stays open.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The shared video player pauses and resumes with the activity, and all videos are
        // released on destroy.
        GSYVideoManager.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GSYVideoManager.onResume(false);
        // A static flag set elsewhere asks for a full refresh; it is cleared before updateUi so
        // that one request refreshes only once.
        if (Constants.REFRESH_MAIN_UI) {
            Constants.REFRESH_MAIN_UI = false;
            updateUi(true);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // An open drawer in the gallery fragment swallows the back key here and the exit check
            // is skipped.
            if (photoListFragment!=null && photoListFragment.isDrawerOpen()) {
                return true;
            }
            // Two presses within 2000 ms exit the app; for example, presses at 0 ms and 1500 ms
            // exit, while presses at 0 ms and 2500 ms show the toast again and restart the window.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                ToastUtil.showShortToast(getString(R.string.common_txt16));
                exitTime = System.currentTimeMillis();
            } else {
                AppManager.getAppManager().AppExit(this);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Shows the empty state when there is no current baby; otherwise it shows the data view,
     * reloads the baby's info and photos only when needChangeBaby is set, and always refreshes the
     * baby list.
     */
    private void updateUi(boolean needChangeBaby) {
        if (DataManager.getInstance().getCurrentBaby() == null) {
            if (photoListFragment!=null) {
                photoListFragment.showNoBabyUi();
            }
        } else {
            if (photoListFragment !=null) {
                photoListFragment.showDataUi();
                if (needChangeBaby) {
                    photoListFragment.initInfo();
                    photoListFragment.refreshData();
                }
                photoListFragment.refreshBabyList();
            }
        }
    }

    /**
     * 获取家庭及宝宝信息
     */
    private void getFamily() {
        // The loading view is hidden in both onSuccess and onError, so every finished request
        // clears it.
        showLoading();
        OkGo.<String>post("https://api.photoalbum.example/v1/baby_album/getAllFamilyInfo")
                .tag(this)
                .upRequestBody(Api.getRequestBody(new ParamBuilder().create()))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        hideLoading();
                        // A null response hides the loading view and shows nothing else.
                        if (response != null) {
                            Type type = new TypeToken<BaseResponse<FamilyEntity>>() {
                            }.getType();
                            BaseResponse<FamilyEntity> familyEntityBaseResponse = GsonUtil.GsonToBean(response.body(), type);
                            if (familyEntityBaseResponse != null) {
                                // Only code 200 is treated as success; any other code shows the
                                // server's message.
                                if (familyEntityBaseResponse.getCode() == 200) {
                                    FamilyEntity familyEntity = familyEntityBaseResponse.getData();
                                    if (familyEntity != null) {
                                        DataManager.getInstance().setFamilyEntity(familyEntity);
                                        // Caches the family under the user id plus "_family", so
                                        // each account on the device has its own entry.
                                        ACache.get(MainActivity.this).put(DataManager.getInstance().getUserId() + "_family", familyEntity);
                                        List<FamilyEntity.Group> groups = familyEntity.getSelf_groups();
                                        List<FamilyEntity.Baby> babies = null;
                                        boolean needChangeBaby = false;
                                        // Only the first self group's babies are used to pick a
                                        // default baby.
                                        if (groups != null && groups.size() > 0) {
                                            babies = groups.get(0).getBabys();
                                        }
                                        // An existing current baby is kept; a new default is only
                                        // chosen when none is set, and needChangeBaby is true even
                                        // when the list is empty, so updateUi then shows the
                                        // no-baby state.
                                        if (DataManager.getInstance().getCurrentBaby() == null) {
                                            if (babies != null && babies.size() > 0) {
                                                DataManager.getInstance().setCurrentBaby(babies.get(0));
                                            }
                                            needChangeBaby = true;
                                        }
                                        updateUi(needChangeBaby);
                                    }
                                    // Runs on every code-200 response, even one without data, but
                                    // the DataManager flag lets the stored publish job be queued
                                    // only once.
                                    if (!DataManager.getInstance().isRadarTaskFinish()) {
                                        DataManager.getInstance().setRadarTaskFinish(true);
                                        PublishJobs job = DataManager.getInstance().getPublishJobs();
                                        if (job != null) {
                                            BaseApplication.getBaseApplication().getJobManager().addJobInBackground(job);
                                        }
                                    }
                                } else {
                                    ToastUtil.showNetToast(familyEntityBaseResponse.getMsg());
                                }
                            } else {
                                ToastUtil.showShortToast(getString(R.string.parse_error));
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // On failure the loading view is hidden and the current data and UI are
                        // left as they were.
                        hideLoading();
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void tokenExpire(TokenExpireEvent event) {
        // 同时有几个请求返回602时只处理第一次，否则会打开多个登录页
        if (isFinishing()) return;
        ToastUtil.showShortToast("抱歉，登录过期了，请重新登录！");
        // Closes every other activity and clears the stored user data before opening the login
        // page, then finishes this activity as well.
        AppManager.getAppManager().finishAllActivityExcept(MainActivity.class);
        DataManager.getInstance().clearData();
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }
}
