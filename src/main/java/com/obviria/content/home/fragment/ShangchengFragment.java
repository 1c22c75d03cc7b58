/*
 * Shows a shop catalogue: one server request fills allList, a list view shows each distinct
 * product type name, and a grid shows the entries of the selected type, with a search box that
 * narrows both. After the reply, getData rebuilds the type list through getTypeList and then the
 * grid through getGridList, always starting from the first type. Both adapters hold pinpaiList and
 * gridList, which getList creates once and later code only clears and refills in place, never
 * reassigns. Search state is shared through isSearch and tempAllList, set by the text watcher and
 * the keyboard search action.
 */
package com.obviria.content.home.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lljjcoder.style.citylist.Toast.ToastUtils;
import com.obviria.R;
import com.obviria.base.BaseFragment;
import com.obviria.content.shangcheng.ProductListActivity;
import com.obviria.content.shangcheng.ShoppingCarActivity;
import com.obviria.content.shangcheng.adapter.ShangTypeGridAdapter;
import com.obviria.content.shangcheng.adapter.ShangTypeListAdapter;
import com.obviria.content.shangcheng.entity.ShangchengListEntity;
import com.obviria.http.BaseHttp;
import com.obviria.http.demo.ListSuccessEntity;
import com.obviria.utils.ViewUtils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 购物 页面
 */

public class ShangchengFragment extends BaseFragment{

    ImageView backImg;
    EditText searchEd;
    ImageView searchImg;
    ImageView rightImg;
    ListView shangchengListview;
    GridView shanghengGridView;

    ShangTypeListAdapter adapter;
    ShangTypeGridAdapter gridAdapter;

    ArrayList<ShangchengListEntity> allList;//所有的列表数据
    ArrayList<ShangchengListEntity> gridList;//根据分类获得的具体列表数据
    ArrayList<ShangchengListEntity> pinpaiList;//品牌数据（所有分类中的品牌）
    ArrayList<ShangchengListEntity> tempAllList;//搜索过程中的暂存数据

    private boolean isSearch = false; //是否搜索
    /**
     * Holds the text last submitted through the keyboard search action; getData receives it as a
     * parameter instead of reading this field.
     */
    String searchContent;

    @Override
    protected int getLayoutResId() {
        return R.layout.shangcheng_fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView();
        initEvent();
    }

    private void initView() {
        backImg = currentView.findViewById(R.id.title_back_back);
        backImg.setVisibility(View.GONE);
        searchImg = currentView.findViewById(R.id.search_image);
        searchEd = currentView.findViewById(R.id.search_edittext);
        rightImg = currentView.findViewById(R.id.image_right);
        shangchengListview = currentView.findViewById(R.id.shangcheng_listview);
        shanghengGridView = currentView.findViewById(R.id.shangcheng_gridview);

        rightImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(parentActivity, ShoppingCarActivity.class);
                startActivity(intent);
            }
        });

        shanghengGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(parentActivity, ProductListActivity.class);
                // Each extra is read from the tapped grid entry at the same index, so gridList
                // must stay the exact list the grid adapter shows.
                intent.putExtra("title",gridList.get(position).getProductsubtypename());
                intent.putExtra("producttype",gridList.get(position).getProductsubtype());
                intent.putExtra("prodictbrand",gridList.get(position).getProductbrand());
                startActivity(intent);
            }
        });

        getList();
    }


    private void getList() {
        // These fresh lists are handed to the adapters in the reply, so every later change must
        // mutate these same objects or the views would stop reflecting them.
        gridList = new ArrayList<>();
        pinpaiList = new ArrayList<>();
        showDialog();
        // The dialog shown just before is closed on every path of both callbacks.
        BaseHttp.getmInstance().getShangchengTypeList("").enqueue(new Callback<ListSuccessEntity<ShangchengListEntity>>() {
            @Override
            public void onResponse(Call<ListSuccessEntity<ShangchengListEntity>> call, Response<ListSuccessEntity<ShangchengListEntity>> response) {
                // With no body, allList stays null, so later getData calls from the search box do
                // nothing.
                if (response.body() == null){
                    ToastUtils.showShortToast(parentActivity, "服务器出错! body返回为null");
                    cancleDialog();
                    return;
                }
                allList = response.body().getRows();
                // The adapters and allList are set only after the first response with a body.
                // getTypeList and getGridList dereference them, and getData returns until then.
                gridAdapter = new ShangTypeGridAdapter(parentActivity, gridList);
                shanghengGridView.setAdapter(gridAdapter);

                adapter = new ShangTypeListAdapter(parentActivity, pinpaiList);
                shangchengListview.setAdapter(adapter);
                // Passing null sends getData to the full-list branch even if the box already holds
                // text.
                getData(null);

                cancleDialog();
            }

            @Override
            public void onFailure(Call<ListSuccessEntity<ShangchengListEntity>> call, Throwable t) {
                httpWrong(t);
                cancleDialog();
            }
        });
    }

    private void initEvent() {
        searchEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing only switches into search mode and hides the icon; filtering waits for
                // the keyboard search action.
                if (s.toString().length() > 0){
                    searchImg.setVisibility(View.GONE);
                    isSearch = true;
                } else {
                    searchImg.setVisibility(View.VISIBLE);
                    isSearch = false;
                    tempAllList = null;
                    // With isSearch false, getData shows the full list.
                    getData(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        searchEd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) parentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchEd.getWindowToken(),0);
                    searchContent = searchEd.getText().toString();

                    // Text rejected by ViewUtils.notNull still consumes the action by returning
                    // true, but leaves both lists as they are.
                    if (!ViewUtils.notNull(searchContent)){
                        return true;
                    }
                    getData(searchContent);
                    return true;
                }
                // Other editor actions return false so the default handling applies.
                return false;
            }
        });
    }

    //获得品牌列表（即分类）
    private void getTypeList(ArrayList<ShangchengListEntity> list){
        // Refilled in place because the list adapter holds this object.
        pinpaiList.clear();
        pinpaiList.addAll(list);
        //去重
        for (int i = 0; i < pinpaiList.size(); i ++){
            for (int j = 0; j < pinpaiList.size(); j ++){
                if (i == j)
                    continue;
                if (pinpaiList.get(i).getProducttypename().equals(pinpaiList.get(j).getProducttypename())){
                    pinpaiList.remove(j);
                    j --;
                }
            }
        }
        adapter.notifyDataSetChanged();

        // The listener is attached again on every rebuild; it reads pinpaiList at tap time, so
        // position indexes the current deduplicated list.
        shangchengListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Highlighting the row and rebuilding the grid happen together so the marked type
                // matches the grid contents.
                adapter.setCurrentPosition(position);
                adapter.notifyDataSetChanged();
                getGridList(pinpaiList.get(position));
            }
        });
    }

    //根据品牌获得列表数据
    private void getGridList(ShangchengListEntity entity){
        gridList.clear();
        // Matching is by type name only. While searching, the source is the last search result
        // once there is one; otherwise it is the full list.
        if (isSearch && tempAllList != null){
            for (int i = 0; i < tempAllList.size(); i ++){
                if (tempAllList.get(i).getProducttypename().equals(entity.getProducttypename())){
                    gridList.add(tempAllList.get(i));
                }
            }
        } else {
            for (int i = 0; i < allList.size(); i ++){
                if (allList.get(i).getProducttypename().equals(entity.getProducttypename())){
                    gridList.add(allList.get(i));
                }
            }
        }
        gridAdapter.notifyDataSetChanged();
    }


    //根据allList或搜索结果获得品牌列表，再用品牌列表中的第一个品牌获得内容列表
    private void getData(String searchContent){
        if (allList == null) {
            return;
        }
        // The highlight returns to the first row because the grid below is always rebuilt from the
        // first type.
        adapter.setCurrentPosition(0);
        // With no search text (the list's own reply, or text typed but not searched) the full
        // list shows.
        if (isSearch && searchContent != null){
            // Matching is a case-sensitive substring test on type name or subtype name: searching
            // "ab" keeps an entry typed "xabc" or subtyped "ab".
            tempAllList = new ArrayList<>();
            for (int i = 0; i < allList.size(); i ++){
                if (allList.get(i).getProducttypename().contains(searchContent)
                        ||allList.get(i).getProductsubtypename().contains(searchContent)){
                    tempAllList.add(allList.get(i));
                }
            }
            getTypeList(tempAllList);
            // The first row is the first match's type name, since getTypeList keeps first
            // occurrences in order.
            if (adapter.getCount() > 0){
                getGridList(adapter.getItem(0));
            } else {
                // With no matches both the type list and the grid end up empty.
                gridList.clear();
                gridAdapter.notifyDataSetChanged();
            }
        } else {
            getTypeList(allList);
            if (allList.size() > 0){
                // allList.get(0) has the same type name as the first row kept by getTypeList,
                // which is the row just highlighted.
                getGridList(allList.get(0));
            } else {
                gridList.clear();
                gridAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Empty: this screen does nothing on the base class refresh hook.
     */
    @Override
    protected void refreshLayout() {

    }
}
