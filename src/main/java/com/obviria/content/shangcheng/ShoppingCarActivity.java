/*
 * Shows the shopping cart as an expandable list of groups with product children, loaded a page at
 * a time with pull-to-refresh and load-more. Selection state lives on the entities, and each
 * selection change (group tap, child tap, select-all or reload) goes through getAllOrder, which
 * rebuilds selList, the item count and the total. A manage mode shows a delete bar; deleting joins
 * the selected product guids into carId, and a successful response reloads page 1 and leaves
 * manage mode. Checkout passes selList and the total through static ShoppController fields to
 * OrderDetailActivity and closes the cart.
 */
package com.obviria.content.shangcheng;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obviria.R;
import com.obviria.base.BasePayActivity;
import com.obviria.content.shangcheng.adapter.ShoppingExpandableListViewAdapter;
import com.obviria.content.shangcheng.controller.ShoppController;
import com.obviria.content.shangcheng.entity.ShopCarEntity;
import com.obviria.http.BaseHttp;
import com.obviria.http.demo.ListSuccessEntity;
import com.obviria.http.demo.SuccessEntity;
import com.obviria.utils.FloatCalculator;
import com.obviria.utils.ViewUtils;
import com.obviria.view.widget.SExpandableListView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class ShoppingCarActivity extends BasePayActivity {

    ShoppingExpandableListViewAdapter adapter;
    SExpandableListView expandableListView;
    ArrayList<ShopCarEntity> list;
    RelativeLayout delateLayout;
    TextView delateTv;
    /**
     * One-based page number for getShopCar; rolled back by one when a later page fails.
     */
    int pageNum=1;
    /**
     * True while manage mode shows the delete bar and the title's right text reads "完成".
     */
    boolean isDelate=false;
    LinearLayout allSelLayout;
    ImageView allPointIv;
    private boolean isAllSel;
    TextView payTv;
    TextView moneyTv;
    float payMoney;
    /**
     * Rebuilt from scratch by getAllOrder on each call, so it always mirrors the selected children
     * in list.
     */
    ArrayList<ShopCarEntity.ProductList> selList;
    /**
     * Comma-joined guids of the selected products, filled by getdelateOrderId just before a delete
     * request.
     */
    String carId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.shoppingcar_activity);
        super.onCreate(savedInstanceState);
        initBlueBar();
    }

    @Override
    protected void initView() {
        expandableListView=(SExpandableListView)findViewById(R.id.shoppingcar_expandablelistview);
        delateLayout=(RelativeLayout)findViewById(R.id.shopping_delate_layout);
        delateTv=(TextView)findViewById(R.id.shopping_delate_tv);
        payTv = (TextView) findViewById(R.id.shoppingcar_pay_tv);
        moneyTv = (TextView) findViewById(R.id.shoppingcar_money);
        allSelLayout = (LinearLayout) findViewById(R.id.shoppingcar_sellayout);
        allPointIv = (ImageView) findViewById(R.id.shoppingcar_seliv);
    }

    @Override
    protected void initEvent() {
        list=new ArrayList<>();
        selList = new ArrayList<>();
        initTitle("购物车");
        initRightText("管理");
        delateTv.setOnClickListener(this);
        adapter=new ShoppingExpandableListViewAdapter(this);
        allSelLayout.setOnClickListener(this);
        payTv.setOnClickListener(this::onClick);
        expandableListView.setLoadingMoreEnabled(true);
        expandableListView.setPullRefreshEnabled(true);
        expandableListView.setAdapter(adapter);
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the tap, so a group click toggles selection instead of
                // collapsing or expanding the group.
                if (list.get(groupPosition).isSelected()) {
                    list.get(groupPosition).setAllSelected(false);
                } else {
                    list.get(groupPosition).setAllSelected(true);
                }
                getAllOrder();
                adapter.notifyDataSetChanged();
                return true;
            }
        });
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Selecting a child marks its group selected; deselecting a child leaves the group
                // flag as it was.
                list.get(groupPosition).getProductlist().get(childPosition).changeSelected();
                if (list.get(groupPosition).getProductlist().get(childPosition).isSelected()) {
                    list.get(groupPosition).setSelected(true);
                }
                getAllOrder();
                adapter.notifyDataSetChanged();
                return true;
            }
        });
        expandableListView.setmLoadingListener(new SExpandableListView.LoadingListener() {
            @Override
            public void onLoadMore() {
                // Load-more is turned off once a short or empty page arrives, so this is only
                // reached while more rows may exist.
                pageNum++;
                getShoppingCar();
            }

            @Override
            public void onRefresh() {
                pageNum=1;
                getShoppingCar();
            }
        });
        getShoppingCar();
    }

    public void getShoppingCar() {   //  获取网络请求数据
        BaseHttp.getmInstance().getShopCar(pageNum).enqueue(new Callback<ListSuccessEntity<ShopCarEntity>>() {
            @Override
            public void onResponse(Call<ListSuccessEntity<ShopCarEntity>> call, Response<ListSuccessEntity<ShopCarEntity>> response) {
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // Page 1 replaces the cart; later pages append to it.
                if(pageNum==1){
                    list.clear();
                }
                if (response.body().getRows() != null) {
                    list.addAll(response.body().getRows());
                }
                adapter.updataData(list);
                // Totals are recomputed because the reload may change which selected products are
                // present.
                getAllOrder();
                // Every group is expanded so all products are visible without tapping, which the
                // consuming group-click listener also keeps that way.
                for (int i = 0; i < list.size(); i++) {
                    expandableListView.expandGroup(i);
                }
                if (response.body().getRows()!=null&&response.body().getRows().size()!=0) {
                    // Fewer than 10 rows is taken as the last page: 7 rows turn load-more off, 10
                    // rows keep it on, and null or empty rows also turn it off.
                    if (response.body().getRows().size() < 10) {
                        expandableListView.setLoadingMoreEnabled(false);
                    } else {
                        expandableListView.setLoadingMoreEnabled(true);
                    }
                }else{
                    expandableListView.setLoadingMoreEnabled(false);
                }
                expandableListView.refreshComplete();
                // An empty cart hides this layout; nothing in this class makes it visible again.
                if ( list.size ( ) == 0 ) {
                    findViewById ( R.id.shoppingcar_layout ).setVisibility ( View.GONE );
                }
            }

            @Override
            public void onFailure(Call<ListSuccessEntity<ShopCarEntity>> call, Throwable t) {
                httpWrong(t);
                // A failed next page is asked for again next time.
                if (pageNum > 1) {
                    pageNum--;
                }
                expandableListView.refreshComplete();
            }
        });
    }

    @Override
    protected void payType(int payType) {

    }

    @Override
    protected void payBack(int code, String msg) {

    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.shopping_delate_tv:
                dealteOrder();   // 删除
                break;
            case R.id.title_back_righttext:
                // The right title text toggles manage mode and the visibility of the delete bar
                // together.
                if(isDelate){
                    rightText.setText("管理");
                    delateLayout.setVisibility(View.GONE);
                    isDelate=false;
                }else{
                    rightText.setText("完成");
                    delateLayout.setVisibility(View.VISIBLE);
                    isDelate=true;
                }
                break;
            case R.id.shoppingcar_sellayout:
                // The flag and its icon flip first, then changeStatus applies the new flag to
                // every group.
                if (isAllSel) {
                    isAllSel = false;
                    allPointIv.setImageResource(R.drawable.point);
                } else {
                    isAllSel = true;
                    allPointIv.setImageResource(R.drawable.point_all_p);
                }
                changeStatus();
                break;
            case R.id.shoppingcar_pay_tv:   // 结算
                // Checkout needs at least one selected product.
                if ( selList.size ( ) == 0 ) {
                    toast ( "请选择想要购买的产品" );
                    return;
                }
                Intent i = new Intent ( this , OrderDetailActivity.class );
                i.putExtra ( "fromShopcar" , true );
                // The list object itself is handed over through a static field rather than an
                // intent extra, and the cart closes right after.
                ShoppController.selList = selList;
                startActivity ( i );
                finish ( );
                break;
        }
    }

    private void dealteOrder() {   // 删除订单
        // carId must be rebuilt from the current selection before the request reads it.
        getdelateOrderId();
        BaseHttp.getmInstance().delateOrder(carId).enqueue(new Callback<SuccessEntity>() {
            @Override
            public void onResponse(Call<SuccessEntity> call, Response<SuccessEntity> response) {
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // Only a success reply reloads from page 1 and leaves manage mode; any other reply
                // changes nothing on screen.
                if (response.body().isSuccess()){
                    pageNum=1;
                    getShoppingCar();
                    rightText.setText("管理");
                    delateLayout.setVisibility(View.GONE);
                    isDelate=false;
                }
            }

            @Override
            public void onFailure(Call<SuccessEntity> call, Throwable t) {
                httpWrong(t);
            }
        });
    }


    /**
     * Walks every group and child, appending each selected product's guid followed by a comma.
     * Example: selected guids a and b give "a,b," and then "a,b" once the last comma is cut.
     */
    public void getdelateOrderId() {
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            {
                for (int j = 0; j < list.get(i).getProductlist().size(); j++) {
                    if (list.get(i).getProductlist().get(j).isSelected()) {
                        id.append(list.get(i).getProductlist().get(j).getGuid());
                        id.append(",");
                    }
                }
            }
        }
        // 去掉末尾的逗号
        if (id.length() > 0) {
            id.setLength(id.length() - 1);
        }
        carId = id.toString();
    }


    /**
     * Called after every selection change and reload; it recounts from the entity flags instead of
     * tracking changes, so it cannot drift from what the list shows.
     */
    public void getAllOrder() {   //  汇总已选商品并计算金额
        selList.clear ( );
        for (int i = 0; i < list.size(); i++) {
            {
                for (int j = 0; j < list.get(i). getProductlist().size(); j++) {
                    if (list.get(i).getProductlist().get(j).isSelected()) {
                        selList.add(list.get(i).getProductlist().get(j));
                    }
                }
            }
        }
        if(selList.size()==0){
            ViewUtils.setTextView(payTv,"结算");
            ViewUtils.setTextView(moneyTv,"¥0.0");
        }else{
            // Example: three selected products make the button read "结算（3）".
            ViewUtils.setTextView(payTv,"结算（"+selList.size()+"）");
            // The total restarts at zero on each call, then adds FloatCalculator.multiply of price
            // and num for every selected product.
            payMoney=0;
            for(int m=0;m<selList.size();m++){
                payMoney+= FloatCalculator.multiply ( selList.get(m).getPrice(), selList.get(m).getNum());
            }
            ViewUtils.setTextView(moneyTv,"¥"+payMoney);
            // The total is also stored in ShoppController.price next to the selList handed over at
            // checkout.
            ShoppController.price=payMoney;
        }
    }

    /**
     * Sets both the all-selected and selected flags of every group to match isAllSel, then redraws
     * the list and recomputes the selection and total.
     */
    public void changeStatus(){   //  全选或取消全选
        for(int i=0;i<list.size();i++){
            if(isAllSel){
                list.get(i).setAllSelected ( true);
                list.get(i).setSelected(true);
            }else{
                list.get(i).setAllSelected ( false);
                list.get(i).setSelected(false);
            }
        }
        adapter.notifyDataSetChanged ( );
        getAllOrder();
    }

}
