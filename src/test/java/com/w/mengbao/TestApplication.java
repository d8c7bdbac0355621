package com.w.mengbao;

import com.w.mengbao.base.BaseApplication;
import com.w.mengbao.utils.AppManager;
import com.w.mengbao.utils.DataManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

/**
 * The app under test: Robolectric keeps the app's static singletons from one test to the next,
 * so they are emptied here before the real BaseApplication.onCreate runs.
 */
public class TestApplication extends BaseApplication {

    @Override
    public void onCreate() {
        reset("org.greenrobot.eventbus.EventBus", "defaultInstance", null);
        reset("com.lzy.okgo.OkGo", "instance", null);
        reset("com.lzx.musiclibrary.manager.MusicManager", "instance", null);
        reset("com.umeng.socialize.UMShareAPI", "instance", null);
        reset("com.shuyu.gsyvideoplayer.GSYVideoManager", "sInstance", null);
        try {
            Field stack = AppManager.class.getDeclaredField("activityStack");
            stack.setAccessible(true);
            ((java.util.List<?>) stack.get(AppManager.getAppManager())).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
        // DataManager needs the application to exist, so it is renewed after onCreate and read again
        reset("com.w.mengbao.utils.DataManager$Holder", "dataManager", "com.w.mengbao.utils.DataManager");
        DataManager.init();
    }

    /** Sets a static field to null, or to a new object of the named class. */
    private static void reset(String className, String fieldName, String newClass) {
        try {
            Field field = Class.forName(className).getDeclaredField(fieldName);
            field.setAccessible(true);
            Object value = null;
            if (newClass != null) {
                Constructor<?> c = Class.forName(newClass).getDeclaredConstructor();
                c.setAccessible(true);
                value = c.newInstance();
            }
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(className + "." + fieldName, e);
        }
    }
}
