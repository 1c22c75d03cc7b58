/*
 * Shows a paged list of rental entries fetched through BaseHttp.getZulinList, using the city code
 * from MyApplication plus the brand, dev model, sort and three filter codes held as fields. Three
 * header views open PinPaiActivity, PaixuActivity and ShaixuanActivity for results.
 * onActivityResult copies each returned value into its field and reloads from page 1. getData is
 * the single loader: page 1 replaces the list contents and later pages append. The shared page
 * counter is moved by onRefresh, onLoadMore, refreshData and failure handling. Tapping a row opens
 * SecondDetailActivity with the entry's guid and isZulin set to true.
 */
package com.obviria.content.transaction;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.obviria.R;
import com.obviria.base.BaseActivity;
import com.obviria.base.MyApplication;
import com.obviria.common.refresh.XListView;
import com.obviria.content.transaction.adapter.JiaoyiListAdapter;
import com.obviria.content.transaction.entity.JiaoYiEntity;
import com.obviria.content.weixiufabu.PinPaiActivity;
import com.obviria.http.BaseHttp;
import com.obviria.http.demo.ListSuccessEntity;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class ZulinActivity extends BaseActivity implements XListView.IXListViewListener {

    ImageView backImg;

    TextView titleTv;

    XListView xListView;

    TextView pinpaiTv, shaixuanTv, paixuTv;

    ArrayList<JiaoYiEntity> list;

    JiaoyiListAdapter adapter;

    /**
     * All fields start at "0". ShaixuanActivity treats "0" as the first option of each group, so
     * its first opening shows those options selected.
     */
    String filter_type = "0", filter_time = "0", filter_price = "0", sort = "0", brand = "0", devmodel = "0";

    /**
     * The 1-based page sent with every request. Only page 1 clears the list when its response
     * arrives.
     */
    int page = 1;

    /**
     * Request codes that onActivityResult uses to tell which picker returned.
     */
    private final int BRAND_ACTIVITY = 10, PAIXU_ACTIVITY = 11, SHAIXUAN_ACTIVITY = 12;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.jiaoyi_fragment);
        super.onCreate(savedInstanceState);
        initBlueBar();
    }

    @Override
    protected void initView() {
        backImg = (ImageView) findViewById(R.id.title_back_back);
        backImg.setVisibility(View.GONE);
        titleTv = (TextView) findViewById(R.id.title_back_title);
        titleTv.setText("设备租赁");
        xListView = (XListView) findViewById(R.id.jiaoyi_xlistview);
        pinpaiTv = (TextView) findViewById(R.id.jiaoyi_pinpai_tv);
        shaixuanTv = (TextView) findViewById(R.id.jiaoyi_shaixuan_tv);
        paixuTv = (TextView) findViewById(R.id.jiaoyi_paixu_tv);
    }

    @Override
    protected void initEvent() {
        list = new ArrayList<>();
        adapter = new JiaoyiListAdapter(ZulinActivity.this, list);
        xListView.setXListViewListener(this);
        xListView.setAdapter(adapter);
        // The activity handles these clicks itself. onClick below dispatches them by view id.
        pinpaiTv.setOnClickListener(this);
        shaixuanTv.setOnClickListener(this);
        paixuTv.setOnClickListener(this);
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ZulinActivity.this, SecondDetailActivity.class);
                // position - 1 maps the clicked row to its index in list, so position 0 is not
                // treated as a list row.
                intent.putExtra("guid", list.get(position-1).getGuid());
                intent.putExtra("isZulin", true);
                startActivity(intent);
            }
        });
        // The first load runs on page 1 with the default fields, after the adapter and listeners
        // are in place.
        getData();
    }

    private void getData() {
        // Every field goes into the query. Changing any of them therefore needs a reload from page
        // 1, so the rows already shown match the new query.
        BaseHttp.getmInstance().getZulinList("", MyApplication.getMyApp().cityCode, filter_type, filter_time, filter_price, sort, brand, devmodel, page).enqueue(new Callback<ListSuccessEntity<JiaoYiEntity>>() {
            @Override
            public void onResponse(Call<ListSuccessEntity<JiaoYiEntity>> call, Response<ListSuccessEntity<JiaoYiEntity>> response) {
                // Retrofit gives a null body for unsuccessful responses, which fail as onFailure
                // does: the list stays as it was.
                if (response.body() != null) {
                    if (page == 1) {
                        list.clear();
                    }
                    list.addAll(response.body().getRows());
                    adapter.notifyDataSetChanged();
                    // enable receives the number of rows just received, while the failure path
                    // passes 0.
                    enable(xListView, response.body().getRows().size());
                } else {
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<ListSuccessEntity<JiaoYiEntity>> call, Throwable t) {
                httpWrong(t);
                // A failed load-more is asked for again next time.
                if (page > 1) {
                    page--;
                }
                enable(xListView, 0);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts at page 1 so the response replaces the rows instead of
        // appending them.
        page = 1;
        getData();
    }

    @Override
    public void onLoadMore() {
        // For example, from page 2 a load-more asks for page 3 and appends its rows. If that
        // request fails, onFailure sets page back to 2.
        page++;
        getData();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.jiaoyi_paixu_tv:
                jumpPaixu();
                break;
            case R.id.jiaoyi_pinpai_tv:
                jumpPinpai();
                break;
            case R.id.jiaoyi_shaixuan_tv:
                jumpShaixuan();
                break;
        }
    }

    private void jumpPinpai() {
        Intent intent = new Intent(ZulinActivity.this, PinPaiActivity.class);
        intent.putExtra("status", "");
        startActivityForResult(intent, BRAND_ACTIVITY);
    }

    private void jumpPaixu() {
        Intent intent = new Intent(ZulinActivity.this, PaixuActivity.class);
        intent.putExtra("sort", sort);
        startActivityForResult(intent, PAIXU_ACTIVITY);
    }

    private void jumpShaixuan() {
        Intent intent = new Intent(ZulinActivity.this, ShaixuanActivity.class);
        intent.putExtra("filter_type", filter_type);
        intent.putExtra("filter_time", filter_time);
        intent.putExtra("filter_price", filter_price);
        startActivityForResult(intent, SHAIXUAN_ACTIVITY);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is acted on, so a cancelled picker leaves the fields and the list as they
        // were. Each branch copies the returned extras as they are, so a missing extra becomes a
        // null field that is passed to getZulinList.
        if (resultCode == RESULT_OK) {
            if (requestCode == BRAND_ACTIVITY) {
                // PinPaiActivity's model value comes back under "dev" and is stored in devmodel.
                brand = data.getStringExtra("brand");
                devmodel = data.getStringExtra("dev");
                refreshData();
            } else if (requestCode == PAIXU_ACTIVITY) {
                sort = data.getStringExtra("sort");
                refreshData();
            } else if (requestCode == SHAIXUAN_ACTIVITY) {
                filter_type = data.getStringExtra("filter_type");
                filter_time = data.getStringExtra("filter_time");
                filter_price = data.getStringExtra("filter_price");
                refreshData();
            }
        }
    }

    /**
     * All three picker results use this method. It resets page to 1 the same way onRefresh does.
     */
    private void refreshData() {
        page = 1;
        getData();
    }
}
