/*
 * Lists products in a pull-to-refresh grid, filtered by the type and brand extras and the city
 * held in MyApplication, while the title extra labels the screen. A tapped item opens the detail
 * screen. Three tabs steer the query: the sales and price tabs set sort and order, and the brand
 * tab opens a picker that replaces productBrand. Each change resets pageNum to 1 and calls
 * getPinPaiList, whose reply replaces the list on page 1 and appends to it otherwise. Pulling up
 * asks for the next page until an empty page sets hasMore to false.
 */
package com.obviria.content.shangcheng;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.obviria.R;
import com.obviria.base.BaseActivity;
import com.obviria.base.MyApplication;
import com.obviria.content.shangcheng.adapter.ProductGridAdapter;
import com.obviria.content.shangcheng.entity.BrandsListEntity;
import com.obviria.content.shangcheng.entity.ProductListEntity;
import com.obviria.content.shangcheng.view.ProductBrandBox;
import com.obviria.http.BaseHttp;
import com.obviria.http.demo.ListSuccessEntity;
import com.obviria.utils.JumpActivityUtils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class ProductListActivity extends BaseActivity{

    RelativeLayout sellLayout;
    TextView sellTv;
    RelativeLayout priceLayout;
    TextView priceTv;
    ImageView priceIv;
    RelativeLayout brandLayout;
    TextView brandTv;
    PullToRefreshGridView gridView;
    String productName;
    /**
     * Brand filter code, first taken from the "prodictbrand" extra and later replaced by the item
     * code chosen in the picker.
     */
    String productBrand;

    ProductGridAdapter adapter;
    /**
     * The same list object the adapter shows; it is cleared and refilled in place and never
     * reassigned, so notifyDataSetChanged is enough to redraw.
     */
    ArrayList<ProductListEntity> list;
    /**
     * Page to request next; it starts at 1 and is raised by each pull-up.
     */
    int pageNum = 1;
    /**
     * sort "1" goes with the sales tab and "2" with the price tab; order is only toggled while the
     * price tab is active.
     */
    String sort = "1";
    String order = "2";
    /**
     * Cleared when a page comes back without rows, and set again by any page-1 reply.
     */
    private boolean hasMore = true;

    /**
     * Brands for the picker; the list is empty until the first successful fetch, and while it is
     * empty the brand tab fetches again.
     */
    ArrayList<BrandsListEntity> brandsListEntities;

    /**
     * Built the first time the picker is shown and reused afterwards, so it keeps the brand list
     * it was created with.
     */
    ProductBrandBox mBrandBox;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.product_list_activity);
        super.onCreate(savedInstanceState);
        initBlueBar();
    }

    @Override
    protected void initView() {
        sellLayout = (RelativeLayout) findViewById(R.id.product_list_sell_layout);
        sellTv = (TextView) findViewById(R.id.product_list_sell_tv);
        priceLayout = (RelativeLayout) findViewById(R.id.product_list_price_layout);
        priceTv = (TextView) findViewById(R.id.product_list_price_tv);
        priceIv = (ImageView) findViewById(R.id.product_list_price_iv);
        brandLayout = (RelativeLayout) findViewById(R.id.product_list_brand_layout);
        brandTv = (TextView) findViewById(R.id.product_list_brand_tv);
        gridView = (PullToRefreshGridView) findViewById(R.id.product_list_gridview);
    }

    @Override
    protected void initEvent() {
        productName = getIntent().getStringExtra("producttype");
        productBrand = getIntent().getStringExtra("prodictbrand");
        initTitle(getIntent().getStringExtra("title"));
        list = new ArrayList<ProductListEntity>();
        adapter = new ProductGridAdapter(this , list);
        gridView.setAdapter(adapter);
        // Mode BOTH enables pull-down to reload page 1 and pull-up to load the next page.
        gridView.setMode(PullToRefreshBase.Mode.BOTH);

        brandsListEntities = new ArrayList<BrandsListEntity>();

        gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Pull-down reloads page 1 with the current filters and no dialog; its reply
                // clears the list and re-enables paging.
                pageNum = 1;
                getPinPaiList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                // With nothing more to load, the spinner is stopped at once so the gesture does
                // not hang.
                if(hasMore){
                    pageNum ++;
                    getPinPaiList();
                }else {
                    gridView.onRefreshComplete();
                }

            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ProductListActivity.this , ProductDetailActivity.class);
                // position is used directly as an index into list, the same list the adapter
                // draws.
                intent.putExtra("guid" , list.get(position).getGuid());
                JumpActivityUtils.jumpActivity(ProductListActivity.this , intent);
            }
        });
        sellLayout.setOnClickListener(this);
        priceLayout.setOnClickListener(this);
        brandLayout.setOnClickListener(this);
        // The first load shows the dialog; pull gestures rely on the grid's own spinner instead.
        showDialog();
        getPinPaiList();

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.product_list_sell_layout:
                // Tapping the sales tab while it is already active does nothing, so no reload
                // happens.
                if(sort.equals("1")){
                    return;
                }
                sort = "1";
                order = "2";
                pageNum = 1;
                initPinPai();
                sellTv.setTextColor(getResources().getColor(R.color.color_41b1ff));
                showDialog();
                getPinPaiList();
                break;
            case R.id.product_list_price_layout:
                // While the price tab is already active, each tap swaps order between "1" and "2"
                // and shows the matching arrow; switching to it from another tab starts at order
                // "1".
                if(sort.equals("2")){
                    if(order.equals("1")){
                        order = "2";
                        priceIv.setImageResource(R.drawable.paixu_low);
                    }else {
                        order = "1";
                        priceIv.setImageResource(R.drawable.paixu_high);
                    }
                }else {
                    sort = "2";
                    order = "1";
                    priceIv.setImageResource(R.drawable.paixu_high);
                }
                // Any sort change starts over at page 1, and only this tab is highlighted after
                // initPinPai has turned all three labels black.
                pageNum = 1;
                initPinPai();
                priceTv.setTextColor(getResources().getColor(R.color.color_41b1ff));
                showDialog();
                getPinPaiList();
                break;
            case R.id.product_list_brand_layout:
                initPinPai();
                brandTv.setTextColor(getResources().getColor(R.color.color_41b1ff));
                // Brands are fetched only while none are held; later taps reopen the picker with
                // the list already loaded.
                if(brandsListEntities.size() == 0){
                    getBrands();
                }else {
                    showBrandsSlect();
                }
                break;
        }
    }
    
    /**
     * Resets all three tab labels to black so the caller can highlight just one.
     */
    private void initPinPai(){
        sellTv.setTextColor(getResources().getColor(R.color.color_000000));
        priceTv.setTextColor(getResources().getColor(R.color.color_000000));
        brandTv.setTextColor(getResources().getColor(R.color.color_000000));
    }

    private void getPinPaiList(){

            // Sends an empty first argument, the type and brand filters, the page, sort, order and
            // the city name.
            BaseHttp.getmInstance().getBrandList("" , productName , productBrand , pageNum , sort , order , MyApplication.getMyApp().getCityName())
                    .enqueue(new Callback<ListSuccessEntity<ProductListEntity>>() {
                        @Override
                        public void onResponse(Call<ListSuccessEntity<ProductListEntity>> call, Response<ListSuccessEntity<ProductListEntity>> response) {
                            if (response.body() == null) {
                                onFailure(call, new HttpException(response));
                                return;
                            }
                            // pageNum is read when the response arrives, not when the request was
                            // sent. A first page starts the paging afresh.
                            if(pageNum == 1){
                                list.clear();
                                hasMore = true;
                            }
                            // Rows are appended only when present; a missing or empty rows list
                            // also ends paging below.
                            if(response.body().getRows() != null){
                                list.addAll(response.body().getRows());
                            }
                            adapter.notifyDataSetChanged();
                            // The refresh spinner is stopped on every reply, whichever gesture
                            // started it.
                            gridView.onRefreshComplete();
                            if(response.body().getRows() == null || response.body().getRows().size() == 0){
                                hasMore = false;
                            }
                            cancleDialog();
                        }

                        @Override
                        public void onFailure(Call<ListSuccessEntity<ProductListEntity>> call, Throwable t) {
                            httpWrong(t);
                            // A failed next page is asked for again next time.
                            if (pageNum > 1) {
                                // For example, a failed page 3 sets pageNum back to 2, so the next
                                // pull-up requests page 3 again.
                                pageNum--;
                            }
                            gridView.onRefreshComplete();
                            cancleDialog();
                        }
                    });
    }

    private void getBrands(){
        BaseHttp.getmInstance().getBrands("")
                .enqueue(new Callback<ListSuccessEntity<BrandsListEntity>>() {
                    @Override
                    public void onResponse(Call<ListSuccessEntity<BrandsListEntity>> call, Response<ListSuccessEntity<BrandsListEntity>> response) {
                        // The fetched rows replace the list, then the picker opens. Without rows the
                        // next tap asks again.
                        if (response.body() == null || response.body().getRows() == null) {
                            return;
                        }
                        brandsListEntities = response.body().getRows();
                        showBrandsSlect();
                    }

                    @Override
                    public void onFailure(Call<ListSuccessEntity<BrandsListEntity>> call, Throwable t) {

                    }
                });
    }

    private void showBrandsSlect(){
        // The picker and its listener are set up only once; later calls just show it again below
        // the brand tab.
        if (mBrandBox == null) {
            mBrandBox = new ProductBrandBox(this, brandsListEntities);
            mBrandBox.setBrandSelctListener(new ProductBrandBox.BrandSelct() {
                @Override
                public void brandSelctEntity(BrandsListEntity entity) {
                    // A pick replaces the brand filter and label, then reloads from page 1 with
                    // the current sort; the grid clears when that reply arrives.
                    productBrand = entity.getItemcode();
                    brandTv.setText(entity.getItemname());
                    pageNum = 1;
                    getPinPaiList();
                }
            });
            mBrandBox.show(brandLayout);
        } else {
            mBrandBox.showAsDropDown(brandLayout, 0, 0);
        }
    }

}
