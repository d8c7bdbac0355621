// Stands in for PagerSlidingTabStrip (com.gxz): a tab strip on the design library's TabLayout, tied to a ViewPager.
package com.gxz;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class PagerSlidingTabStrip extends TabLayout {
    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 标题取自 adapter 的 getPageTitle；点标签翻页，滑动时标签跟随 */
    public void setViewPager(ViewPager pager) {
        setupWithViewPager(pager);
    }
}
