/*
 * Shows the signed-in user's profile header (nickname or phone, display id, avatar) and sends each
 * tap on the profile page to a screen, a web page, a share panel or a network request. initView
 * fills the header from the DataManager cache first, then calls getUserInfo, which stores the
 * fetched UserInfo back in DataManager and redraws through updateUserInfo. The sign-in entry calls
 * getSigninInfo, which passes a successful response to parseSignInfo. That method copies the
 * sign-in fields into this fragment and AppData, then picks which sign-in screen to open. onResume
 * redraws the header only when Constants.EDIT_USERINFO has been raised.
 */
package com.w.mengbao.ui.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.w.mengbao.R;
import com.w.mengbao.base.BaseFragment;
import com.w.mengbao.comment.AppData;
import com.w.mengbao.comment.Share;
import com.w.mengbao.constants.Constants;
import com.w.mengbao.entity.BaseResponse;
import com.w.mengbao.entity.FamilyEntity;
import com.w.mengbao.entity.UserInfo;
import com.w.mengbao.ui.activity.AccountInfoActivity;
import com.w.mengbao.ui.activity.MyFamilyGroupActivity;
import com.w.mengbao.ui.activity.MyQrCodeActivity;
import com.w.mengbao.ui.activity.MysignPageActivity;
import com.w.mengbao.ui.activity.SignMainActivity;
import com.w.mengbao.ui.activity.SuggestionActivity;
import com.w.mengbao.ui.activity.UserInfoActivity;
import com.w.mengbao.ui.activity.WebViewActivity;
import com.w.mengbao.ui.activity.XiaoXiangAccountActivity;
import com.w.mengbao.utils.DataManager;
import com.w.mengbao.utils.GsonUtil;
import com.w.mengbao.utils.OssFileLoader;
import com.w.mengbao.utils.ToastUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFragment extends BaseFragment {
    @BindView(R.id.head_img)
    CircleImageView head_img;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.id)
    TextView id;
    @BindView(R.id.sign_signed)
    LinearLayout sign_layout;
    /**
     * Built on the first recom call and reused for every later one, so the share content is fixed
     * once created.
     */
    private ShareAction shareAction;
    /**
     * Set only by initData: number becomes the member count, and memberUserId ends holding the
     * user id of the last member in the list; both stay 0 when there are no members.
     */
    private int memberUserId = 0;
    private int number = 0;
    private String  userinfo_id;
    /**
     * The only message code mHandler reacts to.
     */
    private static final int GET_SIGN_INFO_FAILED=1;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Filled by parseSignInfo from the sign-in response and mirrored into AppData; the two
     * relations are null when the server sent JSON null for them.
     */
    private String self_relation, pair_relation;
    private int continuity_day, check_in_days;
    private boolean self_is_sign_in = false, is_sign_in = false;

    /**
     * Applies the main-page status styling to the toolbar each time the fragment animates in; exit
     * animations leave the toolbar as it is.
     */
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        if (enter) {
            setMainPageStatus(toolbar);
        }
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    /**
     * Created without an explicit Looper, so it runs on the thread that builds the fragment. Any
     * message other than GET_SIGN_INFO_FAILED is ignored.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==GET_SIGN_INFO_FAILED){
                ToastUtil.showLongToast(getString(R.string.get_signinfo_failed));
            }

        }
    };
    /**
     * Single handler for the twelve ids wired up in MyFragment_ViewBinding; it switches on the
     * clicked view's id.
     */
    @OnClick({R.id.userinfo, R.id.vip, R.id.suggestion, R.id.good_comment, R.id.about, R.id.xiaoxiang_account, R.id.sign_signed, R.id.questions, R.id.sign_friends,
            R.id.sign_qrcode,R.id.recom ,R.id.account})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.userinfo:
                // With no cached user, the tap only starts a fetch, which redraws the header;
                // UserInfoActivity opens on a later tap, once the cache is filled.
                if (DataManager.getInstance().getUserInfo() == null) {
                    getUserInfo();
                } else {
                    Intent intent = new Intent(mActivity, UserInfoActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.vip:
                WebViewActivity.openWeb(mActivity, "会员中心", "https://www.babyalbum.example/m/app/my/membershipInterests/index.html");
                break;
            case R.id.suggestion:
                startActivity(new Intent(mActivity, SuggestionActivity.class));
                break;
            case R.id.good_comment:
                break;
            case R.id.about:
                WebViewActivity.openWeb(mActivity, "关于我们", "https://www.babyalbum.example/m/app/my/about/index.html");
                break;
            case R.id.xiaoxiang_account:
                startActivity(new Intent(mActivity, XiaoXiangAccountActivity.class));
                break;
            // The target screen depends on server sign-in state, so it is chosen only after
            // getSigninInfo returns.
            case R.id.sign_signed:
                getSigninInfo();
                break;
            case R.id.questions:
                WebViewActivity.openWeb(mActivity, "常见问题", "https://www.babyalbum.example/m/app/my/commonProblem/");
                break;
            case R.id.sign_friends:
                startActivity(new Intent(mActivity, MyFamilyGroupActivity.class));
                break;
            case R.id.sign_qrcode:
                startActivity(new Intent(mActivity, MyQrCodeActivity.class));
                break;
            case  R.id.recom:
                recom();
                break;
            case R.id.account:
                startActivity(new Intent(mActivity, AccountInfoActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * The shared link carries Share.MARKET as its channel query value, and the share panel offers
     * four targets. All four callback methods are empty, so share results are not reported back to
     * this fragment.
     */
    private void recom() {
        if (shareAction == null) {
            UMWeb web = new UMWeb("https://www.babyalbum.example?channel=" + Share.MARKET);
            web.setTitle(getString(R.string.app_name));
            web.setDescription(getString(R.string.common_txt26));
            web.setThumb(new UMImage(mActivity, R.drawable.share_logo));

            shareAction = new ShareAction(mActivity).withMedia(web).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                    .setCallback(new UMShareListener() {
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {
                        }

                        @Override
                        public void onResult(SHARE_MEDIA share_media) {
                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media) {
                        }
                    });

        }
        // Runs on every tap, including the first, after the lazy build above.
        shareAction.open();
    }

    /**
     * Sends a POST with no body parameters, tagged with this fragment so it can be cancelled by
     * tag. The loading indicator stays up until either callback hides it.
     */
    private void getSigninInfo() {
        System.out.println("data-----------1");
        showLoading();
        OkGo.<String>post("https://api.babyalbum.example/app/v1/baby_album//getSignInInfo")
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        hideLoading();
                        // The body is checked in two stages. A generic BaseResponse parse reads
                        // the code, and only code 200 hands the raw body to parseSignInfo. Any
                        // other code shows the server's message, and a body that fails to parse
                        // shows parse_error.
                        if (response != null) {
                            BaseResponse tResponse = GsonUtil.GsonToBean(response.body(), BaseResponse.class);
                            if (tResponse != null) {
                                if (tResponse.getCode() == 200) {
                                    parseSignInfo(response.body());
                                } else {
                                    ToastUtil.showNetToast(tResponse.getMsg());
                                }
                            } else {
                                ToastUtil.showShortToast(getString(R.string.parse_error));
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        hideLoading();
                        ToastUtil.showShortToast(getString(R.string.register_txt12));
                    }
                });
    }

    /**
     * Re-reads the body with org.json. A missing key or a wrong type throws JSONException, which
     * is printed and swallowed, so no screen opens. Fields read before the failing key keep their
     * new values, but AppData is untouched because it is written only after all six reads succeed.
     */
    private void parseSignInfo(String str) {

        if (str == null) return;


        try {
            JSONObject jsonObject = new JSONObject(str);
            int code = jsonObject.getInt("code");
            System.out.println("code---------------" + code);
            if (code == 200) {
                JSONObject data = jsonObject.getJSONObject("data");
                self_relation = data.getString("self_relation");
                pair_relation = data.getString("pair_relation");
                // org.json's getString returns the text "null" for a JSON null. Turning it into a
                // real null lets AppData and the routing check below see the relation as absent.
                if (self_relation.equals("null")) {
                    self_relation = null;

                }
                if (pair_relation.equals("null")) {
                    pair_relation = null;

                }
                continuity_day = data.getInt("continuity_day");
                check_in_days = data.getInt("check_in_days");
                is_sign_in = data.getBoolean("is_sign_in");
                self_is_sign_in = data.getBoolean("self_is_sign_in");
                AppData.setSelfrelation(getContext(), self_relation);
                AppData.setPairrelation(getContext(), pair_relation);
                AppData.setContinuityday(getContext(), continuity_day);
                AppData.setCheckindays(getContext(), check_in_days);
                AppData.setSelfsigned(getContext(), self_is_sign_in);
                AppData.setPairsigned(getContext(), is_sign_in);
                // Routing: if either relation is missing and the user has no group (id 0), only
                // the sign_txt6 toast shows. If a relation is missing but a group exists,
                // MysignPageActivity opens. If both are present, SignMainActivity opens. Example:
                // self_relation "mother", pair_relation null, group id 7 opens MysignPageActivity.
                if (self_relation == null || pair_relation == null) {
                    if (DataManager.getInstance().getMyGroupId() == 0) {
                        ToastUtil.showShortToast(getString(R.string.sign_txt6));
                    } else {
                        startActivity(new Intent(mActivity, MysignPageActivity.class));
                    }
                } else {

                    startActivity(new Intent(mActivity, SignMainActivity.class));
                }
            } else {
                mHandler.sendEmptyMessage(GET_SIGN_INFO_FAILED);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Cached header values appear immediately, and the network refresh redraws them when fresh
     * data arrives.
     */
    @Override
    protected void initView() {
        initData();
        updateUserInfo();
        getUserInfo();
    }

    private void initData() {
        // A null list leaves number and memberUserId at their previous values.
        List<FamilyEntity.Member> members = DataManager.getInstance().getMembersByUser();
        if (members != null) {
            number = members.size();
            for (int i = 0; i < members.size(); i++) {
                memberUserId = members.get(i).getUser().getId();
            }
        }
    }

    /**
     * Does nothing while the cache is empty. The nickname is shown unless it is null or empty, in
     * which case the phone number takes its place. The id text comes from
     * DataManager.getDisplayUid rather than the raw id.
     */
    private void updateUserInfo() {
        UserInfo userInfo = DataManager.getInstance().getUserInfo();
        if (userInfo != null) {
            if(!TextUtils.isEmpty(userInfo.getNick_name())){
                name.setText(userInfo.getNick_name());
            }else {
              name.setText(userInfo.getPhone());
            }
            id.setText(DataManager.getInstance().getDisplayUid(userInfo.getId()));
            OssFileLoader.getInstance().loadUserAvatar(head_img,userInfo.getHead_url());

        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The flag is static and shared. Clearing it before the redraw means one profile edit
        // causes one redraw, not one on every later resume.
        if (Constants.EDIT_USERINFO) {
            Constants.EDIT_USERINFO = false;
            updateUserInfo();
        }
    }

    @Override
    protected int getlayoutId() {
        return R.layout.mine_fragment;
    }

    @Override
    protected void lazyLoadData() {

    }
    @Override
    protected String getPageName() {
       return getString(R.string.umeng_page_mine);
    }

    /**
     * Only code 200 with non-null data updates the cache and header. Any other code shows the
     * server's message. A body that cannot be parsed is ignored silently, and a network failure
     * shows the generic toast.
     */
    private void getUserInfo() {
        showLoading();
        OkGo.<String>post("https://api.babyalbum.example/app/v1/baby_album/getUserInfo").tag(this).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                hideLoading();
                if (response != null) {
                    // The TypeToken keeps the generic argument, so Gson builds data as a UserInfo
                    // rather than a generic map.
                    Type type = new TypeToken<BaseResponse<UserInfo>>(){}.getType();
                    BaseResponse<UserInfo> baseResponse = GsonUtil.GsonToBean(response.body(), type);
                    if (baseResponse != null && baseResponse.getCode() == 200) {
                        UserInfo userInfo = baseResponse.getData();
                        if (userInfo != null) {
                            DataManager.getInstance().setUserInfo(userInfo);
                            updateUserInfo();
                        }
                    } else if (baseResponse != null) {
                        ToastUtil.showNetToast(baseResponse.getMsg());
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                hideLoading();
                ToastUtil.showShortToast(getString(R.string.register_txt12));
            }
        });

    }





}
