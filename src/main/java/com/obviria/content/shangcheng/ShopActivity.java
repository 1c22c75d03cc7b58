/*
 * Shows one store's header (name, sales volume, logo, self-run badge) above a paged grid of its
 * products, all from a single request keyed by the store guid, sort tab, search text and page
 * number. Pull-down, a search submit and a sort-tab switch each reset page to 1 and hasMore before
 * reloading, while pull-up advances page only after a first page has arrived. getShopDetail's
 * callback refreshes the header only on page 1, replaces the grid on page 1 and appends on later
 * pages. The listeners and the callback share page, currentType, searchContent, hasMore and
 * shopEntity. Tapping a product opens ProductDetailActivity with that product's guid.
 */
package com.obviria.content.shangcheng;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.obviria.R;
import com.obviria.base.BaseActivity;
import com.obviria.content.shangcheng.adapter.ShopProductAdapter;
import com.obviria.content.shangcheng.entity.ShopEntity;
import com.obviria.content.shangcheng.entity.ShopProductEntity;
import com.obviria.http.BaseHttp;
import com.obviria.http.demo.MulitySuccessEntity;
import com.obviria.imageloader.ImageLoader;
import com.obviria.utils.ViewUtils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class ShopActivity extends BaseActivity {

    ShopProductAdapter adapter;
    String guid;
    PullToRefreshGridView gridView;
    /**
     * Filled from the page-1 response and reused by later pages; null until then, which holds back
     * pull-up paging.
     */
    ShopEntity shopEntity;
    /**
     * The same list instance is handed to the adapter and only mutated in place, so
     * notifyDataSetChanged is enough to redraw the grid.
     */
    ArrayList<ShopProductEntity> shopProductEntities;
    TextView shopName;
    ImageView shopImg;
    TextView sellNum;
    ImageView ziyingImg;

    LinearLayout zuixinLayout;
    LinearLayout sellLayout;
    TextView zuixinTv;
    TextView sellTv;
    ImageView zuixinIv;
    ImageView sellIv;

    /**
     * One-based page number sent with each request; rolled back by one when a later page fails.
     */
    int page=1;
    /**
     * Sort tab sent with the request: "1" for the zuixin tab and "2" for the sell tab, with "1" as
     * the starting tab.
     */
    private String currentType="1";
    String searchContent="";
    private boolean isSearch = false;
    /**
     * Cleared when a response has no rows and set again by every reload from page 1.
     */
    private boolean hasMore=true;

    ImageView backImg;
    ImageView searchImg;
    EditText searchEd;
    ImageView imageRight;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.shop_activity);
        super.onCreate(savedInstanceState);
        initBlueBar();
    }

    @Override
    protected void initView() {
        // The store guid comes from the launching intent and is sent unchanged with every request.
        guid=getIntent().getStringExtra("guid");
        shopName = (TextView) findViewById(R.id.shop_name);
        shopImg = (ImageView) findViewById(R.id.shop_img);
        sellNum = (TextView) findViewById(R.id.shop_sellnum);
        ziyingImg = (ImageView) findViewById(R.id.shop_ziying);
        zuixinLayout = (LinearLayout) findViewById(R.id.shop_zuixin_layout);
        sellLayout = (LinearLayout) findViewById(R.id.shop_sell_layout);
        zuixinTv = (TextView) findViewById(R.id.shop_zuixin_tv);
        sellTv = (TextView) findViewById(R.id.shop_sell_tv);
        zuixinIv = (ImageView) findViewById(R.id.shop_zuixin_iv);
        sellIv = (ImageView) findViewById(R.id.shop_sell_iv);
        gridView = (PullToRefreshGridView) findViewById(R.id.shop_gridview);
        backImg = ( ImageView ) findViewById ( R.id.title_back_back );
        searchImg = ( ImageView ) findViewById ( R.id.search_image );
        searchEd = ( EditText ) findViewById ( R.id.search_edittext );
        imageRight = ( ImageView ) findViewById ( R.id.image_right );
    }

    @Override
    protected void initEvent() {
        imageRight.setVisibility(View.GONE);
        shopProductEntities=new ArrayList<>();
        zuixinLayout.setOnClickListener(this);
        sellLayout.setOnClickListener(this);
        adapter=new ShopProductAdapter(this,shopProductEntities);
        gridView.setAdapter(adapter);
        // BOTH enables pull-down to reload and pull-up to fetch the next page.
        gridView.setMode(PullToRefreshBase.Mode.BOTH);
        gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                    page=1;
                    hasMore=true;
                    getShopDetail();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Until a first page has loaded there is no next page to ask for.
                if(hasMore && shopEntity != null) {
                    page++;
                    getShopDetail();
                }else{
                    // With no request sent, the refresh must still be completed here or the
                    // pull-up indicator would stay active.
                    gridView.onRefreshComplete();
                }
            }
        });

        backImg.setOnClickListener ( this::onClick );
        searchEd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; other editor actions return false so their
                // default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ) {
                    InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    manager.hideSoftInputFromWindow(searchEd.getWindowToken(), 0);
                    // The search text stays in effect for later paging and sort switches until
                    // another search replaces it.
                    searchContent=searchEd.getText().toString();
                    page=1;
                    hasMore=true;
                    getShopDetail();
                    return true;
                }
                return false;
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                Intent intent = new Intent(ShopActivity.this, ProductDetailActivity.class);
                // pos indexes straight into the backing list, which holds the rows the grid is
                // showing.
                intent.putExtra("guid", shopProductEntities.get(pos).getGuid());
                startActivity(intent);
            }
        });

        // The dialog shown here is dismissed by cancleDialog in both the success and failure
        // callbacks.
        showDialog();
        getShopDetail();  //  网络请求，得到详情界面数据
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.title_back_back:
                finish();
                break;
            case R.id.shop_zuixin_layout:
                // Tapping the tab that is already active sends no request.
                if(currentType.equals("1")){
                    return;
                }else{
                    zuixinTv.setTextColor(getResources().getColor(R.color.color_41b1ff));
                    sellTv.setTextColor(getResources().getColor(R.color.color_000000));
                    zuixinIv.setVisibility(View.VISIBLE);
                    sellIv.setVisibility(View.GONE);
                    currentType="1";
                    page=1;
                    hasMore=true;
                    getShopDetail();
                }
                break;
            case R.id.shop_sell_layout:
                if(currentType.equals("2")){
                    return;
                }else {
                    zuixinTv.setTextColor(getResources().getColor(R.color.color_000000));
                    sellTv.setTextColor(getResources().getColor(R.color.color_41b1ff));
                    zuixinIv.setVisibility(View.GONE);
                    sellIv.setVisibility(View.VISIBLE);
                    currentType="2";
                    page=1;
                    hasMore=true;
                    getShopDetail();
                }
                break;
        }
    }

    private void getShopDetail() {   //  获取详情页面网络请求
        BaseHttp.getmInstance().getShopDetail(
                guid,currentType,searchContent,page).enqueue(new Callback<MulitySuccessEntity<ShopEntity, ShopProductEntity>> () {
            @Override
            public void onResponse(Call<MulitySuccessEntity<ShopEntity, ShopProductEntity>> call, Response<MulitySuccessEntity<ShopEntity, ShopProductEntity>> response) {
                // A missing body goes through onFailure, so the page rollback, refresh completion
                // and dialog dismissal still happen.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // Only page 1 replaces the header; later pages keep using the shopEntity stored
                // then.
                if(page==1) {
                    shopEntity = response.body().getData();
                    ViewUtils.setTextView(shopName, shopEntity.getStorename());
                    ViewUtils.setTextView(sellNum, "成交量" + shopEntity.getVolume());
                    ImageLoader.getInstance().loadImage(shopImg, shopEntity.getStorelogo());
                }
                // This check runs on every response, and nothing in this class hides the badge
                // again once it is shown.
                if(shopEntity.getStoretype().equals("1")){
                    ziyingImg.setVisibility(View.VISIBLE);
                }
                // Null or empty rows end paging. An empty first page empties the grid; a later one
                // leaves it unchanged.
                if(response.body().getRows()==null||response.body().getRows().size()==0){
                    hasMore=false;
                    if (page == 1) {
                        shopProductEntities.clear();
                        adapter.notifyDataSetChanged();
                    }
                }else {
                    // Example: page 1 with 10 rows leaves 10 items; page 2 with 10 more appends to
                    // 20.
                    if (page == 1) {
                        shopProductEntities.clear();
                    }
                    shopProductEntities.addAll(response.body().getRows());
                    adapter.notifyDataSetChanged();
                }
                // Completing the refresh here releases whichever pull indicator started this
                // request.
                gridView.onRefreshComplete();
                cancleDialog();
            }


            @Override
            public void onFailure(Call<MulitySuccessEntity<ShopEntity, ShopProductEntity>> call, Throwable t) {
                httpWrong(t);
                // A failed next page is asked for again next time.
                if (page > 1) {
                    page--;
                }
                gridView.onRefreshComplete();
                cancleDialog();
            }
        });

    }
}
