/*
 * Lets the user choose photos from a LocalMedia list passed in under "data", shown in a
 * three-column grid with a selected-count label. Upload sends the adapter's selection to
 * PublishPhotoActivity with request code 100, and a RESULT_OK reply opens MainActivity and
 * finishes this screen. Skip goes to MainActivity at once. onClick relies on the adapter created
 * in initView.
 */
package com.w.mengbao.ui.activity;

import android.content.Intent;
import android.os.Parcelable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.luck.picture.lib.entity.LocalMedia;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.w.mengbao.R;
import com.w.mengbao.base.BaseActivity;
import com.w.mengbao.ui.adapter.SelectImgAdapter;
import com.w.mengbao.ui.widget.GridItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class SelectScanPhotoActivity extends BaseActivity {

  @BindView(R.id.list) RecyclerView list;
  @BindView(R.id.count) TextView count;

  private SelectImgAdapter selectImgAdapter;

  private List<LocalMedia> mediaBeans;

  @Override public String getPageName() {
    return getString(R.string.umeng_page_scan_select_photo);
  }

  @Override public int initLayout() {
    return R.layout.select_scan_photo_ui;
  }

  @OnClick({
      R.id.upload, R.id.skip
  }) public void onClick(View v) {
    switch (v.getId()) {
      case R.id.skip:
        startActivity(new Intent(SelectScanPhotoActivity.this, MainActivity.class));
        finish();
        break;
      case R.id.upload:
        List<LocalMedia> selects = selectImgAdapter.getSelects();
        Intent intent = new Intent(SelectScanPhotoActivity.this, PublishPhotoActivity.class);
        // The selection goes out under the same "data" key that initView reads, with the two
        // boolean flags next to it.
        intent.putParcelableArrayListExtra("data", (ArrayList<? extends Parcelable>) selects);
        intent.putExtra("isAllVideo", false);
        intent.putExtra("isRadar", true);
        startActivityForResult(intent, 100);
        break;
    }
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // 结果回调
    if (resultCode == RESULT_OK) {
      // Only request 100 is acted on, and only with RESULT_OK; any other result leaves the user
      // here to change the selection.
      switch (requestCode) {
        case 100:
          startActivity(new Intent(SelectScanPhotoActivity.this, MainActivity.class));
          finish();
          break;
      }
    }
  }

  @Override public void initView() {
    mediaBeans = getIntent().getParcelableArrayListExtra("data");
    // A missing "data" extra shows a count of 0 instead of failing; for example, 12 incoming items
    // show 12 until the adapter reports a change.
    count.setText(
        String.format(getString(R.string.scan_select_photo3), (mediaBeans != null ? mediaBeans.size() : 0)));
    list.setLayoutManager(new GridLayoutManager(SelectScanPhotoActivity.this, 3));
    list.addItemDecoration(new GridItemDecoration(3, DensityUtil.dp2px(2), true));
    selectImgAdapter = new SelectImgAdapter();
    list.setAdapter(selectImgAdapter);
    selectImgAdapter.setNewData(mediaBeans);
    // After setup the label changes only through countChange and shows whatever number the adapter
    // passes in.
    selectImgAdapter.setSelectChangeListener(new SelectImgAdapter.SelectChangeListener() {
      @Override public void countChange(int count) {
        // The class-qualified name is needed because the callback parameter count hides the
        // TextView field count.
        SelectScanPhotoActivity.this.count.setText(
            String.format(getString(R.string.scan_select_photo3), count));
      }
    });
  }
}
