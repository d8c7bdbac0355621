/*
 * Shows a list of images full screen in a ViewPager, starting at the position the caller passes,
 * with a counter beneath. Callers put the MediaDetail list under IMAGE_INFO and the start index
 * under CURRENT_ITEM, and the adapter gets the same list. The counter is set once for the start
 * page and again on each page change. Back and a tap on an image both close the screen through
 * finishActivityAnim.
 */
package com.w.mengbao.ui.activity;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jaeger.library.StatusBarUtil;
import com.w.mengbao.R;
import com.w.mengbao.base.BaseActivity;
import com.w.mengbao.entity.MediaDetail;
import com.w.mengbao.ui.adapter.ImagePreviewAdapter;

import java.util.List;

/**
 * 全屏大图预览：左右翻页，底部显示 "第几张/总数"，点图片或返回键淡出关闭
 */
public class ImagePreviewActivity extends BaseActivity {

    public static final String IMAGE_INFO = "IMAGE_INFO";
    public static final String CURRENT_ITEM = "CURRENT_ITEM";

    @BindView(R.id.rootView)
    RelativeLayout rootView;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.tv_pager)
    TextView tv_pager;

    private List<MediaDetail> imageInfo;

    @Override
    public int initLayout() {
        return R.layout.image_preview_ui;
    }

    @Override
    public void setStatusBar() {
        StatusBarUtil.setColor(this, Color.BLACK, 0);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void initView() {
        imageInfo = (List<MediaDetail>) getIntent().getSerializableExtra(IMAGE_INFO);
        // A missing index starts at the first image. The list extra is required, since showPager
        // reads its size.
        int currentItem = getIntent().getIntExtra(CURRENT_ITEM, 0);
        viewPager.setAdapter(new ImagePreviewAdapter(this, imageInfo));
        // false jumps without a scroll animation. showPager is called directly because the
        // listener is added afterwards and never sees the start page.
        viewPager.setCurrentItem(currentItem, false);
        showPager(currentItem);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPager(position);
            }
        });
    }

    private void showPager(int position) {
        // Positions are 0-based, so page 0 of five images reads 1/5.
        tv_pager.setText((position + 1) + "/" + imageInfo.size());
    }

    @Override
    public void onBackPressed() {
        finishActivityAnim();
    }

    /**
     * ImagePreviewAdapter 在点击图片时调用
     */
    public void finishActivityAnim() {
        finish();
        // Replaces the default exit transition: no animation for the screen underneath, and a fade
        // out for this one.
        overridePendingTransition(0, android.R.anim.fade_out);
    }
}
