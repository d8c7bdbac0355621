/*
 * Shows an invite code from the "code" extra as text and as a square QR image encoding a JSON
 * object with an invite_code key. A heading is built from the "title" extra. Tapping the code
 * copies it to the clipboard. The WeChat and QQ buttons share a web link through the UMeng share
 * library, which reports back through onActivityResult.
 */
package com.w.mengbao.ui.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.w.mengbao.R;
import com.w.mengbao.base.BaseActivity;
import com.w.mengbao.comment.Share;
import com.w.mengbao.utils.DataManager;
import com.w.mengbao.utils.DensityUtil;
import com.w.mengbao.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SendInviteCodeActivity extends BaseActivity {

  @BindView(R.id.toolbar) Toolbar toolbar;
  @BindView(R.id.title) TextView title;
  @BindView(R.id.invite_code) TextView invite_code;
  @BindView(R.id.qr_img) ImageView qr_img;

  /**
   * Both are read from the launching intent in initView; share uses code later when building the
   * link.
   */
  private String title_txt;
  private String code;

  @Override public void initView() {
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        finish();
      }
    });
    title_txt = getIntent().getStringExtra("title");
    code = getIntent().getStringExtra("code");
    title.setText(String.format(getString(R.string.family_txt19), title_txt));
    invite_code.setText(code);
    // dip2px converts 240 dp to pixels so the code has the same physical size at any screen
    // density; equal width and height make it square.
    int size = DensityUtil.dip2px(this, 240);
    // Wrapping the code in JSON means a scanner reads an object with an invite_code key rather
    // than the bare code.
    JSONObject object = new JSONObject();
    try {
      object.put("invite_code", code);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    Bitmap bitmap = CodeUtils.createImage(object.toString(), size, size, null);
    qr_img.setImageBitmap(bitmap);
  }

  @Override public String getPageName() {
    return getString(R.string.umeng_page_send_invite_code);
  }

  @Override public int initLayout() {
    return R.layout.send_invitecode_ui;
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Forwarding the result lets UMeng complete a share started in share and fire the listener set
    // there.
    UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
  }

  @OnClick({
      R.id.wx_invite, R.id.invite_code, R.id.qq_invite
  }) public void onClick(View v) {
    switch (v.getId()) {
      case R.id.invite_code:
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // Appending "" turns the field into a String for setText.
        cmb.setText(code + "");
        ToastUtil.showShortToast(getString(R.string.baby_space_txt6));
        break;
      case R.id.wx_invite:
        share(SHARE_MEDIA.WEIXIN);
        break;
      case R.id.qq_invite:
        share(SHARE_MEDIA.QQ);
        break;
    }
  }

  /**
   * Builds one UMWeb link with a fixed title, the bundled share_logo thumbnail and a description,
   * then shares it to the given platform.
   */
  private void share(SHARE_MEDIA mMedia) {
    String daimeng_baby_share_url = Share.daimeng_baby_share_url;
    String url;
    // When Share.daimeng_baby_share_url is empty, the link falls back to a fixed page tagged with
    // Share.MARKET and carries no code. Otherwise the invite code is appended as the code query
    // parameter.
    if (TextUtils.isEmpty(daimeng_baby_share_url)) {
      url = "https://www.photoalbum.example?channel=" + Share.MARKET;
    } else {
      url = daimeng_baby_share_url + "?code=" + code;
    }
    UMWeb web = new UMWeb(url);
    web.setTitle("拾光小象");
    UMImage image =
        new UMImage(SendInviteCodeActivity.this, R.drawable.share_logo);//资源文件
    web.setThumb(image);  //缩略图
    // The description names the current baby when DataManager has one and uses a generic sentence
    // when it does not.
    if (DataManager.getInstance().getCurrentBaby() != null) {
      web.setDescription("我在拾光小象创建了"
          + DataManager.getInstance().getCurrentBaby().getbName()
          + "的相册，快和我一起来记录Ta的成长点滴吧！");
    } else {
      web.setDescription("我在拾光小象创建了相册，快来关注吧");
    }

    ShareAction shareAction;
    shareAction = new ShareAction(SendInviteCodeActivity.this).setPlatform(mMedia)
        .withMedia(web)
        .setCallback(new UMShareListener() {
          @Override public void onStart(SHARE_MEDIA share_media) {

          }

          @Override public void onResult(SHARE_MEDIA share_media) {
            ToastUtil.showShortToast(getString(R.string.umeng_share_txt2));
          }

          // An error with no message shows nothing; success and cancel each show a fixed string.
          @Override public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            if (throwable != null) {
              String message = throwable.getMessage();
              if (!TextUtils.isEmpty(message)) {
                ToastUtil.showShortToast(message);
              }
            }
          }

          @Override public void onCancel(SHARE_MEDIA share_media) {
            ToastUtil.showShortToast(getString(R.string.umeng_share_txt1));
          }
        });
    shareAction.share();
  }
}
