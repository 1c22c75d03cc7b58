/*
 * Shows the user's published orders in a pull-to-refresh, load-more XListView, filtered by a
 * status that two tabs switch between. Every load goes through getPublishList, which requests the
 * current page, status and publisth_type and appends the returned rows to the list the adapter
 * shares. page is the shared cursor: refresh and tab switches set it to 1, load-more raises it
 * first, and a failed request lowers it again. A tab switch clears the list and both tab styles
 * and starts the reload, and only then highlights the chosen tab.
 */
package com.obviria.content.my_publish;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lljjcoder.style.citylist.Toast.ToastUtils;
import com.obviria.R;
import com.obviria.base.BaseActivity;
import com.obviria.common.refresh.XListView;
import com.obviria.content.my_publish.adapter.MyPublishAdapter;
import com.obviria.content.my_publish.entity.MyPublishEntity;
import com.obviria.http.BaseHttp;
import com.obviria.http.demo.ListSuccessEntity;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class MyPublishActivity extends BaseActivity implements XListView.IXListViewListener {


    //未完成
    TextView weiwanchengTv;
    //已完成
    TextView yiwanchengTv;
    //未完成选中标识
    ImageView weiwanchengIv;
    //已完成选中标识
    ImageView yiwanchengIv;

    XListView listView;
    MyPublishAdapter adapter;
    ArrayList<MyPublishEntity> arrayList;

    /**
     * Set to "0" or "1" by the two tabs; publisth_type is sent with every request, and nothing
     * here changes it.
     */
    String status = "0"; //订单状态
    String publisth_type = "0"; //订单类型

    /**
     * Never drops below 1, because the failure path lowers it only while it is above 1.
     */
    int page = 1; //请求页

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_publish);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        weiwanchengTv = (TextView) findViewById(R.id.my_publish_weiwancheng_tv);
        yiwanchengTv = (TextView) findViewById(R.id.my_publish_yiwancheng_tv);
        weiwanchengIv = (ImageView) findViewById(R.id.my_publish_weiwancheng_iv);
        yiwanchengIv = (ImageView) findViewById(R.id.my_publish_yiwancheng_iv);
        listView = (XListView) findViewById(R.id.my_publish_listview);
    }

    @Override
    protected void initEvent() {
        initTitle("我的发布");
        initRightText("全部发布");
        initRightImage(R.drawable.publish_down);
        weiwanchengTv.setOnClickListener(this);
        yiwanchengTv.setOnClickListener(this);

        // The adapter holds this same list, so the screen changes only when arrayList is added to
        // or cleared and notifyDataSetChanged is called.
        arrayList = new ArrayList<>();
        adapter = new MyPublishAdapter(this ,arrayList);
        listView.setAdapter(adapter);
        listView.setXListViewListener(this);
        getPublishList();
    }

    /**
     * 获取发布列表
     */
    private void getPublishList() {
        showDialog();
        BaseHttp.getmInstance().getPublishOrder(page,status,publisth_type).enqueue(new Callback<ListSuccessEntity<MyPublishEntity>>() {
            @Override
            public void onResponse(Call<ListSuccessEntity<MyPublishEntity>> call, Response<ListSuccessEntity<MyPublishEntity>> response) {
                // On page 1 the old rows are dropped first, so refresh and tab switches replace
                // the list while load-more appends to it.
                if (page==1){
                    arrayList.clear();
                }
                if (response.body() != null){
                    arrayList.addAll(response.body().getRows());
                    adapter.notifyDataSetChanged();
                    // Passes the number of rows just received to enable, together with the list
                    // view.
                    enable(listView, response.body().getRows().size());
                }else {
                    // A null body adds nothing, and a load-more's page is asked for again next time.
                    ToastUtils.showShortToast(mActivity, "我的发布数据为空");
                    adapter.notifyDataSetChanged();
                    // Sends a null body through onFailure with an HttpException built from the
                    // response, so the same error handling and indicator stopping apply.
                    onFailure(call, new HttpException(response));
                }
                cancleDialog();
            }

            @Override
            public void onFailure(Call<ListSuccessEntity<MyPublishEntity>> call, Throwable t) {
                httpWrong(t);
                if (page > 1) {
                    page--;
                }
                listView.stopRefresh();
                listView.stopLoadMore();
                cancleDialog();
            }
        });
    }

    @Override
    public void onRefresh() {
        page = 1;
        getPublishList();
    }

    @Override
    public void onLoadMore() {
        // The page is increased before the request, so the response handler sees the new page
        // number; a failure takes it back.
        page++;
        getPublishList();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.my_publish_weiwancheng_tv: //未完成
                // Tapping the tab that is already selected returns early and skips a reload of the
                // same data.
                if (status.equals("0"))
                    return;
                status = "0";
                initTitleView();
                weiwanchengTv.setTextColor(getResources().getColor(R.color.color_41b1ff));
                weiwanchengIv.setVisibility(View.VISIBLE);
                break;
            case R.id.my_publish_yiwancheng_tv: //已完成
                if (status.equals("1"))
                    return;
                status = "1";
                initTitleView();
                yiwanchengTv.setTextColor(getResources().getColor(R.color.color_41b1ff));
                yiwanchengIv.setVisibility(View.VISIBLE);
                break;

            // Both right-side title views show the same type prompt; nothing here changes
            // publisth_type.
            case R.id.title_back_right_image:
            case R.id.title_back_righttext:
                ToastUtils.showMomentToast(mActivity, mActivity, "选择发布的类型");
                break;
        }
    }

    /**
     * Shared by both tabs: clears the rows, restarts at page 1, resets both tabs to black with
     * hidden markers and starts the request, after which the caller highlights its own tab.
     */
    private void initTitleView(){
        arrayList.clear();
        page = 1;
        weiwanchengTv.setTextColor(getResources().getColor(R.color.color_000000));
        yiwanchengTv.setTextColor(getResources().getColor(R.color.color_000000));
        weiwanchengIv.setVisibility(View.GONE);
        yiwanchengIv.setVisibility(View.GONE);
        getPublishList();
    }
}
