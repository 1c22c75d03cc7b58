/*
 * Lists the user's orders in a paged, refreshable list filtered by a status code that one of five
 * tabs selects. Tapping a row opens OrderStatusActivity for that order. The fields status, page
 * and arrayList are shared by the tab handler, the refresh and load-more callbacks, and
 * getOrderList, which reads them when it sends a request and fills arrayList from the response.
 * Payment works in two steps: payOrder stores an order id and amount, then payType sends those
 * stored values to the server. Because of this, payOrder must run before payType, or the request
 * carries null values.
 */
package com.obviria.content.myorder;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lljjcoder.style.citylist.Toast.ToastUtils;
import com.obviria.R;
import com.obviria.base.BasePayActivity;
import com.obviria.common.PayEntity;
import com.obviria.common.refresh.XListView;
import com.obviria.content.myorder.adapter.MyOrderAdapter;
import com.obviria.content.myorder.entity.OrderEntity;
import com.obviria.http.BaseHttp;
import com.obviria.http.demo.ListSuccessEntity;
import com.obviria.http.demo.SuccessEntity;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class MyOrderActivity extends BasePayActivity implements XListView.IXListViewListener {
    TextView daizhifuTv;
    TextView yifahuoTv;
    TextView jiaoyiwanchengTv;
    TextView zhifushibaiTv;
    TextView quanbudingdanTv;
    ImageView daizhifuIv;
    ImageView yifahuoIv;
    ImageView jiaoyiwanchengIv;
    ImageView zhifushibaiIv;
    ImageView quanbudingdanIv;

    MyOrderAdapter adapter;
    ArrayList<OrderEntity> arrayList;
    XListView listView;
    /**
     * This holds the status code sent to the server. It starts as "5", the value the quanbudingdan
     * tab sets. onClick compares against it so that tapping the tab that is already selected does
     * nothing.
     */
    String status = "5";
    /**
     * This is the 1-based page requested next. It is reset to 1 on refresh, on a tab switch and
     * after a successful payment, and incremented by onLoadMore.
     */
    int page = 1;
    String guid;
    String money;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.myorder_activity);
        super.onCreate(savedInstanceState);
        initBlueBar();
    }

    @Override
    protected void payBack(int code, String msg) {
        // Only SUCCESS counts. On success the list reloads from page 1 to show the new
        // order state; any other code leaves the list unchanged.
        if (code == SUCCESS) {
            ToastUtils.showShortToast(MyOrderActivity.this,"支付成功");
            page = 1;
            getOrderList();
        } else {
            ToastUtils.showShortToast(MyOrderActivity.this,"支付失败");
        }
    }

    /**
     * Only records the values for a later payType call. No request is sent here.
     */
    public void payOrder(String guid, String fee) {
        this.guid = guid;
        this.money = fee;
    }

    @Override
    protected void payType(int type) {
        // The numeric pay type is sent as a string, so type 2 becomes "2". guid and money are the
        // values last stored by payOrder.
        BaseHttp.getmInstance().payOrder(guid, money, type + "")
                .enqueue(new Callback<SuccessEntity<PayEntity>>() {
                    @Override
                    public void onResponse(Call<SuccessEntity<PayEntity>> call, Response<SuccessEntity<PayEntity>> response) {
                        // A missing body is sent through onFailure with an HttpException wrapping
                        // the response. Both failure paths then end in httpWrong.
                        if (response.body() == null) {
                            onFailure(call, new HttpException(response));
                            return;
                        }
                        // If the body has no data, neither setOrderInfo nor toPay runs and nothing
                        // is shown to the user.
                        if (response.body().getData() != null) {
                            setOrderInfo(response.body().getData().getOrder_string());
                            toPay();
                        }
                    }

                    @Override
                    public void onFailure(Call<SuccessEntity<PayEntity>> call, Throwable t) {
                        httpWrong(t);
                    }
                });
    }

    @Override
    protected void initView() {
        daizhifuTv = (TextView) findViewById(R.id.myorder_daizhifu_tv);
        yifahuoTv = (TextView) findViewById(R.id.myorder_yifahuo_tv);
        jiaoyiwanchengTv = (TextView) findViewById(R.id.myorder_jiaoyiwancheng_tv);
        zhifushibaiTv = (TextView) findViewById(R.id.myorder_zhifushibai_tv);
        quanbudingdanTv = (TextView) findViewById(R.id.myorder_quanbudingdan_tv);

        daizhifuIv = (ImageView) findViewById(R.id.myorder_daizhifu_iv);
        yifahuoIv = (ImageView) findViewById(R.id.myorder_yifahuo_iv);
        jiaoyiwanchengIv = (ImageView) findViewById(R.id.myorder_jiaoyiwancheng_iv);
        zhifushibaiIv = (ImageView) findViewById(R.id.myorder_zhifushibai_iv);
        quanbudingdanIv = (ImageView) findViewById(R.id.myorder_quanbudingdan_iv);

        listView = (XListView) findViewById(R.id.muorder_listview);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyOrderActivity.this, OrderStatusActivity.class);
                // The list position is one higher than the arrayList index, so position 1 maps to
                // arrayList.get(0).
                intent.putExtra("productorderno", arrayList.get(position - 1).getProductorderno());
                startActivity(intent);
            }
        });

    }

    @Override
    protected void initEvent() {
        initTitle("我的订单");
        daizhifuTv.setOnClickListener(this);
        yifahuoTv.setOnClickListener(this);
        jiaoyiwanchengTv.setOnClickListener(this);
        zhifushibaiTv.setOnClickListener(this);
        quanbudingdanTv.setOnClickListener(this);
        // The list and adapter are created here, before the first request, because the request
        // callback writes into arrayList. The adapter holds this same list, so
        // notifyDataSetChanged shows what the callback added.
        arrayList = new ArrayList<>();
        adapter = new MyOrderAdapter(this, arrayList);
        listView.setAdapter(adapter);
        // The first load uses page 1 and the initial status "5".
        getOrderList();

    }

    private void getOrderList() {
        BaseHttp.getmInstance().getOrderList(page, status).enqueue(new Callback<ListSuccessEntity<OrderEntity>>() {
            @Override
            public void onResponse(Call<ListSuccessEntity<OrderEntity>> call, Response<ListSuccessEntity<OrderEntity>> response) {
                // A page-1 response replaces the list, while later pages append to it. The clear
                // runs before the body check, so it also happens when the body is missing.
                if (page == 1) {
                    arrayList.clear();
                }
                if (response.body() == null) {
                    toast("获取数据错误");
                    return;
                }
                arrayList.addAll(response.body().getRows());
                adapter.notifyDataSetChanged();
                // Passes the number of rows in this page only, not the running total, so a page of
                // 0 rows is passed as 0.
                enable(listView, response.body().getRows().size());
            }

            @Override
            public void onFailure(Call<ListSuccessEntity<OrderEntity>> call, Throwable t) {
                httpWrong(t);
            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Each tab case follows the same order: return if its code is already selected, set
        // status, call initTitleView, then highlight the tab. status must be set before
        // initTitleView, because that method starts the request with the current status. The
        // highlight must come after it, because initTitleView resets every tab to black with its
        // indicator hidden.
        switch (view.getId()) {
            case R.id.myorder_daizhifu_tv:
                if (status.equals("1")) {
                    return;
                }
                status = "1";
                initTitleView();
                daizhifuTv.setTextColor(getResources().getColor(R.color.color_41b1ff));
                daizhifuIv.setVisibility(View.VISIBLE);
                break;
            case R.id.myorder_yifahuo_tv:
                if (status.equals("2")) {
                    return;
                }
                status = "2";
                initTitleView();
                yifahuoTv.setTextColor(getResources().getColor(R.color.color_41b1ff));
                yifahuoIv.setVisibility(View.VISIBLE);
                break;
            case R.id.myorder_jiaoyiwancheng_tv:
                if (status.equals("4")) {
                    return;
                }
                status = "4";
                initTitleView();
                jiaoyiwanchengTv.setTextColor(getResources().getColor(R.color.color_41b1ff));
                jiaoyiwanchengIv.setVisibility(View.VISIBLE);
                break;
            case R.id.myorder_zhifushibai_tv:
                if (status.equals("99")) {
                    return;
                }
                status = "99";
                initTitleView();
                zhifushibaiTv.setTextColor(getResources().getColor(R.color.color_41b1ff));
                zhifushibaiIv.setVisibility(View.VISIBLE);
                break;
            case R.id.myorder_quanbudingdan_tv:
                if (status.equals("5")) {
                    return;
                }
                status = "5";
                initTitleView();
                quanbudingdanTv.setTextColor(getResources().getColor(R.color.color_41b1ff));
                quanbudingdanIv.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Resets the screen for a new filter: it empties the list, returns to page 1, clears every
     * tab's highlight, and reloads with whatever status currently holds.
     */
    private void initTitleView() {
        arrayList.clear();
        page = 1;
        daizhifuTv.setTextColor(getResources().getColor(R.color.color_000000));
        yifahuoTv.setTextColor(getResources().getColor(R.color.color_000000));
        jiaoyiwanchengTv.setTextColor(getResources().getColor(R.color.color_000000));
        zhifushibaiTv.setTextColor(getResources().getColor(R.color.color_000000));
        quanbudingdanTv.setTextColor(getResources().getColor(R.color.color_000000));
        daizhifuIv.setVisibility(View.GONE);
        yifahuoIv.setVisibility(View.GONE);
        jiaoyiwanchengIv.setVisibility(View.GONE);
        zhifushibaiIv.setVisibility(View.GONE);
        quanbudingdanIv.setVisibility(View.GONE);
        listView.setAdapter(adapter);
        getOrderList();
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh reloads from page 1, and the callback then replaces the list.
        page = 1;
        getOrderList();
    }

    @Override
    public void onLoadMore() {
        // Moves to the next page, for example from 1 to 2, and the callback appends the rows it
        // returns.
        page++;
        getOrderList();
    }
}
