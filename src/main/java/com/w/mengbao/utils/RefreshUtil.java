/*
 * Ends a SmartRefreshLayout refresh or load-more and sets, from hasMoreData, whether another page
 * can be loaded.
 */
package com.w.mengbao.utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class RefreshUtil {

    public static void setState(SmartRefreshLayout mSmartRefreshLayout, boolean isRefresh,boolean hasMoreData){
        if(isRefresh) {
            mSmartRefreshLayout.finishRefresh();
            // After a refresh, the no-more-data state is reset, and load-more is enabled only
            // while more pages exist.
            mSmartRefreshLayout.setNoMoreData(false);
            if(!hasMoreData) {
                mSmartRefreshLayout.setEnableLoadMore(false);
            }else{
                mSmartRefreshLayout.setEnableLoadMore(true);
            }
        }else{
            if(hasMoreData){
                mSmartRefreshLayout.finishLoadMore();
            }else{
                mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
            }
        }
    }

}
