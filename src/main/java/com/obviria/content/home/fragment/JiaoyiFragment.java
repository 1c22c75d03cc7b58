/*
 * Shows a paged list of second-hand trade listings for the current city, loaded with getJiaoyiList
 * using six filter strings and a page number held in fields. Pull-to-refresh, a city change and
 * any result from the brand, sort or filter picker reset page to 1, which clears the list when the
 * response arrives; load-more raises page and appends. The pickers are started for a result, and
 * their RESULT_OK data replaces the matching filter fields before reloading. Tapping a row opens
 * its detail screen by guid.
 */
package com.obviria.content.home.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.obviria.R;
import com.obviria.base.BaseFragment;
import com.obviria.base.MyApplication;
import com.obviria.common.refresh.XListView;
import com.obviria.content.transaction.PaixuActivity;
import com.obviria.content.transaction.SecondDetailActivity;
import com.obviria.content.transaction.ShaixuanActivity;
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

public class JiaoyiFragment extends BaseFragment implements XListView.IXListViewListener {

    ImageView backImg;
    TextView titleTv;
    XListView xListView;
    JiaoyiListAdapter adapter;
    ArrayList<JiaoYiEntity> list;

    TextView pinpaiTv;
    TextView shaixuanTv;
    TextView paixuTv;

    /**
     * All six filters start at "0" and are sent to the server as they stand; only the picker
     * results change them.
     */
    String filter_type = "0"; //经营性质
    String filter_time = "0"; //使用时长
    String filter_price = "0"; //价格范围区间
    String sort = "0"; //排序方式
    String brand = "0"; //品牌
    String devmodel = "0"; //机型

    /**
     * Page 1 replaces the list contents and higher pages append, so every path that starts over
     * must reset this to 1 before calling getData.
     */
    int page = 1;
    /**
     * Request codes that onActivityResult uses to tell which picker answered.
     */
    private final int BRAND_ACTIVITY = 10;
    private final int PAIXU_ACTIVITY = 11;
    private final int SHAIXUAN_ACTIVITY = 12;


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initEvent();
    }

    private void initView(){
        backImg = (ImageView) currentView.findViewById(R.id.title_back_back);
        backImg.setVisibility(View.GONE);
        titleTv = (TextView) currentView.findViewById(R.id.title_back_title);
        titleTv.setText("二手交易");
        xListView = (XListView) currentView.findViewById(R.id.jiaoyi_xlistview);
        pinpaiTv = (TextView) currentView.findViewById(R.id.jiaoyi_pinpai_tv);
        shaixuanTv = (TextView) currentView.findViewById(R.id.jiaoyi_shaixuan_tv);
        paixuTv = (TextView) currentView.findViewById(R.id.jiaoyi_paixu_tv);
    }

    private void initEvent(){
        list = new ArrayList<>();
        adapter = new JiaoyiListAdapter(parentActivity, list);
        xListView.setXListViewListener(this);
        xListView.setAdapter(adapter);

        pinpaiTv.setOnClickListener(this);
        shaixuanTv.setOnClickListener(this);
        paixuTv.setOnClickListener(this);
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(parentActivity, SecondDetailActivity.class);
                // The list view's position runs one ahead of the backing list, so position 1 reads
                // list.get(0).
                intent.putExtra("guid", list.get(position - 1).getGuid());
                startActivity(intent);
            }
        });

        getData();
    }

    private void getData(){
        // The first argument is always an empty string, and the city comes from cityCode on the
        // application object.
        BaseHttp.getmInstance().getJiaoyiList("", MyApplication.getMyApp().cityCode, filter_type, filter_time, filter_price, sort, brand, devmodel, page)
                .enqueue(new Callback<ListSuccessEntity<JiaoYiEntity>>() {
                    @Override
                    public void onResponse(Call<ListSuccessEntity<JiaoYiEntity>> call, Response<ListSuccessEntity<JiaoYiEntity>> response) {
                        if(response.body() != null){
                            if(page == 1){
                                list.clear();
                            }
                            list.addAll(response.body().getRows());
                            adapter.notifyDataSetChanged();
                            // enable receives the number of rows this page returned, and 0 on
                            // failure.
                            enable(xListView, response.body().getRows().size());
                        } else {
                            // A missing body is sent through onFailure so that it reports the
                            // error and rolls back page the same way a network failure does.
                            onFailure(call, new HttpException(response));
                        }
                    }

                    @Override
                    public void onFailure(Call<ListSuccessEntity<JiaoYiEntity>> call, Throwable t) {
                        httpWrong(t);
                        // A failed load-more is asked for again next time.
                        if (page > 1) {
                            // Example: on page 2 a load-more raises page to 3. If that request
                            // fails, page returns to 2. Page 1 is never lowered.
                            page--;
                        }
                        enable(xListView, 0);
                    }
                });

    }

    @Override
    protected void refreshLayout() {
        // Reloads from page 1 only when the application's proCityName differs from cityName;
        // otherwise the list on screen is kept.
        if(!MyApplication.getMyApp().proCityName.equals(MyApplication.getMyApp().cityName)){
            page = 1;
            getData();
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        getData();
    }

    @Override
    public void onLoadMore() {
        // The page number advances before the request is sent, and goes back if it fails.
        page ++;
        getData();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.jiaoyi_pinpai_tv:
                jumpPinpai();
                break;
            case R.id.jiaoyi_shaixuan_tv:
                jumpShaixuan();
                break;
            case R.id.jiaoyi_paixu_tv:
                jumpPaixu();
                break;
        }
    }

    private void jumpPinpai(){
        Intent intent = new Intent(parentActivity, PinPaiActivity.class);
        // Unlike the other two pickers, this one is not given the current brand or model, only an
        // empty status.
        intent.putExtra("status", "");
        startActivityForResult(intent, BRAND_ACTIVITY);
    }

    private void jumpPaixu(){
        Intent intent = new Intent(parentActivity, PaixuActivity.class);
        // The current sort is passed in, and onActivityResult reads the reply from the same "sort"
        // extra name.
        intent.putExtra("sort", sort);
        startActivityForResult(intent, PAIXU_ACTIVITY);
    }

    private void jumpShaixuan(){
        Intent intent = new Intent(parentActivity, ShaixuanActivity.class);
        intent.putExtra("filter_type", filter_type);
        intent.putExtra("filter_time", filter_time);
        intent.putExtra("filter_price", filter_price);
        startActivityForResult(intent, SHAIXUAN_ACTIVITY);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves every filter and the list as they are. For the brand picker,
        // the "dev" extra fills devmodel.
        if(resultCode == Activity.RESULT_OK){
            if(requestCode == BRAND_ACTIVITY){ //说明是品牌选择
                brand = data.getStringExtra("brand");
                devmodel = data.getStringExtra("dev");
                refreshData();
            }else if(requestCode == PAIXU_ACTIVITY){
                sort = data.getStringExtra("sort");
                refreshData();
            }else if(requestCode == SHAIXUAN_ACTIVITY){
                filter_type = data.getStringExtra("filter_type");
                filter_time = data.getStringExtra("filter_time");
                filter_price = data.getStringExtra("filter_price");
                refreshData();
            }
        }
    }

    private void refreshData(){
        // Starting over at page 1 makes the next response clear the old rows, so rows from the
        // previous filters are dropped when that response arrives.
        page = 1;
        getData();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.jiaoyi_fragment;
    }
}
