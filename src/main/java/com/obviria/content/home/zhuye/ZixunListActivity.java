/*
 * Shows a paged list of news items and opens the tapped item's URL in ZixunDetailActivity.
 * initEvent builds the list, the adapter and the item click handler, then asks for the first page.
 * Pull-to-refresh sets pageNumber to 1 and load-more raises it before each calls getZixunList
 * again. The Retrofit callback clears the shared list on page 1 and appends each page's rows. On
 * failure it steps pageNumber back, so the next load-more asks for the same page.
 */
package com.obviria.content.home.zhuye;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;

import com.obviria.base.BaseListActivity;
import com.obviria.content.home.zhuye.adapter.ZixunListAdapter;
import com.obviria.content.home.zhuye.entity.ZixunEntity;
import com.obviria.http.BaseHttp;
import com.obviria.http.demo.ListSuccessEntity;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class ZixunListActivity extends BaseListActivity {

    ArrayList<ZixunEntity> list;
    ZixunListAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initEvent() {
        initTitle("资讯列表");
        // The request is enqueued before list and adapter are assigned below. Retrofit posts its
        // callback to the main thread later, after initEvent has returned, so both fields exist
        // when it runs.
        getZixunList();
        list = new ArrayList<>();
        adapter = new ZixunListAdapter(this, list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mActivity, ZixunDetailActivity.class);
                // The list view's position is one ahead of the list index, so tapping position 1
                // opens list.get(0). The extra key must match the one the detail screen reads.
                intent.putExtra("zixun_url", list.get(position - 1).getUrl());
                startActivity(intent);
            }
        });
        listView.setAdapter(adapter);
        listView.setXListViewListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    public void getZixunList() {
        BaseHttp.getmInstance().getZixunList(pageNumber, "")
                .enqueue(new Callback<ListSuccessEntity<ZixunEntity>>() {
                    @Override
                    public void onResponse(Call<ListSuccessEntity<ZixunEntity>> call, Response<ListSuccessEntity<ZixunEntity>> response) {
                        // A response with no body is a failure: the list stays and the page goes back.
                        if (response.body() != null) {
                            // Page 1 replaces the rows, so a refresh does not append duplicates;
                            // any later page only adds rows.
                            if (pageNumber == 1) {
                                list.clear();
                                listView.stopRefresh();
                            }
                            list.addAll(response.body().getRows());
                            adapter.notifyDataSetChanged();
                            enable(listView, response.body().getRows().size());
                        } else {
                            onFailure(call, new HttpException(response));
                        }
                    }

                    @Override
                    public void onFailure(Call<ListSuccessEntity<ZixunEntity>> call, Throwable t) {
                        httpWrong(t);
                        // Stepping back after a failed load-more, for example from page 3 to 2,
                        // makes the next load-more ask for page 3 again. Page 1 never drops to 0.
                        if (pageNumber > 1) {
                            pageNumber--;
                        }
                        listView.stopRefresh();
                        listView.stopLoadMore();
                    }
                });
    }

    @Override
    public void onRefresh() {
        pageNumber = 1;
        getZixunList();
    }

    @Override
    public void onLoadMore() {
        pageNumber++;
        getZixunList();
    }
}
