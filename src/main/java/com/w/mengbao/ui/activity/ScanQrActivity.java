/*
 * Scans a QR code with the camera and returns the outcome in the result intent's extras. initView
 * first asks for camera permission through AndPermission. If it is granted, startScan puts a
 * CaptureFragment into fl_container with a callback, and either callback outcome goes to
 * finishWithResult, which returns RESULT_OK with a type and a string and closes the screen. If it
 * is denied, a toast is shown and the screen closes with no result set.
 */
package com.w.mengbao.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;

import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.w.mengbao.R;
import com.w.mengbao.base.BaseActivity;
import com.w.mengbao.utils.ToastUtil;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

/**
 * 扫描二维码：结果放在 Bundle 里（CodeUtils.RESULT_TYPE / RESULT_STRING）交回调用方
 */
public class ScanQrActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    public int initLayout() {
        return R.layout.scan_qr_ui;
    }

    @Override
    public void initView() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 有相机权限才打开扫描，被拒绝就提示并关闭
        AndPermission.with(this)
                .runtime()
                .permission(Manifest.permission.CAMERA)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        // The scanner is only created here, after the grant, so the camera is not
                        // opened without permission.
                        startScan();
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        // Denial finishes without setResult, so the caller receives
                        // RESULT_CANCELED.
                        ToastUtil.showShortToast(getString(R.string.common_txt6));
                        finish();
                    }
                })
                .start();
    }

    private void startScan() {
        CaptureFragment captureFragment = new CaptureFragment();
        captureFragment.setAnalyzeCallback(new CodeUtils.AnalyzeCallback() {
            @Override
            public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
                // On success the decoded text is passed on unchanged.
                finishWithResult(CodeUtils.RESULT_SUCCESS, result);
            }

            @Override
            public void onAnalyzeFailed() {
                // A failed scan still ends with RESULT_OK and an empty string, so callers must
                // check RESULT_TYPE rather than the result code.
                finishWithResult(CodeUtils.RESULT_FAILED, "");
            }
        });
        // replace removes whatever fragment is already in fl_container before adding the scanner.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, captureFragment).commit();
    }

    /**
     * putExtras copies these keys straight into the intent's extras, so callers read them from
     * getExtras() rather than from a nested Bundle.
     */
    private void finishWithResult(int type, String text) {
        Bundle bundle = new Bundle();
        bundle.putInt(CodeUtils.RESULT_TYPE, type);
        bundle.putString(CodeUtils.RESULT_STRING, text);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }
}
