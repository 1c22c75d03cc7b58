/*
 * The list is fetched again from the server each time the screen starts. A tap stores the row's
 * index and closes the screen, while a back press leaves the index at -1. The add button opens
 * AddressEditActivity for a new address, and the fetch in onStart on return shows it once the
 * server lists it.
 */
package com.obviria.content.shangcheng;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.obviria.R;
import com.obviria.base.BaseActivity;
import com.obviria.content.shangcheng.adapter.AddressListAdapter;
import com.obviria.content.shangcheng.entity.AddressEntity;
import com.obviria.http.BaseHttp;
import com.obviria.http.demo.ListSuccessEntity;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Lets the user pick one of their addresses, fetched into the shared ShangController.list. The
 * choice is passed back through ShangController.currentPosition.
 */
public class SelAddressActivity extends BaseActivity{

    ListView addlistview;
    AddressListAdapter addressListAdapter;
    TextView addAddress;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.seladdress_activity);
        super.onCreate(savedInstanceState);
        initBlueBar();
    }

    @Override
    protected void initView() {
        addlistview = (ListView) findViewById(R.id.seladdress_listview);
        addAddress = (TextView) findViewById(R.id.seladdress_addaddress);
        // Reset on every creation, so a caller reading currentPosition after this screen closes
        // sees -1 unless a row was tapped.
        ShangController.currentPosition = -1;
    }

    @Override
    protected void initEvent() {
        initTitle("选择地址");
        addAddress.setOnClickListener(this);
        // Created only when no screen has made it yet, so an existing list keeps its current rows.
        if(ShangController.list == null){
            ShangController.list = new ArrayList<AddressEntity>();
        }
        addressListAdapter = new AddressListAdapter(this , ShangController.list);
        addlistview.setAdapter(addressListAdapter);
        addlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes ShangController.list directly, since the adapter draws that
                // list.
                ShangController.currentPosition = position;
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Redraws whatever the shared list already holds before the fetch returns.
        addressListAdapter .notifyDataSetChanged();
        // Then fetched, so the list is the user's own also when opened from the 我 tab, and an
        // address added while this screen was hidden gets its guid. It is refilled in place: the
        // adapter and the screens that read a pick hold this list.
        BaseHttp.getmInstance().getAddressList().enqueue(new Callback<ListSuccessEntity<AddressEntity>>() {
            @Override
            public void onResponse(Call<ListSuccessEntity<AddressEntity>> call, Response<ListSuccessEntity<AddressEntity>> response) {
                if (response.body() == null) {
                    // A missing body is treated as a failure and only shows the error, leaving the
                    // list as it was.
                    onFailure(call, new HttpException(response));
                    return;
                }
                ShangController.list.clear();
                ShangController.list.addAll(response.body().getRows());
                addressListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<ListSuccessEntity<AddressEntity>> call, Throwable t) {
                httpWrong(t);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.seladdress_addaddress:
                jumpAddressEdit(false);
                break;
        }

    }

    private void jumpAddressEdit(boolean isEdit){
        Intent intent = new Intent(this , AddressEditActivity.class);
        // isEdit false opens the editor for a new address.
        intent.putExtra("isEdit" , isEdit);
        startActivity(intent);
    }

}
