/*
 * Static helpers over one SharedPreferences file, FILE_NAME, opened through BaseApplication's
 * context on each call. put chooses the typed setter from the value's runtime type, and get
 * chooses the getter from the type of the default. Every write goes through
 * SharedPreferencesCompat.apply, which calls Editor.apply through reflection and falls back to
 * commit.
 */
package com.w.mengbao.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.w.mengbao.base.BaseApplication;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public class SPUtils {

	/**
	 * 保存在手机里面的文件名
	 */
	public static final String FILE_NAME = "share_data";


    /**
	 * 保存数据的方法，我们需要拿到保存数据的具体类型，然后根据类型调用不同的保存方法
	 */
	public static void put(String key, Object object) {

		// A null object reaches object.toString() and throws NullPointerException; any type not
		// listed, such as Double 1.5, is stored as the String "1.5", so reading it back needs a
		// String default.
		SharedPreferences sp = BaseApplication.getBaseApplication().getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();

		if (object instanceof String) {
			editor.putString(key, (String) object);
		} else if (object instanceof Integer) {
			editor.putInt(key, (Integer) object);
		} else if (object instanceof Boolean) {
			editor.putBoolean(key, (Boolean) object);
		} else if (object instanceof Float) {
			editor.putFloat(key, (Float) object);
		} else if (object instanceof Long) {
			editor.putLong(key, (Long) object);
		} else {
			editor.putString(key, object.toString());
		}

		SharedPreferencesCompat.apply(editor);
	}

	/**
	 * 得到保存数据的方法，我们根据默认值得到保存的数据的具体类型，然后调用相对于的方法获取值
	 */
	public static Object get(String key, Object defaultObject) {
		SharedPreferences sp = BaseApplication.getBaseApplication().getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);

		// The default decides which getter runs. A null default or one of an unlisted type returns
		// null. Reading a key that was stored under another type makes SharedPreferences throw
		// ClassCastException.
		if (defaultObject instanceof String) {
			return sp.getString(key, (String) defaultObject);
		} else if (defaultObject instanceof Integer) {
			return sp.getInt(key, (Integer) defaultObject);
		} else if (defaultObject instanceof Boolean) {
			return sp.getBoolean(key, (Boolean) defaultObject);
		} else if (defaultObject instanceof Float) {
			return sp.getFloat(key, (Float) defaultObject);
		} else if (defaultObject instanceof Long) {
			return sp.getLong(key, (Long) defaultObject);
		}

		return null;
	}

	/**
	 * 移除某一个键值对
	 */
	public static void remove(String key) {
		SharedPreferences sp = BaseApplication.getBaseApplication().getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.remove(key);
		SharedPreferencesCompat.apply(editor);
	}

	/**
	 * 清除所有数据
	 */
	public static void clear() {
		SharedPreferences sp = BaseApplication.getBaseApplication().getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.clear();
		SharedPreferencesCompat.apply(editor);
	}

	/**
	 * 查询某个key是否存在
	 */
	public static boolean contains(String key) {
		SharedPreferences sp = BaseApplication.getBaseApplication().getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
		return sp.contains(key);
	}

	/**
	 * 返回所有的键值对
	 */
	public static Map<String, ?> getAll() {
		SharedPreferences sp = BaseApplication.getBaseApplication().getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
		return sp.getAll();
	}

	/**
	 * 创建一个解决SharedPreferencesCompat.apply方法的一个兼容类
	 *
	 */
	private static class SharedPreferencesCompat {
		/**
		 * Looked up once, when this nested class is first used.
		 */
		private static final Method sApplyMethod = findApplyMethod();

		/**
		 * 反射查找apply的方法
		 */
		private static Method findApplyMethod() {
			try {
				Class<SharedPreferences.Editor> clz = SharedPreferences.Editor.class;
				return clz.getMethod("apply");
			} catch (NoSuchMethodException e) {
			}
			return null;
		}

		/**
		 * 如果找到则使用apply执行，否则使用commit
		 */
		public static void apply(SharedPreferences.Editor editor) {
			try {
				// apply writes to disk asynchronously; any reflection failure falls through to the
				// synchronous commit below.
				if (sApplyMethod != null) {
					sApplyMethod.invoke(editor);
					return;
				}
			} catch (IllegalArgumentException e) {
			} catch (IllegalAccessException e) {
			} catch (InvocationTargetException e) {
			}
			editor.commit();
		}
	}

}
