/*
 * Shows two fragments, one for the user's family and one for relatives, in a ViewPager with a
 * sliding tab strip above it, and closes on toolbar navigation. initView fills the parallel title
 * and fragment lists before setting the adapter, which reads both lists. The two lists must
 * therefore stay the same length and in the same order.
 */
package com.w.mengbao.ui.activity;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;

import com.gxz.PagerSlidingTabStrip;
import com.w.mengbao.R;
import com.w.mengbao.base.BaseActivity;
import com.w.mengbao.base.BaseFragment;
import com.w.mengbao.ui.fragment.MyRelativesFragment;
import com.w.mengbao.ui.fragment.MyfamilyFragement;

import java.util.ArrayList;
import java.util.List;

public class MyFamilyGroupActivity extends BaseActivity{
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.tabs)
    PagerSlidingTabStrip tabStrip;
    /**
     * Entry i here pairs with title i, and the adapter takes its page count from title.
     */
    private List<BaseFragment> fragments = new ArrayList<>();
    private List<String> title = new ArrayList<>();

    public MyFamilyGroupActivity(){}

    @Override
    public int initLayout() {
        return R.layout.my_family_group_ui;
    }

    @Override
    public void initView() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        title.add(getString(R.string.myfamily_txt1));
        title.add(getString(R.string.myfamily_txt2));

        fragments.add(new MyfamilyFragement());
        fragments.add(new MyRelativesFragment());
        // With two titles the limit is 1, so the page beside the visible one stays created and
        // both fragments keep their state when the user switches tabs.
        viewPager.setOffscreenPageLimit(title.size()-1);
        viewPager.setAdapter(new ViewPageAdapter(getSupportFragmentManager()));
        // The tab strip is attached only after the adapter is set, because it builds its tabs from
        // the pager's adapter and page titles.
        tabStrip.setViewPager(viewPager);
        viewPager.setCurrentItem(0);

    }

    /**
     * Serves pages from the activity's lists instead of creating fragments on demand, so getItem
     * returns the same instance every time a position is requested.
     */
    private class ViewPageAdapter extends FragmentPagerAdapter{

        public ViewPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return title.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return title.get(position);
        }
    }
}
