/*
 * Shows the user's received orders as a paged, pull-to-refresh list with two tabs, unfinished
 * ("0") and finished ("1"). initEvent wires the tabs and the list and makes the first request.
 * onRefresh, onLoadMore and the tab clicks each change page or status and then call getOrderList,
 * whose callback fills arrayList and refreshes the adapter. page and status are read by every
 * fetch, so they must be set before getOrderList is called.
 */
package com.obviria.content.my_receiveorder;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lljjcoder.style.citylist.Toast.ToastUtils;
import com.obviria.R;
import com.obviria.base.BaseActivity;
import com.obviria.common.refresh.XListView;
import com.obviria.content.my_receiveorder.adapter.MyReceiveOrderAdapter;
import com.obviria.content.my_receiveorder.entity.ReceiveOrderEntity;
import com.obviria.http.BaseHttp;
import com.obviria.http.demo.ListSuccessEntity;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 *     我的接单
 */
public class MyReceiveOrderActivity extends BaseActivity implements XListView.IXListViewListener {

    TextView weiwanchengTv;
    TextView yiwanchengTv;
    ImageView weiwanchengIv;
    ImageView yiwanchengIv;
    XListView listView;
    MyReceiveOrderAdapter adapter;
    /**
     * Handed to the adapter's constructor; getOrderList clears and appends to it and then calls
     * notifyDataSetChanged.
     */
    ArrayList<ReceiveOrderEntity> arrayList;
    // 状态  0表示未完成   1表示已完成
    String status = "0";
    /**
     * One-based page number sent with each request; a value of 1 makes the next reply replace the
     * list instead of appending to it.
     */
    int page = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.my_receive_order_activity);
        super.onCreate(savedInstanceState);
        initBlueBar();
    }

    @Override
    protected void initView() {
        weiwanchengTv = findViewById(R.id.my_receive_order_weiwancheng_tv);
        yiwanchengTv = findViewById(R.id.my_receive_order_yiwancheng_tv);
        weiwanchengIv = findViewById(R.id.my_receive_order_weiwancheng_iv);
        yiwanchengIv = findViewById(R.id.my_receive_order_yiwancheng_iv);
        listView = findViewById(R.id.my_receive_order_listview);
    }

    @Override
    protected void initEvent() {
        initTitle("我的接单");

        weiwanchengTv.setOnClickListener(this);
        yiwanchengTv.setOnClickListener(this);

        arrayList = new ArrayList<>();
        adapter = new MyReceiveOrderAdapter(this,arrayList);
        listView.setAdapter(adapter);
        listView.setXListViewListener(this);

        // Loads page 1 of status "0", the unfinished tab, as soon as the list is wired.
        getOrderList();

    }

    private void getOrderList() {
        BaseHttp.getmInstance()
                .getReceiveOrder(page,status).enqueue(new Callback<ListSuccessEntity<ReceiveOrderEntity>>() {
            @Override
            public void onResponse(Call<ListSuccessEntity<ReceiveOrderEntity>> call, Response<ListSuccessEntity<ReceiveOrderEntity>> response) {
                // On page 1 the old rows are dropped before new ones are added, so a refresh or
                // tab switch replaces the list; after pages 1 and 2 are loaded, a refresh clears
                // both and shows only the new page 1.
                if (page == 1) {
                    arrayList.clear();
                }
                // Retrofit leaves the body null for non-2xx replies. In that case a toast is shown,
                // no rows are added and a load-more's page is asked for again next time.
                if ( response.body() != null) {
                    arrayList.addAll(response.body().getRows());
                    adapter.notifyDataSetChanged();
                    enable(listView,response.body().getRows().size());
                }else {
                    ToastUtils.showShortToast(MyReceiveOrderActivity.this,"我的接单数据为空");
                    adapter.notifyDataSetChanged();
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<ListSuccessEntity<ReceiveOrderEntity>> call, Throwable t) {
                httpWrong(t);
                // Undoes the increment from onLoadMore so the failed page is asked for again: if
                // page 3 fails, page becomes 2 and the next load-more asks for 3 again. Page 1 is
                // never lowered.
                if (page > 1) {
                    page--;
                }
                // Both indicators are stopped because the failure may come from either a refresh
                // or a load-more.
                listView.stopRefresh();
                listView.stopLoadMore();
            }
        });
    }

    @Override
    public void onRefresh() {
        page = 1;
        getOrderList();
    }

    @Override
    public void onLoadMore() {
        page ++;
        getOrderList();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.my_receive_order_weiwancheng_tv:
                // Clicking the tab that is already selected returns at once, so no request is sent
                // and the list stays as it is.
                if (status.equals("0")) {
                    return;
                }
                status = "0";
                // Clears the list, resets page and both tabs, and starts the fetch for the new
                // status; the chosen tab is highlighted afterwards, while the reply is still
                // pending.
                initTitleView();
                weiwanchengTv.setTextColor(getResources().getColor(R.color.color_41b1ff));
                weiwanchengIv.setVisibility(View.VISIBLE);
                break;
            case R.id.my_receive_order_yiwancheng_tv:
                if (status.equals("1")) {
                    return;
                }
                status = "1";
                initTitleView();
                yiwanchengTv.setTextColor(getResources().getColor( R.color.color_41b1ff));
                yiwanchengIv.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void initTitleView() {
        arrayList.clear();
        page = 1;
        weiwanchengTv.setTextColor(getResources().getColor(R.color.color_000000));
        yiwanchengTv.setTextColor(getResources().getColor( R.color.color_000000));
        weiwanchengIv.setVisibility(View.GONE);
        yiwanchengIv.setVisibility(View.GONE);
        getOrderList();
    }

}
