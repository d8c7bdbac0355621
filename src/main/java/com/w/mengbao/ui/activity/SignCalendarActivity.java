/*
 * Shows a month calendar of sign-in days along with the user's consecutive-day count and target.
 * initView loads both counts from AppData, fills the header and hint, and requests the selected
 * month's sign-in list from the server. The calendar's change callback repeats that request. The
 * response holds two lists, from getSelf_sigIn and getPair_sigIn, which handleList merges into a
 * date-to-boolean map for setSignRecords.
 */
package com.w.mengbao.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.hzw.zwcalendar.ZWCalendarView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.w.mengbao.R;
import com.w.mengbao.base.BaseActivity;
import com.w.mengbao.comment.AppData;
import com.w.mengbao.entity.BaseResponse;
import com.w.mengbao.entity.SignDetail;
import com.w.mengbao.net.Api;
import com.w.mengbao.net.ParamBuilder;
import com.w.mengbao.ui.view.CountDownProgressBar;
import com.w.mengbao.utils.GsonUtil;
import com.w.mengbao.utils.ToastUtil;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class SignCalendarActivity extends BaseActivity {
    /**
     * Loaded in initData; the hint shows check_in_days minus this value.
     */
    private int continuity_day;
    private int check_in_days;

    @OnClick({R.id.page_back, R.id.calendar_previous, R.id.calendar_next})
    public void onClick(View v) {
        switch (v.getId()) {
            // No request is made here; besides initView, getSingInList is called only from the
            // change callback registered in initData.
            case R.id.calendar_previous: {//上个月
                calendarView.showPreviousMonth();
            }
            break;

            case R.id.calendar_next: {//下个月
                calendarView.showNextMonth();
            }
            break;

            case R.id.page_back: {//返回
                finish();
            }
            break;
            default:
                break;
        }
    }

    @BindView(R.id.top_title)
    TextView title_tv;
    @BindView(R.id.top_right)
    TextView right_tv;
    @BindView(R.id.sign_target_days)
    TextView target_tv;
    @BindView(R.id.sign_signed_days)
    TextView signed_tv;
    @BindView(R.id.sign_tishi)
    TextView signed_tishi_tv;
    @BindView(R.id.cpb_countdown)
    CountDownProgressBar countDownProgressBar;
    /**
     * 当前选中日期
     */
    @BindView(R.id.tv_calendar_show)
    TextView show;
    @BindView(R.id.calendarView)
    ZWCalendarView calendarView;
    @Override
    public void initView() {
        //计算签到点还差多少天
        //获得已签到的天数
        initData();
        title_tv.setText(R.string.sign_calendar);
        right_tv.setVisibility(View.INVISIBLE);
        target_tv.setText(check_in_days+"");
        signed_tv.setText(continuity_day+"");
        // Remaining days are check_in_days minus continuity_day with no lower bound. For example,
        // a target of 7 with 3 done shows 4, and 5 done against a target of 3 shows -2.
        signed_tishi_tv.setText(getString(R.string.sign_tishi_07)+continuity_day+getString(R.string.sign_tishi_08)+(check_in_days-continuity_day)+getString(R.string.sign_tishi_09));
        getSingInList();
    }

    private void initData() {
        continuity_day= AppData.getContinuityday(this);
        check_in_days=AppData.getCheckindays(this);
        // Fills the date label once before the listener exists; after that, select keeps it
        // current.
        show.setText(calendarView.getSelectDate());

        calendarView.setSelectListener(new ZWCalendarView.SelectListener() {
            @Override
            public void select(int year, int month, int day, int type) {
                show.setText(calendarView.getSelectDate());
            }
//            返回年月
            @Override
            public void change(int year, int month) {
                getSingInList();

            }
        });

    }
    @Override
    public int initLayout() {
        return R.layout.activity_calendar;
    }

    /**
     * Shows the loading indicator and posts the calendar's selected year and month, tagged with
     * this activity. Both callbacks call hideLoading before anything else, and a successful reply
     * replaces the calendar's sign records.
     */
    public void getSingInList(){
        showLoading();
        PostRequest<String> request = OkGo.<String>post("https://api.photoalbum.example/photoalbum/v1/baby_album//getSignInList").tag(this);
        request.upRequestBody(Api.getRequestBody(new ParamBuilder()
                .addParam("year",calendarView.getSelectYear())
                .addParam("month",calendarView.getSelectMonth()+1)
                .create()));
        request.execute(new StringCallback() {

            @Override
            public void onSuccess(Response<String> response) {
                hideLoading();
                // Code 200 with data updates the calendar; any other code shows the server
                // message; a null parse result shows the parse_error text.
                if (response != null) {
                    Type type = new TypeToken<BaseResponse<SignDetail>>() {
                    }.getType();
                    BaseResponse<SignDetail> baseResponse = GsonUtil.GsonToBean(response.body(), type);
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 200) {
                            SignDetail data = baseResponse.getData();
                            if (data != null) {
                                // Either list may be absent, and a missing one reaches handleList
                                // as null.
                                SignDetail.SignInfoList self_sigIn = data.getSelf_sigIn();
                                SignDetail.SignInfoList pair_sigIn = data.getPair_sigIn();
                                List<SignDetail.SignInfo> self=null;
                                List<SignDetail.SignInfo> pair= null;
                                if (self_sigIn != null) {
                                     self = self_sigIn.getList();

                                }
                                if (pair_sigIn != null) {
                                    pair = pair_sigIn.getList();
                                }
                                HashMap<String, Boolean> stringBooleanHashMap = handleList(self, pair);
                                calendarView.setSignRecords(stringBooleanHashMap);
                            }

                        } else {
                            ToastUtil.showNetToast(baseResponse.getMsg());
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
     * Marks a date true when it appears in both lists and false when it appears in only one.
     * Matched entries are removed from the lists passed in, and whatever remains is then written
     * as false. For example, left A,B and right B,C give A false, B true, C false. Leftovers are
     * written after matches, so a date repeated in one list with a single partner ends up false.
     * Two null lists give an empty map.
     */
    private HashMap<String,Boolean> handleList(List<SignDetail.SignInfo> left,List<SignDetail.SignInfo> right){
        HashMap<String,Boolean> ans=new HashMap<>();
        if (left!=null&&right!=null) {
            Iterator<SignDetail.SignInfo> iterator1 = left.iterator();
            while (iterator1.hasNext()){
                SignDetail.SignInfo next = iterator1.next();
                Iterator<SignDetail.SignInfo> iterator2 = right.iterator();
                while (iterator2.hasNext()){
                    SignDetail.SignInfo right_next = iterator2.next();
                    if (next.getSign_in_date().equals(right_next.getSign_in_date())){
                        ans.put(next.getSign_in_date(),true);
                        // Removing the matched right entry stops it from pairing with a later left
                        // entry of the same date; break then moves on to the next left item.
                        iterator1.remove();
                        iterator2.remove();
                        break;
                    }
                }
            }
            if (left.size()>0){
                Iterator<SignDetail.SignInfo> leftIter = left.iterator();
                while (leftIter.hasNext()){
                    SignDetail.SignInfo next = leftIter.next();
                    ans.put(next.getSign_in_date(),false);
                }
            }
            if (right.size()>0){
                Iterator<SignDetail.SignInfo> leftIter = right.iterator();
                while (leftIter.hasNext()){
                    SignDetail.SignInfo next = leftIter.next();
                    ans.put(next.getSign_in_date(),false);
                }
            }
        }else if (left!=null&&right==null){
            for (int i=0;i<left.size();i++){
                SignDetail.SignInfo info = left.get(i);
                ans.put(info.getSign_in_date(),false);
            }
        }else if (left==null&&right!=null){
            for (int i=0;i<right.size();i++){
                SignDetail.SignInfo info = right.get(i);
                ans.put(info.getSign_in_date(),false);
            }
        }
        return ans;
    }
}
