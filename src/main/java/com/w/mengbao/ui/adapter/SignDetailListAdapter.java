/*
 * Binds one day of a two-person check-in record. When both mine and other are present, it shows
 * both times with their relations and a success icon. When one is missing, it shows the check-in
 * that exists, a line naming the relation that has not checked in, and a failure icon. A remind
 * button is shown only when mine exists. Tapping it opens a Umeng share board offering WeChat and
 * QQ with an invitation text. The share action and board config are built on the first tap and
 * reused after that.
 */
package com.w.mengbao.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.w.mengbao.R;
import com.w.mengbao.entity.FamilyEntity;
import com.w.mengbao.entity.SignDetail;
import com.w.mengbao.entity.SignListData;
import com.w.mengbao.utils.DataManager;
import com.w.mengbao.utils.DateFormater;

public class SignDetailListAdapter extends BaseQuickAdapter<SignListData,BaseViewHolder>{
    public SignDetailListAdapter() {
        super(R.layout.sign_detail_item1);
    }

    @Override
    @SuppressLint("StringFormatInvalid")
    protected void convert(BaseViewHolder helper, final SignListData item) {
        final ImageView failIcon = helper.getView(R.id.fail_icon);
        TextView failTip = helper.getView(R.id.fail_tip);
        TextView failSend = helper.getView(R.id.fail_send);
        TextView successTip = helper.getView(R.id.success_tip);
        SignDetail.SignInfo mine = item.getMine();
        SignDetail.SignInfo other = item.getOther();
        if (mine!=null&&other!=null) {//都有就是正常状态
            helper.setText(R.id.date,mine.getSign_in_date());
            // sign_txt1 receives the check-in time formatted as HH:mm first and the relation
            // second.
            helper.setText(R.id.sign1,String.format(mContext.getString(R.string.sign_txt1),
                    DateFormater.formatDate(mine.getSign_in_time(),"HH:mm"),item.getSelfRelation()));
            helper.setText(R.id.sign2,String.format(mContext.getString(R.string.sign_txt1),
                    DateFormater.formatDate(other.getSign_in_time(),"HH:mm"),item.getOtherRelation()));
            helper.setImageResource(R.id.success_icon,R.drawable.sign_detail_sucess);
            helper.setBackgroundColor(R.id.line,mContext.getResources().getColor(R.color.sign_detail_text1));
            successTip.setVisibility(View.VISIBLE);
            failIcon.setVisibility(View.GONE);
            failTip.setVisibility(View.GONE);
            failSend.setVisibility(View.GONE);
            // Clears any reminder handler left on this recycled row by an earlier failed-day
            // binding.
            failSend.setOnClickListener(null);
        }else if (mine==null||other==null) {//缺其中之一就不正常了
            // At least one side must be non-null. When mine is null, the date and time come from
            // other.
            if (mine==null) {
                helper.setText(R.id.date,other.getSign_in_date());
                helper.setText(R.id.sign1,String.format(mContext.getString(R.string.sign_txt1),
                        DateFormater.formatDate(other.getSign_in_time(),"HH:mm"),item.getOtherRelation()));
            } else {
                helper.setText(R.id.date,mine.getSign_in_date());
                helper.setText(R.id.sign1,String.format(mContext.getString(R.string.sign_txt1),
                        DateFormater.formatDate(mine.getSign_in_time(),"HH:mm"),item.getSelfRelation()));
            }

            helper.setImageResource(R.id.success_icon,R.drawable.sign_detail_failed);
            helper.setBackgroundColor(R.id.line,mContext.getResources().getColor(R.color.sign_detail_text2));
            // Names the missing side. With mine null it uses selfRelation, and with other null it
            // uses otherRelation.
            helper.setText(R.id.sign2,mine==null?String.format(mContext.getString(R.string.sign_txt2),item.getSelfRelation())
                    :String.format(mContext.getString(R.string.sign_txt2),item.getOtherRelation()));
            // INVISIBLE rather than GONE keeps the success tip's space in the layout.
            successTip.setVisibility(View.INVISIBLE);
            failIcon.setVisibility(View.VISIBLE);
            failTip.setVisibility(View.VISIBLE);
            // 自己打了卡、对方没打时，可以提醒对方打卡
            failSend.setVisibility(mine != null ? View.VISIBLE : View.GONE);
            // The handler is attached in both missing cases. When mine is null the button is GONE
            // and cannot be tapped. The handler always passes selfRelation.
            failSend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tip(item.getSelfRelation(), null);
                }
            });
        }
    }

    /**
     * Only the first call builds the share action. The invitation text therefore keeps the baby
     * name and tip value from that first call, and later calls reopen the same board.
     */
    private void tip(String tip, String id){
        if (shareAction==null) {
            config = new ShareBoardConfig();
            config.setTitleText("提醒打卡");
            config.setCancelButtonText("取消");
            // The text starts with the baby's name only when DataManager has a baby; otherwise it
            // starts with the relation.
            FamilyEntity.Baby entity = DataManager.getInstance().getMyBaby();
            String text;
            if (entity!=null)
                text = entity.getbName()+"的"+tip+"正在邀请你去完成打卡，不然就断签啦！";
            else
                text = tip+"正在邀请你去完成打卡，不然就断签啦！";
            // mContext is cast to Activity here, so the adapter must be bound with an Activity
            // context. The callback methods do nothing on start, result, error or cancel.
            shareAction = new ShareAction((Activity) mContext).withText(text).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ)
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
        shareAction.open(config);
    }

    private ShareAction shareAction;
    private ShareBoardConfig config;
}
