/*
 * Shows the page from the "url" extra under the title from the "title" extra, with JavaScript and
 * DOM storage turned on. openWeb fills both extras and starts the screen. Back, from the key or
 * the toolbar arrow, steps back through the page history before closing. onDestroy destroys the
 * WebView before the base class runs.
 */
package com.w.mengbao.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;

import com.w.mengbao.R;
import com.w.mengbao.base.BaseActivity;

/**
 * 网页：显示传入的标题并在本页内打开网址
 */
public class WebViewActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.webView)
    WebView webView;

    public static void openWeb(Context context, String title, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    public int initLayout() {
        return R.layout.webview_ui;
    }

    @Override
    public void initView() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow uses the same history-aware back as the hardware key.
                onBackPressed();
            }
        });
        // A missing title extra gives null, which the TextView shows as empty text.
        title.setText(getIntent().getStringExtra("title"));
        WebSettings settings = webView.getSettings();
        // WebView has both switches off by default, so scripts and DOM storage would not work
        // without these two lines.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // 链接在本页内打开，不跳到浏览器
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        // 有网页历史时先后退，没有才关闭
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // 解绑前销毁，之后 webView 字段会被置空
        webView.destroy();
        super.onDestroy();
    }
}
