/*
 * Lets the user either hide the post's location or type a place, and hands the choice back.
 * showSelect passes the current flag and place under "position" and "data". initView preselects
 * the typed place only when both agree. onClick trims the text and gives a place and position pair
 * to setResult, which returns RESULT_OK and finishes, while the back arrow finishes without a
 * result.
 */
package com.w.mengbao.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.w.mengbao.R;
import com.w.mengbao.base.BaseActivity;

/**
 * 选择所在位置：0 不显示位置（地点为 ""），1 用户输入的地点；以 "data"（地点）和 "position" 返回
 */
public class PublishSelectPostionActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.select1)
    ImageView select1;
    @BindView(R.id.select2)
    ImageView select2;
    @BindView(R.id.et_place)
    EditText et_place;

    @Override
    public int initLayout() {
        return R.layout.publish_select_position_ui;
    }

    @Override
    public void initView() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        String place = getIntent().getStringExtra("data");
        // Both conditions are needed: position 1 with an empty or missing place, or a place with
        // position 0, both open on the no-position row with an empty field.
        boolean hasPlace = getIntent().getIntExtra("position", 0) == 1 && !TextUtils.isEmpty(place);
        if (hasPlace) {
            et_place.setText(place);
            // Puts the cursor after the last character so the user can go on typing.
            et_place.setSelection(place.length());
        }
        // Exactly one of the two marks is visible at a time.
        select1.setVisibility(hasPlace ? View.INVISIBLE : View.VISIBLE);
        select2.setVisibility(hasPlace ? View.VISIBLE : View.INVISIBLE);
    }

    @OnClick({R.id.no_position, R.id.sure})
    public void onClick(View view) {
        // Trimmed, so text of only spaces counts as empty and gives position 0.
        String place = et_place.getText().toString().trim();
        // 不显示位置，或没有输入地点
        if (view.getId() == R.id.no_position || TextUtils.isEmpty(place)) {
            setResult("", 0);
        } else {
            // For example, typing " park " and tapping sure returns "park" with position 1.
            setResult(place, 1);
        }
    }

    /**
     * Overloads the framework setResult by argument types; the inner setResult(RESULT_OK, intent)
     * call goes to the framework version.
     */
    private void setResult(String place, int position) {
        Intent intent = new Intent();
        intent.putExtra("data", place);
        intent.putExtra("position", position);
        setResult(RESULT_OK, intent);
        finish();
    }

    public static void showSelect(Activity activity, int position, String place) {
        Intent intent = new Intent(activity, PublishSelectPostionActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("data", place);
        // The result comes back to the caller under PublishEditActivity.LOCATION_REQUESTCODE.
        activity.startActivityForResult(intent, PublishEditActivity.LOCATION_REQUESTCODE);
    }
}
