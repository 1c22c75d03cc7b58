/*
 * Base list screen that uses the list_activity layout and binds its XListView, with pageNumber
 * starting at 1 for subclasses' paging.
 */
package com.obviria.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.obviria.R;
import com.obviria.common.refresh.XListView;

public abstract class BaseListActivity extends BaseActivity implements XListView.IXListViewListener {

    protected XListView listView;
    protected int pageNumber = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate because that call runs initView, which needs the list view in
        // place.
        setContentView(R.layout.list_activity);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        listView = (XListView) findViewById(R.id.list_listview);
    }
}
