/*
 * Shows the details of one order, chosen by the productorderno extra that MyOrderActivity passes
 * in. initView reads that extra, and initEvent shows a progress dialog and starts the detail
 * request. When the response arrives, the header views are filled from the order data, and the
 * product rows of every store are flattened into one list for the adapter. The dialog is dismissed
 * in both the success and failure callbacks.
 */
package com.obviria.content.myorder;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obviria.R;
import com.obviria.base.BaseActivity;
import com.obviria.content.myorder.adapter.OrderProductAdapter;
import com.obviria.content.myorder.entity.OrderEntity;
import com.obviria.content.myorder.entity.OrderProductEntity;
import com.obviria.http.BaseHttp;
import com.obviria.http.demo.MulitySuccessEntity;
import com.obviria.utils.ViewUtils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class OrderStatusActivity extends BaseActivity {
    TextView orderStatus;
    TextView name;
    TextView address;
    TextView orderid;
    TextView cancleReason;
    TextView ordertime;

    ListView listView;

    OrderProductAdapter adapter;
    ArrayList<OrderProductEntity.OrderProductProduct> arrayList;
    String productorderno;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.order_status_activity);
        super.onCreate(savedInstanceState);
        initBlueBar();
    }

    @Override
    protected void initView() {
        // getData sends this value, so it has to be read before initEvent starts the request.
        productorderno = getIntent().getStringExtra("productorderno");

        orderStatus = (TextView) findViewById(R.id.order_status_status);
        name = (TextView) findViewById(R.id.order_status_name);
        address = (TextView) findViewById(R.id.order_status_address);
        orderid = (TextView) findViewById(R.id.order_status_orderid);
        cancleReason = (TextView) findViewById(R.id.order_status_reason);
        ordertime = (TextView) findViewById(R.id.order_status_ordertime);
        listView = (ListView) findViewById(R.id.order_status_listview);
    }

    @Override
    protected void initEvent() {
        initTitle("订单详情");
        arrayList = new ArrayList<>();
        adapter = new OrderProductAdapter(this, arrayList);
        listView.setAdapter(adapter);
        // Both onResponse and onFailure call cancleDialog, so this dialog closes whichever way the
        // request ends.
        showDialog();
        getData();
    }

    private void getData() {
        BaseHttp.getmInstance().getOrderDetail(productorderno).enqueue(new Callback<MulitySuccessEntity<OrderEntity, OrderProductEntity>>() {
            @Override
            public void onResponse(Call<MulitySuccessEntity<OrderEntity, OrderProductEntity>> call, Response<MulitySuccessEntity<OrderEntity, OrderProductEntity>> response) {
                // A missing body is passed to onFailure, which reports the error and also closes
                // the dialog.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                ViewUtils.setTextView(orderStatus, "订单状态：" + response.body().getData().getStatus());
                ViewUtils.setTextView(name, response.body().getData().getUsername() + "  " + response.body().getData().getTelephone());
                // Province, city and street are joined with two spaces between each part.
                ViewUtils.setTextView(address, response.body().getData().getProvincename() + "  " + response.body().getData().getCityname() + "  " + response.body().getData().getAddress());
                ViewUtils.setTextView(orderid, "订单号：" + response.body().getData().getProductorderno());
                // Only a null reason hides the view. Any non-null value, even an empty one, is
                // shown after the "取消原因：" label.
                if (response.body().getData().getCancelreason() == null) {
                    cancleReason.setVisibility(View.GONE);
                } else {
                    ViewUtils.setTextView(cancleReason, "取消原因：" + response.body().getData().getCancelreason());
                }
                ViewUtils.setTextView(ordertime, response.body().getData().getOrdertime());
                // The product list is rebuilt before the dialog closes, so the details and
                // products appear together.
                caculateList(response.body().getRows());
                cancleDialog();
            }

            @Override
            public void onFailure(Call<MulitySuccessEntity<OrderEntity, OrderProductEntity>> call, Throwable t) {
                httpWrong(t);
                cancleDialog();
            }
        });
    }

    /**
     * Flattens the response into one product list, writing each store's name onto every product
     * listed under it. For example, two stores with 2 and 3 products give 5 entries, and the first
     * 2 carry the first store's name. The product objects from the response are changed in place
     * and then added to arrayList. Clearing first means a second call replaces the list instead of
     * doubling it.
     */
    private void caculateList(ArrayList<OrderProductEntity> rows) {
        arrayList.clear();
        for (int i = 0; i < rows.size(); i++) {
            for (int j = 0; j < rows.get(i).getPub_info().size(); j++) {
                rows.get(i).getPub_info().get(j).setStorename(rows.get(i).getStoreid_info().getStorename());
                arrayList.add(rows.get(i).getPub_info().get(j));
            }
        }
        adapter.notifyDataSetChanged();
    }
}
