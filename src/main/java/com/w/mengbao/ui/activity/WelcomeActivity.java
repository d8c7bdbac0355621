/*
 * Shows a three-page guide in a ViewPager. Each page change moves the selected dot in index_layout
 * and shows the start button only on the last page. The start button opens LoginActivity and
 * closes this screen. GuideAdapter builds one page per entry in guideImgs and removes the page
 * again when the pager destroys it.
 */
package com.w.mengbao.ui.activity;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.w.mengbao.R;
import com.w.mengbao.base.BaseActivity;

/**
 * 引导页
 */
public class WelcomeActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.start)
    TextView start;
    @BindView(R.id.index_layout)
    LinearLayout index_layout;
    /**
     * The page count comes from this array. updateIndex treats position 2 as the last page, which
     * matches this length of 3.
     */
    private int[] guideImgs = new int[]{R.drawable.guide1, R.drawable.guide2, R.drawable.guide3};

    @Override
    public int initLayout() {
        return R.layout.welcome_ui;
    }

    @Override
    public void initView() {
        viewPager.setAdapter(new GuideAdapter());
        // Registers this activity so that onPageSelected drives the dots and the start button.
        viewPager.setOnPageChangeListener(this);
    }

    @OnClick(R.id.start)
    public void onClick(View view) {
        startActivity(new Intent(this, LoginActivity.class));
        // Finishing here means Back from the login screen does not return to the guide.
        finish();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        updateIndex(position);
    }

    private void updateIndex(int position) {
        // The start button is visible only on index 2, the last of the three pages; every other
        // page hides it with GONE.
        if (position == 2) {
            start.setVisibility(View.VISIBLE);
        } else {
            start.setVisibility(View.GONE);
        }
        // Each child of index_layout is one dot. For example, position 1 gives child 1 the
        // selected drawable and children 0 and 2 the unselected one.
        for (int i = 0; i < index_layout.getChildCount(); i++) {
            if (i == position) {
                index_layout.getChildAt(i).setBackgroundResource(R.drawable.guide_index_select);
            } else {
                index_layout.getChildAt(i).setBackgroundResource(R.drawable.guide_index_unselect);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private class GuideAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return guideImgs.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page is inflated with no parent and added to the container by hand. destroyItem
            // removes that same view, and isViewFromObject matches on identity because the view
            // itself is the key returned.
            View view = LayoutInflater.from(WelcomeActivity.this).inflate(R.layout.guide_item, null);
            ImageView img = view.findViewById(R.id.img);
            img.setImageResource(guideImgs[position]);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }

    @Override
    public boolean userEventBus() {
        return false;
    }

}
