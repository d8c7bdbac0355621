/*
 * Loads the bundled food.json asset and serves filtered copies of its data from one process-wide
 * instance. initData fills menus and foods, and initRecomData fills recoms; each parses the whole
 * file again. Every getter returns an empty list until the matching init has run. Every public
 * method is synchronized on the single instance, so loading on a worker thread and reading on the
 * main thread never see half-set lists. Getters hand back new lists, so callers can change them
 * without touching the cached data.
 */
package com.w.mengbao.entity.food;

import com.google.gson.Gson;
import com.w.mengbao.base.BaseApplication;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 宝宝辅食数据，来自随应用打包的 assets/food.json（不访问服务器）
 */
public class FoodDataManager {
    private static final String FILE_NAME = "food.json";

    private List<Menu> menus;
    private List<Food> foods;
    private List<RecomFood> recoms;

    private FoodDataManager() {
    }

    /**
     * Holder idiom: the instance is built when Holder is first loaded, on the first getInstance
     * call, and the JVM runs that class initialization once.
     */
    private static class Holder {
        private static FoodDataManager foodDataManager = new FoodDataManager();
    }

    public static FoodDataManager getInstance() {
        return Holder.foodDataManager;
    }

    /**
     * 读取月份和月龄辅食，已读过则不再读；可在子线程调用
     */
    public synchronized void initData() {
        if (foods != null && menus != null) {
            return;
        }
        // If reading or parsing fails, readFile returns null and both lists stay null, so the next
        // initData call tries the read again.
        FoodFile file = readFile();
        if (file != null) {
            menus = file.menus != null ? file.menus : new ArrayList<Menu>();
            foods = file.foods != null ? file.foods : new ArrayList<Food>();
        }
    }

    /**
     * 读取推荐食物，已读过则不再读；可在子线程调用
     */
    public synchronized void initRecomData() {
        if (recoms != null) {
            return;
        }
        FoodFile file = readFile();
        if (file != null) {
            recoms = file.recoms != null ? file.recoms : new ArrayList<RecomFood>();
        }
    }

    /**
     * 切换月份用的菜单，按文件中的顺序
     */
    public synchronized List<Menu> getMenus() {
        return menus == null ? new ArrayList<Menu>() : new ArrayList<>(menus);
    }

    /**
     * 某个月份（Menu.category）的辅食，未加载时为空列表
     */
    public synchronized List<Food> getFoodsById(int category) {
        List<Food> list = new ArrayList<>();
        if (foods != null) {
            for (Food food : foods) {
                if (food.getCategory() == category) {
                    list.add(food);
                }
            }
        }
        return list;
    }

    /**
     * 某一类（1 便秘, 2 发烧, 3 咳嗽, 4 长牙, 5 腹泻）的推荐食物，未加载时为空列表
     */
    public synchronized List<RecomFood> getRecomFoodsById(int type) {
        List<RecomFood> list = new ArrayList<>();
        if (recoms != null) {
            for (RecomFood recomFood : recoms) {
                if (recomFood.getType() == type) {
                    list.add(recomFood);
                }
            }
        }
        return list;
    }

    private FoodFile readFile() {
        InputStream in = null;
        try {
            in = BaseApplication.getBaseApplication().getAssets().open(FILE_NAME);
            // Any exception, including a missing asset or malformed JSON, is caught below and
            // turned into null.
            return new Gson().fromJson(new InputStreamReader(in, "UTF-8"), FoodFile.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * food.json 的结构
     */
    private static class FoodFile {
        List<Menu> menus;
        List<Food> foods;
        List<RecomFood> recoms;
    }
}
