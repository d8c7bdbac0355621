/*
 * Shows photos in a grid with sticky headers through ManagerPhotoAdapter and offers two actions.
 * The upload button closes the screen and hands the caller RESULT_OK with the boolean extra
 * showUpload set to true. The delete menu item reads the ids selected in the adapter and shows a
 * toast when none are selected.
 */
package com.w.mengbao.ui.activity;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.w.mengbao.R;
import com.w.mengbao.base.BaseActivity;
import com.w.mengbao.ui.adapter.ManagerPhotoAdapter;
import com.w.mengbao.ui.widget.stickygridheaders.StickyGridHeadersGridView;
import com.w.mengbao.utils.ToastUtil;

import java.util.List;

public class ManagerPhotoActivity extends BaseActivity {


    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.grid)
    StickyGridHeadersGridView grid;
    @BindView(R.id.no_data)
    LinearLayout emptyView;

    private ManagerPhotoAdapter managerPhotoAdapter;
    private AlertDialog alertDialog;

    @OnClick(R.id.upload)
    public void onClick(View view) {
        Intent intent=new Intent();
        intent.putExtra("showUpload",true);
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    public void initView() {
        // The toolbar has to be the action bar for onCreateOptionsMenu to place the menu on it;
        // its default title is hidden.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        managerPhotoAdapter = new ManagerPhotoAdapter(this);
        grid.setAdapter(managerPhotoAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.manager_photo_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId()==R.id.delete){
            List<Long> deleteIds=managerPhotoAdapter.getDeleteIds();
            // Both null and an empty list count as nothing selected.
            if(deleteIds==null || deleteIds.size()==0){
                ToastUtil.showShortToast(getString(R.string.photo_manager_txt2));
            }
        }
        // Returns true for every item, so no selection falls through to the superclass.
        return true;
    }

    @Override
    public int initLayout() {
        return R.layout.manager_photo_ui;
    }
}
