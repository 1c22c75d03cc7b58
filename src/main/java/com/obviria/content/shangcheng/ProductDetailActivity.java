/*
 * Shows one product fetched by the guid extra, with an image banner, its name and brand, a store
 * card and a row of selectable attribute chips. It then lets the user set a quantity, mark the
 * product as collected, add it to the cart or go on to an order. getProductDetail fills
 * productEntity once from the server, and the tap handlers depend on it either directly or through
 * currentAttr and num, so they only act after that load has succeeded. Choosing a chip sets
 * currentAttr, and the plus and minus buttons then change num. After each change the price label
 * is redrawn as num times the chosen attribute's price.
 */
package com.obviria.content.shangcheng;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obviria.R;
import com.obviria.base.BaseActivity;
import com.obviria.content.home.zhuye.entity.ZhuyeEntity;
import com.obviria.content.shangcheng.entity.ProductEntity;
import com.obviria.http.BaseHttp;
import com.obviria.http.demo.BaseSuccessEntity;
import com.obviria.http.demo.SuccessEntity;
import com.obviria.imageloader.ImageLoader;
import com.obviria.utils.BannerImgLoader;
import com.obviria.utils.FloatCalculator;
import com.obviria.utils.UIUtils;
import com.obviria.utils.ViewUtils;
import com.obviria.view.AutoWrapLineLayout;
import com.obviria.view.WeixiuTypeView;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class ProductDetailActivity extends BaseActivity{

    Banner banner;
    LinearLayout kefuLayout;
    TextView productNameTv;
    ImageView isCollectionIv;
    TextView isCollectionTv;
    LinearLayout collectionLayout;
    TextView shopCarTv;
    TextView buyTv;

    AutoWrapLineLayout autoWrapLineLayout;

    ImageView shopLogo;
    TextView shopName;
    TextView shopSells;
    TextView shopEnter;

    WeixiuTypeView proAttr;

    /**
     * Product id read from the launching intent in initEvent and sent once with the detail
     * request.
     */
    String guid;
    /**
     * Null until a detail response carries data; it stays null if the request fails or the data is
     * empty, which is why the shop and collection taps check it.
     */
    ProductEntity productEntity;

    TextView addTv;
    TextView minutTv;
    TextView numTv;
    TextView brandTv;

    /**
     * Chosen quantity, starting at 0. It can only rise once currentAttr is set, and currentAttr is
     * never cleared, so num above 0 implies a chosen attribute and a loaded product; the buy and
     * cart taps rely on this by testing num alone.
     */
    int num;
    ProductEntity.ProductAtt currentAttr;
    TextView priceTv;
    int price;

    /**
     * Code sent with the collection request: "1" while the product shows as not collected, "2"
     * once it shows as collected. It is set from the detail response and flipped only after a
     * status-200 reply.
     */
    String collectionType = "1";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is set before the base class's onCreate runs, so it already exists for
        // anything that runs inside that call.
        setContentView(R.layout.product_detail_activity);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        initTitle("商品详情");
        banner = (Banner) findViewById(R.id.product_detail_banner);
        productNameTv = (TextView) findViewById(R.id.product_detail_name);
        isCollectionIv = (ImageView) findViewById(R.id.product_detail_iscollection_iv);
        isCollectionTv = (TextView) findViewById(R.id.product_detail_iscollection_tv);
        collectionLayout = (LinearLayout) findViewById(R.id.product_detail_collection_layout);
        shopCarTv = (TextView) findViewById(R.id.product_detail_shopcar);
        buyTv = (TextView) findViewById(R.id.product_detail_buy);
        kefuLayout = (LinearLayout) findViewById(R.id.product_kefu_layout);
        autoWrapLineLayout = (AutoWrapLineLayout) findViewById(R.id.product_detail_autoTv);
        shopLogo = (ImageView) findViewById(R.id.product_detail_shoplogo);
        shopName = (TextView) findViewById(R.id.product_detail_shopname);
        shopSells = (TextView) findViewById(R.id.product_detail_chengjiaoliang);
        shopEnter = (TextView) findViewById(R.id.product_detail_shopenter);
        addTv = (TextView) findViewById(R.id.product_detail_add);
        minutTv = (TextView) findViewById(R.id.product_detail_minute);
        numTv = (TextView) findViewById(R.id.product_detail_num);
        brandTv = (TextView) findViewById(R.id.product_detail_brand);
        priceTv = (TextView) findViewById(R.id.product_detail_price);
    }

    @Override
    protected void initEvent() {
        guid = getIntent().getStringExtra("guid");
        kefuLayout.setOnClickListener(this);
        shopCarTv.setOnClickListener(this);
        buyTv.setOnClickListener(this);
        shopEnter.setOnClickListener(this);
        addTv.setOnClickListener(this);
        minutTv.setOnClickListener(this);
        collectionLayout.setOnClickListener(this);
        // The banner is sized before any images arrive, so the detail request below only has to
        // fill it.
        setBannerSize();
        getProductDetail();



    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.product_detail_shopenter:
                // Until the detail has loaded, or for a product with no store, there is no shop.
                if (productEntity == null || productEntity.getStore() == null) {
                    return;
                }
                Intent intent2 = new Intent(this , ShopActivity.class);
                intent2.putExtra("guid" , productEntity.getStore().getStoreid());
                startActivity(intent2);
                break;
            case R.id.product_detail_buy:
                // Ordering zero items is refused without any message.
                if(num == 0){
                    return;
                }
                // Everything the order screen needs travels as extras; the price passed is the
                // unit price of the chosen attribute, not the total shown in priceTv.
                Intent intent = new Intent(this, OrderDetailActivity.class);
                intent.putExtra("productname" , productEntity.getProduct().getProductname());
                intent.putExtra("productattr" , currentAttr.getAttrname());
                intent.putExtra("productprice" , currentAttr.getPrice());
                intent.putExtra("productnum" , num);
                intent.putExtra("productimg" , productEntity.getProduct().getProductimage());
                intent.putExtra("pruductid" , productEntity.getProduct().getProductid());
                intent.putExtra("productattrid" , currentAttr.getAttrid());
                startActivity(intent);
                break;
            case R.id.product_detail_shopcar:
                // Same zero guard as buying; the cart request then sends the current num.
                if(num == 0){
                    return;
                }
                addShopCar();
                break;
            case R.id.product_detail_add:
                // Without a chosen attribute there is no unit price to multiply, so the quantity
                // cannot rise.
                if(currentAttr == null){
                    toast("请先选择需要的商品型号");
                    return;
                }
                num ++;
                ViewUtils.setTextView(numTv , num + "");
                // For example, with a unit price of 12.5 and num going from 1 to 2, the label
                // shows ¥ followed by 2 × 12.5 from FloatCalculator.multiply.
                ViewUtils.setTextView(priceTv , "¥" + FloatCalculator.multiply(num , currentAttr.getPrice()));
                break;
            case R.id.product_detail_minute:
                // The count stops at 0; a tap at 0 or before an attribute is chosen leaves both
                // labels unchanged.
                if(num <= 0 || currentAttr == null){
                    break;
                }
                num --;
                ViewUtils.setTextView(numTv , num + "");
                ViewUtils.setTextView(priceTv , "¥" + FloatCalculator.multiply(num , currentAttr.getPrice()));
                break;
            case R.id.product_detail_collection_layout:
                collection();
                break;
        }

    }

    private void getProductDetail(){
        // The loading dialog opened here is closed on each path below: a missing body, empty data,
        // success and failure.
        showDialog();
        BaseHttp.getmInstance().getProdictDetail(guid)
                .enqueue(new Callback<SuccessEntity<ProductEntity>>() {
                    @Override
                    public void onResponse(Call<SuccessEntity<ProductEntity>> call, Response<SuccessEntity<ProductEntity>> response) {
                        if (response.body() == null) {
                            // A reply with no body goes through the same failure path as a network
                            // error, so it shows the error and closes the dialog.
                            onFailure(call, new HttpException(response));
                            return;
                        }
                        productEntity = response.body().getData();
                        // Empty data leaves productEntity null and the screen unfilled; the later
                        // null checks cover this case.
                        if(productEntity == null){
                            cancleDialog();
                            return;
                        }
                        //设置Banner
                        if(productEntity.getImglist() != null){
                            startBanner(productEntity.getImglist());
                        }

                        ViewUtils.setTextView(productNameTv , productEntity.getProduct().getProductname());
                        ViewUtils.setTextView(brandTv , "初产商： " + productEntity.getProduct().getProductbrandname());
                        // A product that is already collected starts in the collected look, and
                        // collectionType becomes "2", so the first tap sends "2".
                        if(productEntity.getProduct().isIscollection()){
                            isCollectionIv.setImageResource(R.drawable.collection_p);
                            ViewUtils.setTextView(isCollectionTv , "已收藏");
                            isCollectionTv.setTextColor(getResources().getColor(R.color.color_f39800));
                            collectionType = "2";
                        }

                        // The store card is filled only when a store is present; otherwise its
                        // views keep their layout defaults.
                        if(productEntity.getStore() != null){
                            ImageLoader.getInstance().loadImage(shopLogo , productEntity.getStore().getStoreimage());
                            ViewUtils.setTextView(shopName , productEntity.getStore().getStorename());
                            ViewUtils.setTextView(shopSells , " 成交量" + productEntity.getStore().getVolume() + " ");
                        }

                        // One chip is built per attribute, and each holds its ProductAtt so a tap
                        // can hand it back through getProductAtt.
                        for(int i = 0 ; i < productEntity.getAttrlist().size() ; i ++){
                             final WeixiuTypeView view = new WeixiuTypeView(ProductDetailActivity.this , false , false);
                             view.setContentText("   " + productEntity.getAttrlist().get(i).getAttrname() + "   ");
                             view.notAllowDelate();
                             view.setProductAtt(productEntity.getAttrlist().get(i));
                             view.setOnClickListener(new View.OnClickListener() {
                                 @Override
                                 public void onClick(View v) {
                                     // Tapping the chip already chosen does nothing. Any other tap
                                     // clears the old chip, marks this one and makes it
                                     // currentAttr, so at most one chip is selected at a time.
                                     if(proAttr != null && proAttr.equals(view)){
                                         return;
                                     }
                                     if(proAttr != null){
                                         proAttr.setSel(false);
                                     }
                                     view.setSel(true);
                                     proAttr = view;
                                     currentAttr = view.getProductAtt();
                                     // num is kept across a change of attribute, and the price is
                                     // recomputed with the new unit price; for example, num 3 and
                                     // a new price of 20 shows ¥ followed by 3 × 20.
                                     ViewUtils.setTextView(numTv , num + "");
                                     ViewUtils.setTextView(priceTv , "¥" + num*currentAttr.getPrice());

                                 }
                             });
                             autoWrapLineLayout.addView(view);
                        }


                        cancleDialog();
                    }

                    @Override
                    public void onFailure(Call<SuccessEntity<ProductEntity>> call, Throwable t) {
                        // Shows the error through the base class and closes the dialog;
                        // productEntity keeps its previous value, which is null on a first load.
                        httpWrong(t);
                        cancleDialog();
                    }
                });
    }
    
    private void collection(){
        // Nothing to collect until the detail has loaded.
        if (productEntity == null) {
            return;
        }
        // The request carries the current collectionType; the icon and label change only when the
        // reply arrives.
        BaseHttp.getmInstance().productCollection(productEntity.getProduct().getProductid() , collectionType )
                .enqueue(new Callback<BaseSuccessEntity>() {
                    @Override
                    public void onResponse(Call<BaseSuccessEntity> call, Response<BaseSuccessEntity> response) {
                        // Only a status-200 body flips the look and the code, so a failed or
                        // refused request leaves both as they were, and the next tap sends the
                        // same code again.
                        if(response.body() != null && response.body().getStatus() == 200){
                            if(collectionType.equals("1")){
                                isCollectionIv.setImageResource(R.drawable.collection_p);
                                ViewUtils.setTextView(isCollectionTv , "已收藏");
                                isCollectionTv.setTextColor(getResources().getColor(R.color.color_f39800));
                                collectionType = "2";
                            }else {
                                isCollectionIv.setImageResource(R.drawable.collection);
                                ViewUtils.setTextView(isCollectionTv , "收藏");
                                isCollectionTv.setTextColor(getResources().getColor(R.color.color_535353));
                                collectionType = "1";

                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseSuccessEntity> call, Throwable t) {

                    }
                });
    }

    private void addShopCar(){
        // Reached only when num is above 0, which means productEntity and currentAttr are set; the
        // chosen count is sent together with the attribute id.
        BaseHttp.getmInstance().addShopCar(productEntity.getProduct().getProductid(), currentAttr.getAttrid() ,
               num )
                .enqueue(new Callback<BaseSuccessEntity>() {
                    @Override
                    public void onResponse(Call<BaseSuccessEntity> call, Response<BaseSuccessEntity> response) {
                        // Success is reported with a toast; any other outcome, including a network
                        // failure, shows nothing.
                        if(response.body() != null && response.body().getStatus() == 200){
                            toast("添加购物车成功");
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseSuccessEntity> call, Throwable t) {

                    }
                });
    }

     /**
     * 启动Banner
     */
    private void startBanner(List<ZhuyeEntity.BannerEntity> imagelist){
        // 一般设置
        banner.setBannerStyle(1);
        // 设置图像加载器
        banner.setImageLoader(new BannerImgLoader());
        // 设置图像集合
        banner.setImages(imagelist);
        // 设置banner动画效果
        banner.setBannerAnimation(Transformer.Default);
        // 设置自动轮播
        banner.isAutoPlay(true);
        // 设置轮播时间
        banner.setDelayTime(3000);
        // 设置指示器位置
        banner.setIndicatorGravity(7);
        // banner设置方法全部调用完毕时最后调用
        banner.start();
    }

    private void setBannerSize(){
        // Width is the screen width less getPixels(24.0F), and height keeps a 350:170 ratio.
        // Multiplying before dividing limits integer rounding: for example, a width of 1056 gives
        // 1056*170/350 = 512.
        ViewGroup.LayoutParams layoutParams = banner.getLayoutParams();
        int width = UIUtils.getScreenWidth() - UIUtils.getPixels(24.0F);
        layoutParams.width = width;
        layoutParams.height = (width*170)/350;
        banner.setLayoutParams(layoutParams);
    }

}
