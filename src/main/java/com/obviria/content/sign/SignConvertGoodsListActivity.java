/*
 * Lists goods that can be bought with sign-in points, paged by the base list's pull to refresh and
 * load more. Refresh resets pageNumber to 1 and load more raises it by one, and each fetch adds
 * the returned rows to the shared list. Only page 1 clears the old rows first. The right title
 * text opens and closes a ConvertBox over the list. Each time the screen starts, the address
 * chosen in ShangController, if any, is handed to the adapter.
 */
package com.obviria.content.sign;

import android.view.Gravity;
import android.view.View;

import com.obviria.R;
import com.obviria.base.BaseListActivity;
import com.obviria.content.shangcheng.ShangController;
import com.obviria.content.sign.adapter.SignConvertGoodsAdapter;
import com.obviria.content.sign.entity.SignConvertGoodsEntity;
import com.obviria.content.sign.view.ConvertBox;
import com.obviria.http.BaseHttp;
import com.obviria.http.demo.ListSuccessEntity;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignConvertGoodsListActivity extends BaseListActivity {
    private ArrayList<SignConvertGoodsEntity> list;
    ConvertBox mConvertBox;
    private SignConvertGoodsAdapter adapter;

    @Override
    protected void initEvent() {
        initTitle("兑换商城");
        initRightText("明细");
        list = new ArrayList<>();
        // The request goes out before the adapter is assigned. Retrofit delivers the callback
        // later on the main thread, and by then the adapter exists.
        getConvertGoodsList();
        adapter = new SignConvertGoodsAdapter(this, list);
        listView.setAdapter(adapter);
        listView.setXListViewListener(this);
    }

    /**
     * Lets other code reload the box's contents; it does nothing until the box has been created
     * once.
     */
    public void refreshConvertDetail() {
        if (mConvertBox != null){
            mConvertBox.fresh();
        }
    }

    int page = 1;

    private void getConvertGoodsList() {
        showDialog();
        BaseHttp.getmInstance().getConvertGoodsList(pageNumber).enqueue(new Callback<ListSuccessEntity<SignConvertGoodsEntity>>() {
            @Override
            public void onResponse(Call<ListSuccessEntity<SignConvertGoodsEntity>> call, Response<ListSuccessEntity<SignConvertGoodsEntity>> response) {
                if (response.body() != null) {
                    // Page 1 drops the old rows and stops the pull-to-refresh indicator, while
                    // later pages only append.
                    if (pageNumber == 1) {
                        list.clear();
                        listView.stopRefresh();
                    }
                    list.addAll(response.body().getRows());
                    adapter.notifyDataSetChanged();
                    // The base class's enable receives the number of rows this page returned.
                    enable(listView, response.body().getRows().size());
                }
                cancleDialog();
            }

            @Override
            public void onFailure(Call<ListSuccessEntity<SignConvertGoodsEntity>> call, Throwable t) {
               httpWrong(t);
               cancleDialog();
            }
        });
    }

    @Override
    public void onRefresh() {
        pageNumber = 1;
        getConvertGoodsList();
    }

    @Override
    public void onLoadMore() {
        pageNumber++;
        getConvertGoodsList();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A value of -1 means no address entry is chosen. Otherwise the adapter gets four things
        // from that entry: the name and phone joined by four spaces, the address built from
        // province, city, area and street, its guid, and the entity itself.
        if (ShangController.currentPosition != -1) {
            adapter.setConvertGoodsData(ShangController.list.get(ShangController.currentPosition).getReceivename() + "    " + ShangController.list.get(ShangController.currentPosition).getTelphone(),
                    ShangController.list.get(ShangController.currentPosition).getProvincename() + ShangController.list.get(ShangController.currentPosition).getCityname() + ShangController.list.get(ShangController.currentPosition).getAreaname() + ShangController.list.get(ShangController.currentPosition).getAddress(),
                    ShangController.list.get(ShangController.currentPosition).getGuid(), ShangController.list.get(ShangController.currentPosition));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_back_righttext:
                // The box is created on the first tap and reused after that. A tap dismisses it
                // while it is showing and shows it again while it is hidden.
                if (mConvertBox == null) {
                    mConvertBox=new ConvertBox(this);
                    mConvertBox.showAtLocation(listView, Gravity.CENTER,0,0);
                }else if (mConvertBox.isShown()){
                    mConvertBox.dismiss();
                }else{
                    mConvertBox.showAtLocation(listView, Gravity.CENTER,0,0);
                }
                break;
        }
    }
}
