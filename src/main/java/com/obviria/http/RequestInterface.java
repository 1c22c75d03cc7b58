package com.obviria.http;

import com.obviria.common.PayEntity;
import com.obviria.commonentity.UserEntity;
import com.obviria.content.home.zhuye.entity.MessageEntity;
import com.obviria.content.home.zhuye.entity.WeixiuDetailEntity;
import com.obviria.content.home.zhuye.entity.WeixiuEntity;
import com.obviria.content.home.zhuye.entity.ZhuyeEntity;
import com.obviria.content.home.zhuye.entity.ZixunEntity;
import com.obviria.content.my_publish.entity.MyPublishEntity;
import com.obviria.content.my_receiveorder.entity.ReceiveOrderEntity;
import com.obviria.content.myorder.entity.OrderEntity;
import com.obviria.content.myorder.entity.OrderProductEntity;
import com.obviria.content.shangcheng.entity.AddressEntity;
import com.obviria.content.shangcheng.entity.BrandsListEntity;
import com.obviria.content.shangcheng.entity.ProductEntity;
import com.obviria.content.shangcheng.entity.ProductListEntity;
import com.obviria.content.shangcheng.entity.ShangchengListEntity;
import com.obviria.content.shangcheng.entity.ShopCarEntity;
import com.obviria.content.shangcheng.entity.ShopEntity;
import com.obviria.content.shangcheng.entity.ShopProductEntity;
import com.obviria.content.sign.entity.ConvertDetailEntity;
import com.obviria.content.sign.entity.SignCalendarEntity;
import com.obviria.content.sign.entity.SignConvertGoodsEntity;
import com.obviria.content.sign.entity.SignMoneyAndIntegralEntity;
import com.obviria.content.transaction.entity.JiaoYiEntity;
import com.obviria.content.transaction.entity.JiaoyiDetailEntity;
import com.obviria.content.weixiufabu.entity.FabuPayEntity;
import com.obviria.content.weixiufabu.entity.PinpaiEntity;
import com.obviria.content.weixiufabu.entity.WeixiuTypeEntity;
import com.obviria.http.demo.BaseSuccessEntity;
import com.obviria.http.demo.ListSuccessEntity;
import com.obviria.http.demo.MulitySuccessEntity;
import com.obviria.http.demo.SuccessEntity;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface RequestInterface {
    // 用户认证、基本信息
    // 每页数据
    String pageSize = "10";

    // 登录、注册、忘记密码
    @FormUrlEncoded
    @POST("user/login")
    Call<SuccessEntity<UserEntity>> login(@Field("status") String status,
                                          @Field("value1") String value1,
                                          @Field("value2") String value2);

    // 获取验证码
    @FormUrlEncoded
    @POST("user/get_code")
    Call<SuccessEntity> getCode(@Field("mobile") String mobile,
                                @Field("status") String status);

    // 立即注册
    @FormUrlEncoded
    @POST("user/zhuce")
    Call<SuccessEntity> registe(@Field("mobile") String mobile,
                                @Field("password") String password,
                                @Field("validatecode") String validatecode);

    // 忘记密码
    @FormUrlEncoded
    @POST("user/forget_pd")
    Call<SuccessEntity> forgetPwd(@Field("mobile") String mobile,
                                  @Field("validatecode") String validatecode,
                                  @Field("password") String password);

    // 获取用户 信息
    @POST("user/user_message/message")
    Call<SuccessEntity<UserEntity>> getUserInfo();

    // 管理收货地址
    @POST("mall/getmyaddress")
    Call<ListSuccessEntity<AddressEntity>> getAddressList();

    /**
     * Deletes one address by the same "addressid" key that setdefaultAddress uses. The reply is
     * parsed as BaseSuccessEntity, which carries no payload type, so any refreshed list has to be
     * fetched again through getAddressList. If addressid is null the field is dropped from the
     * form, and the request goes out with no id at all rather than failing on the client.
     */
    @FormUrlEncoded
    @POST("mall/deladdress")
    Call<BaseSuccessEntity> delateAddress(@Field("addressid") String addressid);

    @FormUrlEncoded
    @POST("mall/saveaddress")
    Call<BaseSuccessEntity> saveAddress(@Field("data") String data);

    /**
     * Marks an existing address as the default, keyed by "addressid" like delateAddress. Only the
     * id is sent, with no other address fields, so it can only point at an address the server
     * already holds. As with the other form methods, a null id omits the field instead of sending
     * an empty one.
     */
    @FormUrlEncoded
    @POST("mall/setdefaultaddress")
    Call<BaseSuccessEntity> setdefaultAddress(@Field("addressid") String addressid);


    // 首页	  good
    @FormUrlEncoded
    @POST("index/indexs")
    Call<SuccessEntity<ZhuyeEntity>> getIndex(@Field("city") String city,@Field("token") String token);

    // 首页 - 消息	 good
    @POST("index/message")
    Call<ListSuccessEntity<MessageEntity>> getMessage();

    // 首页 - 消息更新	 good
    @FormUrlEncoded
    @POST("index/ed_message")
    Call<SuccessEntity> updateMessageStatus(@Field("guid_list") String guid_list,
                                            @Field("status") String status);

    // 维修发布 - 查询价格分类	 good
    @FormUrlEncoded
    @POST("user_publish/rep_workprice")
    Call<ListSuccessEntity<WeixiuTypeEntity>> getWeixiuType(@Field("city") String city, @Field("status") String status);

    // 维修发布 - 价格分类，请求体提交
    @POST("user_publish/rep_workprice")
    Call<SuccessEntity> weixiuFabu(@Body RequestBody body);

    // 维修发布 - 查询品牌	 good
    @FormUrlEncoded
    @POST("user_publish/get_brand")
    Call<ListSuccessEntity<PinpaiEntity>> getPinpaiList(@Field("status") String status);

    // 维修发布 - 维修	good
    @FormUrlEncoded
    @POST("index/index_rep/repair_detail")
    Call<SuccessEntity<WeixiuDetailEntity>> getWeixiuDetail(@Field("workno") String workno);


    /**
     * 维修发布 - 维修
     * @param token  签名
     * @param times    时间
     * @param city  城市
     * @param page  页码
     * @param area  区域
     * @param type  维修类型
     * @return
     */
    @FormUrlEncoded
    @POST("index/index_rep/repair")
    Call<ListSuccessEntity<WeixiuEntity>> getWeixiuList(@Field("token") String token,
                                                 @Field("times") String times,
                                                 @Field("city") String city,
                                                 @Field("page") int page,
                                                 @Field("area") String area,
                                                 @Field("rptype") String type);

    /**
     * 维修发布 - 维修 - 服务费信息
     * @param workno    维修编号
     * @return
     */
    @FormUrlEncoded
    @POST("index/index_rep/get_order")
    Call<SuccessEntity<PayEntity>> getWeixiuReceiveOrderInfo(@Field("workno") String workno,
                                           @Field("pay_status") String pay_status);

    /**
     * 维修发布 - 我要发布维修
     * @param req_data     发布数据
     */
    @FormUrlEncoded
    @POST("user_publish/repair_publish")
    Call<SuccessEntity<FabuPayEntity>> getWeixiuFabuByType(@Field("data") String req_data);

    /**
     * 维修发布 - 我要发布维修
     * @param body     发布数据
     */
    @POST("user_publish/repair_publish")
    Call<SuccessEntity<FabuPayEntity>> getWeixiuFabu(@Body RequestBody body);


    // 二手 -----------------


    /**
     * 二手 - 列表
     * @param token     签名
     * @param city  地区
     * @param type  条件_类别
     * @param time  条件_时间
     * @param price  条件_价格
     * @param sort  排序
     * @param brand  品牌
     * @param model  型号
     * @param page  页码
     * @return
     */
    @FormUrlEncoded
    @POST("business/get_second")
    Call<ListSuccessEntity<JiaoYiEntity>> getJiaoyiList(@Field("token") String token,
                                                        @Field("city") String city,
                                                 @Field("filter_type") String type,
                                                 @Field("filter_time") String time,
                                                 @Field("filter_price") String price,
                                                 @Field("sort") String sort,
                                                 @Field("brand") String brand,
                                                 @Field("devmodel") String model,
                                                 @Field("page") int page);

    /**
     * 二手 - 详情
     * @param guid  编号
     * @return
     */
    @FormUrlEncoded
    @POST("business/get_second_details")
    Call<SuccessEntity<JiaoyiDetailEntity>> getJiaoyiDetail(@Field("guid") String guid);

    /**
     * 二手 - 我要发布二手
     * @param req_data     发布数据
     */
    @FormUrlEncoded
    @POST("user_publish/send_second")
    Call<SuccessEntity> secondeFabu(@Field("request_data") String req_data);

    /**
     * 二手 - 我要发布二手
     * @param body     发布数据
     */
    @POST("user_publish/send_second")
    Call<SuccessEntity> secondeFabuImg(@Body RequestBody body);

    // 租赁 ---------------


    /**
     * 租赁 - 列表
     * @param token     签名
     * @param city  地区
     * @param type  条件_类别
     * @param time  条件_时间
     * @param price  条件_价格
     * @param sort  排序
     * @param brand  品牌
     * @param model  型号
     * @param page  页码
     * @return
     */
    @FormUrlEncoded
    @POST("index/lease/lease_list")
    Call<ListSuccessEntity<JiaoYiEntity>> getZulinList(@Field("token") String token,
                                                       @Field("city") String city,
                                                  @Field("filter_type") String type,
                                                  @Field("filter_time") String time,
                                                  @Field("filter_price") String price,
                                                  @Field("sort") String sort,
                                                  @Field("brand") String brand,
                                                  @Field("devmodel") String model,
                                                  @Field("page") int page);

    /**
     * 租赁 - 详情
     * @param guid  编号
     * @return
     */
    @FormUrlEncoded
    @POST("index/lease/lease_detail")
    Call<SuccessEntity<JiaoyiDetailEntity>> getZulinDetail(@Field("guid") String guid);

    /**
     * 租赁 - 我要发布租赁
     * @param req_data     发布数据
     */
    @FormUrlEncoded
    @POST("user_publish/send_lease")
    Call<SuccessEntity> zulinFabu(@Field("request_data") String req_data);
    /**
     * 租赁 - 我要发布租赁
     * @param body     发布数据
     */
    @POST("user_publish/send_lease")
    Call<SuccessEntity> zulinFabuImg(@Body RequestBody body);


    // 我的订单 ------------------


    /**
     * 我的订单 - 订单列表
     * @param page  页码
     * @param status 订单状态
     */
    @FormUrlEncoded
    @POST("user/myorders/myorder")
    Call<ListSuccessEntity<OrderEntity>> getOrderList( @Field("page") int page,
                                                @Field("status") String status);

    /**
     * 我的订单 - 订单详情
     * @param order_num 订单号
     */
    @FormUrlEncoded
    @POST("user/myorders/myorder_detail")
    Call<MulitySuccessEntity<OrderEntity, OrderProductEntity>> getOrderDetail(@Field("productorderno") String order_num);


    // 签到 -----------


    /**
     * 签到 - 金币与积分
     */
    @POST("user/sign_number")
    Call<SuccessEntity<SignMoneyAndIntegralEntity>> getSignMoneyAndIntegral();

    /**
     * 签到 - 日历
     * @param year  年
     * @param month 月
     */
    @FormUrlEncoded
    @POST("user/sign_time")
    Call<SuccessEntity<SignCalendarEntity>> getSignTime(@Field("signyear") int year,
                                                 @Field("signmonth") int month);

    /**
     * 签到 - 签到、补签
     * @param status 状态
     */
    @FormUrlEncoded
    @POST("user/user_sign")
    Call<SuccessEntity> userDign( @Field("status") int status);

    /**
     * 签到 - 积分商城-兑换记录
     */
    @FormUrlEncoded
    @POST("user/score/score_detail")
    Call<ListSuccessEntity<ConvertDetailEntity>> getConvertDetail(@Field("page") int page);

    /**
     * 签到 - 积分商城-商品列表
     */
    @FormUrlEncoded
    @POST("user/score/score_shop")
    Call<ListSuccessEntity<SignConvertGoodsEntity>> getConvertGoodsList(@Field("page") int page);

    /**
     * 签到 - 积分商城-兑换商品
     */
    @FormUrlEncoded
    @POST("user/score/sg_goods")
    Call<SuccessEntity> signConvertGoods(@Field("date") String req_data);


    // 资讯 -----------------

    @FormUrlEncoded
    @POST("index/more_news")
    Call<ListSuccessEntity<ZixunEntity>> getZixunList(@Field("page") int page,
                                                    @Field("token") String token);

    // 我的发布

    /**
     * 我的发布 - 列表
     * @param index 页码
     * @param status  状态
     * @param publisth_type 类型
     * @return
     */
    @FormUrlEncoded
    @POST("user/mypublish/publish")
    Call<ListSuccessEntity<MyPublishEntity>> getPublishOrder(@Field("page") int index,
                                                             @Field("status") String status,
                                                             @Field("publisth_type") String publisth_type);

    // 我的接单

    /**
     * 我的接单 - 列表
     * @param page  页码
     * @param status 状态
     */
    @FormUrlEncoded
    @POST("user/order_taking/my_order")
    Call<ListSuccessEntity<ReceiveOrderEntity>> getReceiveOrder(@Field("page") int page,
                                                                @Field("status") String status);

    /**
     * 我的接单 - 订单取消
     * @param orderno 订单号
     * @param cancel_reason 原因
     */
    @FormUrlEncoded
    @POST("user/order_taking/cancel_ord")
    Call<SuccessEntity> receiveOrderCancelOrder(@Field("orderno") String orderno,
                                                @Field("cancel_reason") String cancel_reason);

    // 支付

    /**
     * 维修发布 - 会员开通
     * @param viptype     开通类型
     * @param pay_status    支付方式
     */
    @FormUrlEncoded
    @POST("user/user_vip/open_vip")
    Call<SuccessEntity<PayEntity>> openVip(@Field("viptype") String viptype, @Field("pay_status") String pay_status);

    // 商城 ====================================================
    /****
     * 商城 - 1 - 类别
     * @param token 签名
     * @return
     */
    @FormUrlEncoded
    @POST("mall/product/getbrand")
    Call<ListSuccessEntity<ShangchengListEntity>> getShangchengTypeList(@Field("token") String token);

    /****
     * 商城 - 2 - 获取品牌，并带有分类
     * @param token 签名
     * @return
     */
    // 获取品牌
    @FormUrlEncoded
    @POST("mall/product/getprobrands")
    Call<ListSuccessEntity<BrandsListEntity>> getBrands(@Field("token") String token);

    /****
     * 商城
     * @param page  页码
     * @param productsubtype    产品类别
     * @param productbrand    产品品牌
     * @return
     */
    // 获取商品列表-品牌
    @FormUrlEncoded
    @POST("mall/product/getbrandproductpage")
    Call<ListSuccessEntity<ProductListEntity>> getBrandList(@Field("token") String token,
                                                    @Field("productsubtype") String productsubtype,
                                                    @Field("productbrand") String productbrand,
                                                    @Field("page") int page,
                                                    @Field("sort") String sort,
                                                    @Field("order") String order,
                                                    @Field("city") String city);

    /****
     * 商城 - 3 - 获取品牌，并带有分类
     * @param subtype 子分类
     * @return
     */
    @FormUrlEncoded
    @POST("mall/getsubdevtype")
    Call<ListSuccessEntity<PinpaiEntity>> getPinpaiByTypeList(@Field("subtype") String subtype);

    /****
     * 商城 - 获取商品详情
     * @param productid 商品ID
     * @return
     */
    @FormUrlEncoded
    @POST("mall/product/getproductdetail")
    Call<SuccessEntity<ProductEntity>> getProdictDetail(@Field("productid") String productid);

    /****
     * 商城 - 获取商店详情
     * @param guid 商店ID
     * @param types 商品类别
     * @param finds 查询值
     * @param page 页码
     * @return
     */
    @FormUrlEncoded
    @POST("mall/shopmessage")
    Call<MulitySuccessEntity<ShopEntity, ShopProductEntity>> getShopDetail(@Field("guid") String guid,
                                                                           @Field("types") String types,
                                                                           @Field("finds") String finds,
                                                                           @Field("page") int page);

    /****
     * 商品收藏
     * @param productid 商品ID
     * @param colltype 收藏类型
     * @return
     */
    @FormUrlEncoded
    @POST("mall/product/productcollection")
    Call<BaseSuccessEntity> productCollection(@Field("productid") String productid,
                                              @Field("colltype") String colltype);

    /****
     * 商城 - 加入购物车
     * @param productid 产品ID
     * @param attrid 产品颜色ID
     * @param num 产品数量
     * @return
     */
    @FormUrlEncoded
    @POST("mall/product/addshopcart")
    Call<BaseSuccessEntity> addShopCar(@Field("productid") String productid,
                                            @Field("attrid") String attrid,
                                            @Field("num") int num);

    /****
     * 商城 - 购物车列表
     * @param page 页码
     * @return
     */
    @FormUrlEncoded
    @POST("mall/product/getmyshopcart")
    Call<ListSuccessEntity<ShopCarEntity>> getShopCar(@Field("page") int page);

    /****
     * 商城 - 修改购物车中商品数目
     * @param cartid 购物车ID
     * @param num 商品数目
     * @return
     */
    @FormUrlEncoded
    @POST("mall/product/upshopcartproductnum")
    Call<SuccessEntity> changeProductNum(@Field("cartid") String cartid,
                                         @Field("num") String num);

    /****
     * 商城 - 删除购物车商品
     * @param cartids 商城IDs
     * @return
     */
    @FormUrlEncoded
    @POST("mall/product/delshopcartproduct")
    Call<SuccessEntity> delateOrder(@Field("cartids") String cartids);

    /****
     * 商城 - 单个商品购买
     * @param productid 商品ID
     * @param attrid 商品属性ID
     * @param addressid 住址ID
     * @param num 数量
     * @param allmoney 总价
     * @param paytype 支付方式
     * @return
     */
    @FormUrlEncoded
    @POST("mall/order/buynow")
    Call<SuccessEntity<PayEntity>> payNow(@Field("productid") String productid,
                                          @Field("attrid") String attrid,
                                          @Field("addressid") String addressid,
                                          @Field("num") int num,
                                          @Field("allmoney") String allmoney,
                                          @Field("paytype") String paytype);

    /****
     * 商城 - 购物车商品购买
     * @param cartids 商城IDs
     * @param addressid 住址ID
     * @param allmoney 总价
     * @param paytype 支付方式
     * @return
     */
    @FormUrlEncoded
    @POST("mall/order/shopcartpay")
    Call<SuccessEntity<PayEntity>> payCar(@Field("cartids") String cartids,
                                          @Field("addressid") String addressid,
                                          @Field("allmoney") String allmoney,
                                          @Field("paytype") String paytype);

    /****
     * 商城 - 订单优惠商品购买
     * @param productorderid 订单ID
     * @param allmoney 总价
     * @param paytype 支付方式
     * @return
     */
    @FormUrlEncoded
    @POST("mall/order/productorderpay")
    Call<SuccessEntity<PayEntity>> payOrder(@Field("productorderid") String productorderid,
                                              @Field("allmoney") String allmoney,
                                              @Field("paytype") String paytype);

    /****
     * 商城 - 优惠订单确认收货
     * @param productorderid 订单ID
     * @return
     */
    @FormUrlEncoded
    @POST("mall/order/orderconfirm")
    Call<SuccessEntity> confrimReceive(@Field("productorderid") String productorderid);

}
