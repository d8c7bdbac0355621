/*
 * Shows a list of recommended foods for one complaint type passed in the "type" extra. initView
 * builds the title from the type's string, sets up a vertical list, and fills the adapter from the
 * FoodDataManager singleton's getRecomFoodsById. That data must therefore already be loaded when
 * showDetail starts the screen. getTypeName only picks the string id for the title.
 */
package com.w.mengbao.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.w.mengbao.R;
import com.w.mengbao.base.BaseActivity;
import com.w.mengbao.entity.food.FoodDataManager;
import com.w.mengbao.ui.adapter.food.RecomFoodAdapter;

/**
 * 推荐食物列表：type 1 便秘, 2 发烧, 3 咳嗽, 4 长牙, 5 腹泻（数据由 BabyFoodFragment 先载入）
 */
public class RecomFoodListActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.list)
    RecyclerView recyclerView;

    @Override
    public int initLayout() {
        return R.layout.recom_food_list_ui;
    }

    @Override
    public void initView() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A missing extra defaults to 1.
        int type = getIntent().getIntExtra("type", 1);
        // The type's name is formatted into recom_food_list_title; for example, type 3 puts the
        // kesou header string into the title.
        title.setText(getString(R.string.recom_food_list_title, getString(getTypeName(type))));
        RecomFoodAdapter adapter = new RecomFoodAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // The lookup uses the raw type, not the mapped name, so a type such as 9 gets the default
        // title while the manager is asked for id 9.
        adapter.setNewData(FoodDataManager.getInstance().getRecomFoodsById(type));
    }

    private int getTypeName(int type) {
        switch (type) {
            case 2:
                return R.string.baby_food_header_fashao;
            case 3:
                return R.string.baby_food_header_kesou;
            case 4:
                return R.string.baby_food_header_zhangya;
            case 5:
                return R.string.baby_food_header_fuxie;
            default:
                // Any type outside 2 to 5, including 0, 1 and negatives, lands here.
                return R.string.baby_food_header_bianmi;
        }
    }

    public static void showDetail(Context context, int type) {
        Intent intent = new Intent(context, RecomFoodListActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }
}
