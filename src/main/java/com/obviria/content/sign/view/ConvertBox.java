/*
 * Full-screen box that pages the user's exchange history from getConvertDetail into an XListView.
 * page starts at 1; onRefresh resets it to 1 and onLoadMore raises it before the same refreshData
 * call. The reply replaces the list when page is 1 and is appended otherwise. A page of ten or
 * more rows keeps pull-to-load enabled, and a shorter page turns it off. fresh reloads whatever
 * page is current.
 */
package com.obviria.content.sign.view;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.lljjcoder.style.citylist.Toast.ToastUtils;
import com.obviria.R;
import com.obviria.common.refresh.XListView;
import com.obviria.content.sign.adapter.ConvertDetailAdapter;
import com.obviria.content.sign.entity.ConvertDetailEntity;
import com.obviria.http.BaseHttp;
import com.obviria.http.demo.ListSuccessEntity;
import com.obviria.view.SmartBox;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class ConvertBox extends SmartBox implements XListView.IXListViewListener {
    public ConvertBox(Context context, int layout, boolean canClose) {
        super(context, R.layout.convert_box, canClose);
        setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    XListView mListView;
    ConvertDetailAdapter mAdapter;
    /**
     * This list is shared with mAdapter, so it is changed in place and never replaced; a new list
     * would leave the adapter showing the old rows.
     */
    ArrayList<ConvertDetailEntity> list = new ArrayList<>();

    public ConvertBox(Context context) {
        this(context, 0, true);
        // initView must run after the three-argument constructor has inflated the layout, since it
        // looks up the list by id and starts the first load.
        initView();
    }
    public void fresh(){
        refreshData();
    }

    private void initView() {
        mListView = (XListView) findViewById(R.id.sign_convert_box_list);
        mAdapter = new ConvertDetailAdapter(context, list);
        mListView.setAdapter(mAdapter);
        mListView.setXListViewListener(this);
        refreshData();
    }

    /**
     * Page number of the next request; onLoadMore raises it before the call, and onFailure lowers
     * it again.
     */
    int page = 1;

    private void refreshData() {
        BaseHttp.getmInstance()
                .getConvertDetail(page)
                .enqueue(new Callback<ListSuccessEntity<ConvertDetailEntity>>() {
                    @Override
                    public void onResponse(Call<ListSuccessEntity<ConvertDetailEntity>> call,
                                           Response<ListSuccessEntity<ConvertDetailEntity>> response) {
                        if(response.body() == null) {
                            ToastUtils.showShortToast(context,"服务器返回兑换明细body为null");
                            // An empty body is routed through onFailure, so a load-more page is
                            // stepped back and both indicators stop.
                            onFailure(call, new HttpException(response));
                            return;
                        }
                        // Only the first page clears the old rows, so a refresh does not show
                        // duplicates while later pages append.
                        if (page == 1) {
                            list.clear();
                            mListView.stopRefresh();
                        }
                        list.addAll(response.body().getRows());
                        mAdapter.notifyDataSetChanged();
                        // enable also stops the refresh and load-more indicators, which ends every
                        // successful request.
                        enable(mListView, response.body().getRows().size());
                    }

                    @Override
                    public void onFailure(Call<ListSuccessEntity<ConvertDetailEntity>> call,
                                          Throwable throwable) {
                        Log.e("getConvertDetail", "error", throwable);
                        // A failed load-more is asked for again next time.
                        if (page > 1) {
                            page--;
                        }
                        mListView.stopRefresh();
                        mListView.stopLoadMore();
                    }
                });
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes the reply replace the list instead of being appended.
        page = 1;
        refreshData();
    }

    @Override
    public void onLoadMore() {
        page++;
        refreshData();
    }

    private void enable(XListView mListView, int number) {

        // Example: a page of 10 rows keeps loading more enabled and a page of 9 disables it; a
        // shorter page is taken as the last one.
        if (number > 9) {
            mListView.setPullLoadEnable(true);
        } else {
            mListView.setPullLoadEnable(false);
        }
        mListView.stopRefresh();
        mListView.stopLoadMore();
    }
}
