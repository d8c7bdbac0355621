/*
 * Lets the user pick or type a major-event text and hands it back to the caller. addBigThing opens
 * the screen for a result with the current text, which initView puts into the edit box. A tap on a
 * preset item and the sure button both go through the private setResult, which returns the text
 * under result with RESULT_OK and closes. Leaving through the toolbar sets no result, so the
 * caller gets RESULT_CANCELED.
 */
package com.w.mengbao.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import com.w.mengbao.R;
import com.w.mengbao.base.BaseActivity;

/**
 * 选择宝宝的大事记：点常见的一项，或输入自定义的文字后点确定（空文字即清除）；以 "result" 返回
 */
public class PublishBigThingActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.et_big_thing)
    EditText et_big_thing;
    @BindView(R.id.list)
    ListView list;

    @Override
    public int initLayout() {
        return R.layout.publish_big_thing_ui;
    }

    @Override
    public void initView() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        String current = getIntent().getStringExtra("result");
        if (!TextUtils.isEmpty(current)) {
            et_big_thing.setText(current);
            // Puts the cursor after the existing text so typing continues it.
            et_big_thing.setSelection(current.length());
        }
        final String[] items = getResources().getStringArray(R.array.publish_big_thing_items);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, items));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The preset item is returned as it is, ignoring whatever is in the edit box.
                setResult(items[position]);
            }
        });
    }

    @OnClick(R.id.sure)
    public void onClick(View view) {
        // Trimmed text is returned even when empty, so sure with a blank box clears the event.
        setResult(et_big_thing.getText().toString().trim());
    }

    /**
     * This one-argument overload wraps the text; the setResult(int, Intent) called inside it is
     * Activity's own.
     */
    private void setResult(String bigThing) {
        Intent intent = new Intent();
        intent.putExtra("result", bigThing);
        setResult(RESULT_OK, intent);
        finish();
    }

    public static void addBigThing(Activity activity, String bigThing) {
        Intent intent = new Intent(activity, PublishBigThingActivity.class);
        intent.putExtra("result", bigThing);
        // The result comes back to the calling activity under PublishEditActivity's request code.
        activity.startActivityForResult(intent, PublishEditActivity.BIGTHING_REQUESTCODE);
    }
}
