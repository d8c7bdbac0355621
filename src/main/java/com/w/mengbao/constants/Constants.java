package com.w.mengbao.constants;

/**
 * 全局常量与页面间的刷新标记
 */
public class Constants {
    //状态栏高度，启动时获取
    public static int STATUS_BAR_H = 0;
    //用户资料已修改，"我的"页面需刷新
    public static boolean EDIT_USERINFO = false;
    //家庭成员已修改，家庭页面需刷新
    public static boolean EDIT_MEMBER = false;
    //家庭信息已修改，主页需重新获取
    public static boolean REFRESH_MAIN_UI = false;
}
