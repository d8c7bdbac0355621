/*
 * Shows a food detail screen. showDetail packs a title and a Serializable list of Food.Detail into
 * the intent, and initView reads them back. The first entry becomes a header with description and
 * image, and the remaining entries are listed as steps by DetailAdapter, followed by a footer.
 */
package com.w.mengbao.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.w.mengbao.R;
import com.w.mengbao.base.BaseActivity;
import com.w.mengbao.entity.food.Food;
import com.w.mengbao.ui.adapter.food.DetailAdapter;

import java.io.Serializable;
import java.util.List;

public class DetailActivity extends BaseActivity {
    private Toolbar toolbar;
    private TextView title;
    private RecyclerView list;
    private DetailAdapter detailAdapter;

    @Override
    public String getPageName()
    {
        return getString(R.string.umeng_page_babyfood_month);
    }

    @Override
    public void initView() {

        // Views are looked up directly here, not through Butter Knife annotations.
        toolbar = findViewById(R.id.toolbar);
        title = findViewById(R.id.title);
        list = findViewById(R.id.list);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        String label = getIntent().getStringExtra("title");
        title.setText(label);
        // Unchecked cast of the extra written by showDetail; any other sender must also put a list
        // of Food.Detail items under "data".
        List<Food.Detail> details = (List<Food.Detail>) getIntent().getSerializableExtra("data");
        detailAdapter = new DetailAdapter();
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(detailAdapter);

        View header = LayoutInflater.from(this).inflate(R.layout.detail_header, null);
        View footer = LayoutInflater.from(this).inflate(R.layout.detail_footer, null);

        // This local title shadows the title field, and both show the same label.
        TextView title = header.findViewById(R.id.title);
        TextView steps = header.findViewById(R.id.steps);
        TextView des = header.findViewById(R.id.des);
        ImageView img = header.findViewById(R.id.img);

        // 第一项作为头部介绍，其余为步骤
        Food.Detail detail = details.remove(0);
        // details must hold at least one entry, since the first is removed above. For example, 5
        // entries give a header from the first, the text 共4个步骤, and 4 rows in the adapter.
        title.setText(label);
        steps.setText("共" + details.size() + "个步骤");
        des.setText(detail.getStep());

        Glide.with(this).load(detail.getImgUrl()).apply(new RequestOptions().placeholder(R.mipmap.placeholder)
                .error(R.mipmap.placeholder)).into(img);
        detailAdapter.addHeaderView(header);
        detailAdapter.addFooterView(footer);
        detailAdapter.setNewData(details);
    }

    public static void showDetail(Context context, String title, List<Food.Detail> details) {
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra("title", title);
        // The cast requires the caller's list to be a Serializable implementation such as
        // ArrayList, otherwise it throws ClassCastException.
        intent.putExtra("data", (Serializable) details);
        context.startActivity(intent);
    }

    @Override
    public int initLayout() {
        return R.layout.food_detail;
    }
}
