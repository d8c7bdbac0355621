/*
 * Shows one month's recipes in a list whose header holds a month switch and five symptom
 * shortcuts. Data comes from the FoodDataManager singleton, filled by loadData on a background
 * thread when the page is lazily loaded; the thread sets isInit, then fills the list for the
 * current category on the UI thread. Until isInit is true, a header click only starts another
 * load. Picking a month in SwitchMonthDialog updates the header text, the dialog's current month
 * and the category, and reloads the list from the manager.
 */
package com.w.mengbao.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.w.mengbao.R;
import com.w.mengbao.base.BaseFragment;
import com.w.mengbao.entity.food.Food;
import com.w.mengbao.entity.food.FoodDataManager;
import com.w.mengbao.entity.food.Menu;
import com.w.mengbao.ui.activity.DetailActivity;
import com.w.mengbao.ui.activity.RecomFoodListActivity;
import com.w.mengbao.ui.adapter.food.MonthFoodAdapter;
import com.w.mengbao.ui.widget.SwitchMonthDialog;

public class BabyFoodFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.list)
    RecyclerView recyclerView;

    private SwitchMonthDialog switchMonthDialog;

    private MonthFoodAdapter monthFoodAdapter;

    private TextView switch_month, food_month_txt;

    /**
     * Month category passed to getFoodsById; starts at 1 and is replaced by the category of the
     * menu picked in the dialog.
     */
    private int category = 1;

    /**
     * Set by the loading thread once both data sets are built; checked by onClick on the UI
     * thread.
     */
    private boolean isInit = false;
    @Override
    protected int getlayoutId() {
        return R.layout.baby_food_ui;
    }

    @Override
    protected void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        monthFoodAdapter = new MonthFoodAdapter();
        recyclerView.setAdapter(monthFoodAdapter);
        View head = LayoutInflater.from(mActivity).inflate(R.layout.baby_food_header, null);
        monthFoodAdapter.addHeaderView(head);
        food_month_txt = head.findViewById(R.id.food_month_txt);
        switch_month = head.findViewById(R.id.switch_month);
        switch_month.setOnClickListener(this);
        head.findViewById(R.id.bianmi_food).setOnClickListener(this);
        head.findViewById(R.id.fashao_food).setOnClickListener(this);
        head.findViewById(R.id.kesou_food).setOnClickListener(this);
        head.findViewById(R.id.zhangya_food).setOnClickListener(this);
        head.findViewById(R.id.fuxie_food).setOnClickListener(this);
        monthFoodAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Food food = (Food) adapter.getItem(position);
                // Opens the detail screen with the food's title and its list of steps.
                DetailActivity.showDetail(mActivity,food.getTitle(),food.getDetails());
            }
        });
    }

    @Override
    protected void lazyLoadData() {
        loadData();

    }

    @Override
    protected String getPageName() {
        return getString(R.string.umeng_page_babyfood);
    }

    @Override
    public void onClick(View v) {
        // A click that arrives before the data is ready starts another load and is otherwise
        // dropped; the user has to click again afterwards.
        if (!isInit) {
            loadData();
            return;
        }
        switch (v.getId()) {
            case R.id.zhangya_food:
                // Each shortcut opens the recommended list with its own number: zhangya 4, kesou
                // 3, fashao 2, bianmi 1, fuxie 5.
                RecomFoodListActivity.showDetail(mActivity, 4);
                break;
            case R.id.kesou_food:
                RecomFoodListActivity.showDetail(mActivity, 3);
                break;
            case R.id.fashao_food:
                RecomFoodListActivity.showDetail(mActivity, 2);
                break;
            case R.id.bianmi_food:
                RecomFoodListActivity.showDetail(mActivity, 1);
                break;
            case R.id.fuxie_food:
                RecomFoodListActivity.showDetail(mActivity, 5);
                break;
            case R.id.switch_month:
                // The dialog is built on the first click and reused after that; its listener
                // closes it and applies the chosen month.
                if (switchMonthDialog == null) {
                    switchMonthDialog = new SwitchMonthDialog(mActivity, new SwitchMonthDialog.MenuListener() {
                        @Override
                        public void menu(Menu menu) {
                            switchMonthDialog.dismiss();
                            // Header text is the menu content plus the suffix 食谱, and the same
                            // string goes back to the dialog as its current month.
                            String month = menu.getContent()+"食谱";
                            food_month_txt.setText(month);
                            switchMonthDialog.setCurrent_month(month);
                            category = menu.getCategory();
                            monthFoodAdapter.setNewData(FoodDataManager.getInstance().getFoodsById(category));
                        }
                    });
                }
                switchMonthDialog.show();
                break;
        }
    }


    private void loadData() {
        showLoading();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // isInit is set only after both initData and initRecomData have returned.
                FoodDataManager.getInstance().initData();
                FoodDataManager.getInstance().initRecomData();
                isInit = true;
                // The loading view and the adapter are updated only on the UI thread.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        monthFoodAdapter.setNewData(FoodDataManager.getInstance().getFoodsById(category));
                    }
                });
            }
        }).start();

    }
}
