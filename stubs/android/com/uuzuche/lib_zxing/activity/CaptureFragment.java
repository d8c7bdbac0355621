// Stand-in for lib_zxing's CaptureFragment (com.uuzuche.lib_zxing): its camera frame is the image file named by the system property mengbao.camera, decoded with zxing once the fragment shows.
package com.uuzuche.lib_zxing.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

/**
 * 宿主 Activity 把它加进布局并 setAnalyzeCallback。每次显示（onResume）时读取系统属性 mengbao.camera 指向的图片当作相机画面：
 * 找到二维码回调 onAnalyzeSuccess，图片里没有二维码回调 onAnalyzeFailed；没有设置属性或文件不存在时只显示空的取景框，不回调。
 */
public class CaptureFragment extends Fragment {
    public static final String CAMERA_PROPERTY = "mengbao.camera";

    private CodeUtils.AnalyzeCallback analyzeCallback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ImageView preview;

    private final Runnable scanTask = new Runnable() {
        @Override
        public void run() {
            scanFrame();
        }
    };

    public void setAnalyzeCallback(CodeUtils.AnalyzeCallback analyzeCallback) {
        this.analyzeCallback = analyzeCallback;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.setBackgroundColor(Color.BLACK);

        preview = new ImageView(inflater.getContext());
        preview.setScaleType(ImageView.ScaleType.CENTER_CROP);
        root.addView(preview, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        // 取景框和提示
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 220,
                getResources().getDisplayMetrics());
        View frame = new View(inflater.getContext());
        GradientDrawable border = new GradientDrawable();
        border.setColor(Color.TRANSPARENT);
        border.setStroke(Math.max(2, size / 110), Color.WHITE);
        frame.setBackground(border);
        root.addView(frame, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));

        TextView hint = new TextView(inflater.getContext());
        hint.setText("将二维码放入框内，即可自动扫描");
        hint.setTextColor(Color.WHITE);
        FrameLayout.LayoutParams hintParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        hintParams.topMargin = size / 2 + size / 8;
        root.addView(hint, hintParams);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The library decodes camera frames continuously. Here, only one scan is posted each time
        // the fragment resumes, so a file that changes while the fragment is shown is read only
        // after the next pause and resume.
        handler.post(scanTask);
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacks(scanTask);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeCallbacks(scanTask);
        preview = null;
    }

    private void scanFrame() {
        if (!isAdded() || preview == null) {
            return;
        }
        String path = System.getProperty(CAMERA_PROPERTY);
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return;
        }
        Bitmap frame = CodeUtils.decodeFile(path);
        if (frame == null) {
            return;
        }
        preview.setImageBitmap(frame);
        // Decoding runs on the main thread here, not on a background decode thread as in the
        // library, so the UI waits until it finishes.
        String text = CodeUtils.decode(frame);
        if (analyzeCallback == null) {
            return;
        }
        if (text != null) {
            analyzeCallback.onAnalyzeSuccess(frame, text);
        } else {
            analyzeCallback.onAnalyzeFailed();
        }
    }
}
