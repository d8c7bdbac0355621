/*
 * Offers a photo and a video button that open the camera through PictureSelector, and passes the
 * captured file back to this screen's caller. onClick starts the camera for a result under
 * CAMERA_REQUEST. onActivityResult takes the first captured item, if any, copies its path and type
 * into the result intent, and finishes either way.
 */
package com.w.mengbao.ui.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.w.mengbao.R;
import com.w.mengbao.base.BaseActivity;

import java.util.List;

/**
 * 拍摄：交给系统相机拍照或录像，返回 RESULT_OK 和 "path"（文件路径）、"type"（MIME 类型，如 image/jpeg、video/mp4）；
 * 取消时 RESULT_CANCELED
 */
public class RecordActivity extends BaseActivity {
    /**
     * Only results carrying this code are handled below; others return right after the super call.
     */
    private static final int CAMERA_REQUEST = 100;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    public int initLayout() {
        return R.layout.record_ui;
    }

    @Override
    public void initView() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @OnClick({R.id.photo, R.id.video})
    public void onClick(View view) {
        // Any id other than video, photo included, opens the image camera.
        int mimeType = view.getId() == R.id.video ? PictureMimeType.ofVideo() : PictureMimeType.ofImage();
        PictureSelector.create(this).openCamera(mimeType).forResult(CAMERA_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != CAMERA_REQUEST) {
            return;
        }
        // A cancelled or failed capture skips reading data entirely.
        List<LocalMedia> result = resultCode == RESULT_OK ? PictureSelector.obtainMultipleResult(data) : null;
        // Only the first item is used, even if the list holds more; an empty list is treated like
        // a cancel.
        if (result != null && result.size() > 0) {
            Intent intent = new Intent();
            intent.putExtra("path", result.get(0).getPath());
            intent.putExtra("type", result.get(0).getPictureType());
            setResult(RESULT_OK, intent);
        } else {
            setResult(RESULT_CANCELED);
        }
        // Finishes on every handled result, so the screen does not stay open once the camera
        // returns.
        finish();
    }
}
