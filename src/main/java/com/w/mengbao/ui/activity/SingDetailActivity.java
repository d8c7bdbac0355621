/*
 * Shows a month-by-month list of sign-in records for the user and a paired partner, starting from
 * the current month and stepping one month back on each pull-up. getSingInList posts the current
 * year and month. Its callback merges the two people's records through handleList into rows sorted
 * newest first, then hands them to the adapter. The year and month fields act as a shared cursor:
 * onLoadMore moves them back before a request and onError moves them forward again, so a failed
 * month is retried. The header texts come from counts that initData reads once.
 */
package com.w.mengbao.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.w.mengbao.R;
import com.w.mengbao.base.BaseActivity;
import com.w.mengbao.comment.AppData;
import com.w.mengbao.entity.BaseResponse;
import com.w.mengbao.entity.SignDetail;
import com.w.mengbao.entity.SignListData;
import com.w.mengbao.net.Api;
import com.w.mengbao.net.ParamBuilder;
import com.w.mengbao.ui.adapter.SignDetailListAdapter;
import com.w.mengbao.utils.DateFormater;
import com.w.mengbao.utils.GsonUtil;
import com.w.mengbao.utils.ToastUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import okhttp3.RequestBody;

public class SingDetailActivity extends BaseActivity {

    @BindView(R.id.top_title)
    TextView titleTextview;
    @BindView(R.id.top_right)
    TextView rightextview;
    @BindView(R.id.sign_detail_list)
    RecyclerView recyclerView;
    @BindView(R.id.sign_detail_signed)
    TextView signed_tv;

    @BindView(R.id.sign_detail_signed_guli)
    TextView guli_tv;

    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;

    SignDetailListAdapter adapter;

    /**
     * Placeholder values; initView overwrites both with the current date before the first request,
     * and afterwards they name the month last requested.
     */
    private int year = 2018;
    private int month = 12;

    private int continuity_day;
    private int check_in_days;

    @Override
    public String getPageName() {
        return getString(R.string.umeng_page_sign_detail);
    }

    @Override
    public void initView() {
        // Must run before the header texts, which read both counts; the second text shows their
        // difference, e.g. 10 check-in days and 4 consecutive days give 6.
        initData();
        titleTextview.setText(R.string.sign_detail_title);
        signed_tv.setText(continuity_day + getString(R.string.day));
        guli_tv.setText(getString(R.string.sign_detail_guli1) + (check_in_days - continuity_day) + getString(R.string.sign_detail_guli2));
        rightextview.setVisibility(View.INVISIBLE);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SignDetailListAdapter();
        recyclerView.setAdapter(adapter);
        // Pull-down refresh is off; only pull-up paging, which walks back through months, is used.
        refresh.setEnableRefresh(false);
        refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Steps to the previous month and wraps the year, so month 1 becomes month 12 of
                // the previous year.
                if(month == 1)
                {
                    year--;
                    month = 12;
                }
                else  month--;
                getSingInList();
            }
        });
        // Set after the listener is installed but before the request below, so the first page
        // asked for is the current month.
        year = DateFormater.getCurrentYear();
        month = DateFormater.getCurrentMonth();
        showLoading();
        getSingInList();
    }

    @Override
    public int initLayout()
    {
        return R.layout.activity_sign_detail;
    }

    @OnClick({R.id.page_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.page_back://返回
                finish();
                break;
        }
    }

    public void initData()
    {
        continuity_day = AppData.getContinuityday(this);
        check_in_days = AppData.getCheckindays(this);
    }

    public void getSingInList()
    {
        // Tagged with the activity so that pending requests can be cancelled by that tag.
        PostRequest postRequest = OkGo.<String>post("https://api.babyalbum.example/app/v1/baby_album//getSignInList").tag(this);
        ParamBuilder builder = new ParamBuilder();
        String param = builder.addParam("year" , year)
                .addParam("month" , month)
                .create();
        RequestBody body = Api.getRequestBody(param);
        postRequest.upRequestBody(body).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // Loading and the load-more footer are ended on every success, even when the body
                // yields no rows.
                hideLoading();
                refresh.finishLoadMore();
                if (null != response) {
                    String json = response.body();
                    Type type =new TypeToken<BaseResponse<SignDetail>>() {}.getType();
                    BaseResponse<SignDetail> baseResponse = GsonUtil.GsonToBean(json, type);
                    if (null != baseResponse) {
                        // Only code 200 is handled as data. Other codes show the server message,
                        // and a null parse result shows a parse-error toast; neither adds rows.
                        if (baseResponse.getCode() == 200) {
                            SignDetail detail = baseResponse.getData();
                            if (null != detail) {
                                SignDetail.SignInfoList self_info = detail.getSelf_sigIn();
                                SignDetail.SignInfoList other_info = detail.getPair_sigIn();
                                List<SignDetail.SignInfo> self = null;
                                List<SignDetail.SignInfo> other = null;
                                if(null != self_info)
                                    self = self_info.getList();
                                if(null != other_info)
                                    other = other_info.getList();
                                // The relation strings are taken from whichever side exists. The
                                // merged rows replace the list when the adapter is empty and are
                                // appended otherwise, so each later request, which asks for an
                                // earlier month, lands below the rows already shown.
                                List<SignListData> list = handleList(self , other ,
                                        self_info != null ? self_info.getRelation() : null ,
                                        other_info != null ? other_info.getRelation() : null);
                                // 某个月两人都没打卡不代表更早的月份也没有，所以不结束加载更多
                                if(adapter.getItemCount() == 0) adapter.setNewData(list);
                                else adapter.addData(list);
                            }
                        }
                        else {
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
                // Example: a failure while loading month 12 moves the cursor to month 1 of the
                // next year, and the next pull-up steps it back to month 12.
                refresh.finishLoadMore();
                // 这个月没加载到，下次上拉重新加载它
                if(month == 12)
                {
                    year++;
                    month = 1;
                }
                else  month++;
                ToastUtil.showShortToast(getString(R.string.register_txt12));
            }
        });
    }

    /**
     * Builds one row for each date both people signed in, holding both records. It then adds a
     * single-sided row for each remaining record and sorts all the rows. Matched items are removed
     * from the passed lists, so callers must not reuse them. A null list counts as absent, and if
     * both are null the result is empty. Every row carries both relation strings.
     */
    private List<SignListData> handleList(List<SignDetail.SignInfo> self , List<SignDetail.SignInfo> other ,String self_relation , String otherRelation)
    {
        List<SignListData> list = new ArrayList<>();
        SignListData data;
        if(null != self && null != other)
        {
            // Iterator.remove is used because removing from a list inside a for-each over it would
            // throw ConcurrentModificationException.
            Iterator<SignDetail.SignInfo> iterator_self = self.iterator();
            while(iterator_self.hasNext()){
                SignDetail.SignInfo item = iterator_self.next();
                Iterator<SignDetail.SignInfo> iterator_other = other.iterator();
                while(iterator_other.hasNext()){
                    SignDetail.SignInfo item1 = iterator_other.next();
                    // The inner scan stops at the first match, so each record pairs with at most
                    // one other. For example, with self [A on day 5, B on day 5] and other [C on
                    // day 5], A pairs with C and B stays single.
                    if(item.getSign_in_date().equals(item1.getSign_in_date())) {
                        data = new SignListData();
                        data.setSelfRelation(self_relation);
                        data.setOtherRelation(otherRelation);
                        data.setMine(item);
                        data.setOther(item1);
                        list.add(data);
                        iterator_self.remove();
                        iterator_other.remove();
                        break;
                    }
                }
            }
            // Whatever survived pairing had no same-date partner on the other side.
            if(self.size() > 0)
            {
                for (SignDetail.SignInfo s : self) {
                    data = new SignListData();
                    data.setSelfRelation(self_relation);
                    data.setOtherRelation(otherRelation);
                    data.setMine(s);
                    list.add(data);
                }
            }
            if(other.size() > 0)
            {
                for (SignDetail.SignInfo s : other) {
                    data = new SignListData();
                    data.setSelfRelation(self_relation);
                    data.setOtherRelation(otherRelation);
                    data.setOther(s);
                    list.add(data);
                }
            }

        }else if(null != self && null == other)
        {
            for (SignDetail.SignInfo s : self) {
                data = new SignListData();
                data.setSelfRelation(self_relation);
                data.setOtherRelation(otherRelation);
                data.setMine(s);
                list.add(data);
            }
        }else if(null == self && null != other)
        {
            for (SignDetail.SignInfo s : other) {
                data = new SignListData();
                data.setSelfRelation(self_relation);
                data.setOtherRelation(otherRelation);
                data.setOther(s);
                list.add(data);
            }
        }
        if(list.size() > 0)
            Collections.sort(list, new Comparator<SignListData>() {
                @Override
                public int compare(SignListData signListData, SignListData t1) {
                    // Each row has at least one record, so the comparator falls back to the
                    // partner's record when the user's is missing.
                    SignDetail.SignInfo a = signListData.getMine() == null ? signListData.getOther() : signListData.getMine();
                    SignDetail.SignInfo b = t1.getMine() == null ? t1.getOther() : t1.getMine();
                    // Comparing b against a reverses the natural order, so rows with the larger
                    // sign_in_date string come first.
                    String ts1 = b.getSign_in_date();
                    String ts2 = a.getSign_in_date();
                    return ts1.compareTo(ts2);
                }
            });
        return list;
    }
}
