/*
 * Shows a list of babies passed in by the caller, marks the current one and returns the tapped
 * position as a result. showBabyList puts the list and the current index into the intent and
 * starts the screen for a result with UserHomePageActivity.SELECT_BABY_CODE. initView reads them
 * back and builds the adapter with the current index. It finishes with RESULT_OK and the new
 * "babyPos" only when a different row is tapped.
 */
package com.w.mengbao.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.w.mengbao.R;
import com.w.mengbao.base.BaseActivity;
import com.w.mengbao.entity.FamilyEntity;
import com.w.mengbao.ui.adapter.BabySelectAdapter;

import java.io.Serializable;
import java.util.List;

public class BabySelectActivity extends BaseActivity {


    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Index of the baby selected on entry; it stays 0 when the intent carries no "babyPos".
     */
    private int babyPos = 0;

    private BabySelectAdapter babySelectAdapter;

    @Override
    public void initView() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Read under the same "list" key that showBabyList writes.
        List<FamilyEntity.Baby> babyList = (List<FamilyEntity.Baby>) getIntent().getSerializableExtra("list");
        babyPos = getIntent().getIntExtra("babyPos", 0);
        list.setLayoutManager(new LinearLayoutManager(this));
        babySelectAdapter = new BabySelectAdapter(babyPos);
        list.setAdapter(babySelectAdapter);
        babySelectAdapter.setNewData(babyList);
        babySelectAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping the row that is already selected keeps the screen open. Leaving through
                // the toolbar finishes without setting any result.
                if (babyPos != position) {
                    Intent intent = new Intent();
                    intent.putExtra("babyPos", position);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });
    }


    public static void showBabyList(Activity activity, List<FamilyEntity.Baby> list, int babypos) {
        Intent intent = new Intent(activity, BabySelectActivity.class);
        // The cast throws ClassCastException at runtime if the passed List implementation is not
        // Serializable.
        intent.putExtra("list", (Serializable) list);
        intent.putExtra("babyPos", babypos);
        activity.startActivityForResult(intent, UserHomePageActivity.SELECT_BABY_CODE);
    }

    @Override
    public int initLayout() {
        return R.layout.baby_select_ui;
    }
}
