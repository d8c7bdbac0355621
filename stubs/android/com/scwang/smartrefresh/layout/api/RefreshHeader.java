// Stands in for SmartRefreshLayout's api.RefreshHeader: the pull-down header handed to the pulling callbacks.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader {
}
