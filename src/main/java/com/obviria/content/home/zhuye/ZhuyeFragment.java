/*
 * Home-screen fragment that fetches one combined index payload for the current city and spreads it
 * over a banner, a notice ticker and two short lists of repair records and industry news. The
 * payload is kept in zhuyeEntity, and the list click handlers read from it, so a click always
 * refers to the last loaded data. Shortcut tiles and "查看更多" links open other screens. The location
 * button opens the city picker; on an OK result, and in refreshLayout, the city label is reset
 * from MyApplication and the payload is fetched again.
 */
package com.obviria.content.home.zhuye;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lljjcoder.style.citylist.Toast.ToastUtils;
import com.obviria.R;
import com.obviria.base.BaseActivity;
import com.obviria.base.BaseFragment;
import com.obviria.base.MyApplication;
import com.obviria.content.global.CitySlectActivity;
import com.obviria.content.global.entity.AddressEntity;
import com.obviria.content.home.zhuye.adapter.WeixiuXinxiAdapter;
import com.obviria.content.home.zhuye.adapter.ZixunListAdapter;
import com.obviria.content.home.zhuye.entity.WeixiuEntity;
import com.obviria.content.home.zhuye.entity.ZhuyeEntity;
import com.obviria.content.home.zhuye.entity.ZixunEntity;
import com.obviria.content.transaction.ZulinActivity;
import com.obviria.http.BaseHttp;
import com.obviria.http.demo.SuccessEntity;
import com.obviria.utils.BannerImgLoader;
import com.obviria.utils.JumpActivityUtils;
import com.obviria.utils.ProvinceCityAreaUtils;
import com.obviria.utils.UIUtils;
import com.obviria.view.ListViewForScrollView;
import com.obviria.view.NoticeTextView;
import com.obviria.view.TextWithColorView;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ZhuyeFragment extends BaseFragment implements View.OnClickListener {

    @Override
    protected int getLayoutResId() {
        return R.layout.zhuye_fragment;
    }

    private Banner banner;
    // 公告栏
    private NoticeTextView noticeTextView;
    //位置
    TextView zhuyePosition;
    //维修信息列表
    TextWithColorView weixiuXinxiView;
    //行业资讯列表
    TextWithColorView hangyeZixunView;
    //维修信息的list
    ListViewForScrollView weixiuListview;
    //行业资讯的list
    ListViewForScrollView zixunListview;
    //维修信息的适配器
    WeixiuXinxiAdapter weixiuAdapter;
    //行业资讯的适配器
    ZixunListAdapter zixunAdapter;
    //所有的数据实体
    ZhuyeEntity zhuyeEntity;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        setBannerSize();
    }

    private void initView() {
        ProvinceCityAreaUtils pro_city_area = new ProvinceCityAreaUtils();
        pro_city_area.initProvinceCity(parentActivity);
        // The city node is found with the province and city indices stored in MyApplication, and
        // its name fills the location label.
        AddressEntity.SubBeanX subBeanX = pro_city_area.getProvinceItems().get(MyApplication.getMyApp().provinceIndex).getSub().get(MyApplication.getMyApp().cityIndex);
        banner = (Banner) currentView.findViewById(R.id.zhuye_banner);
        banner.setFocusable(true);
        banner.setFocusableInTouchMode(true);
        banner.requestFocus();
        noticeTextView = (NoticeTextView) currentView.findViewById(R.id.zhuye_noticetextview);
        zhuyePosition = (TextView)currentView.findViewById(R.id.zhuye_position);
        zhuyePosition.setText(subBeanX.getName());
        weixiuXinxiView = (TextWithColorView)currentView.findViewById(R.id.zhuye_weixiuxinxi_tc);
        hangyeZixunView = (TextWithColorView)currentView.findViewById(R.id.zhuye_hangyezixun_tc);
        weixiuListview = (ListViewForScrollView)currentView.findViewById(R.id.zhuye_weixiulistview);
        weixiuListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(parentActivity, WeixiuDetailActivity.class);
                // The adapter was built from this same repair list and the list view has no
                // offset, so position indexes the list directly.
                intent.putExtra("workno", zhuyeEntity.getRepair_list().get(position).getWorkno());
                startActivity(intent);
            }
        });
        zixunListview = (ListViewForScrollView)currentView.findViewById(R.id.zhuye_zixunlistview);
        zixunListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(parentActivity, ZixunDetailActivity.class);
                intent.putExtra("zixun_url", zhuyeEntity.getIndustry_news_list().get(position).getUrl());
                startActivity(intent);
            }
        });
        currentView.findViewById(R.id.zhuye_laowu_paiqian).setOnClickListener(this);
        currentView.findViewById(R.id.zhuye_weixiu).setOnClickListener(this);
        currentView.findViewById(R.id.zhuye_zhaopin_yingpin).setOnClickListener(this);
        currentView.findViewById(R.id.zhuye_shebei_zulin).setOnClickListener(this);
        currentView.findViewById(R.id.zhuye_dingban_zhaopin).setOnClickListener(this);
        currentView.findViewById(R.id.zhuye_hezuo).setOnClickListener(this);
        currentView.findViewById(R.id.toobar_location).setOnClickListener(this);
        currentView.findViewById(R.id.zhuye_message).setOnClickListener(this);
        weixiuXinxiView.setRightClick("查看更多",new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(parentActivity, WeixiuListActivity.class);
                startActivity(intent);
            }
        });
        hangyeZixunView.setRightClick("查看更多", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(parentActivity, ZixunListActivity.class);
                startActivity(intent);
            }
        });
        // Fetched last, after every view and listener has been set up, so the callback can fill
        // the views.
        getIndexData();

    }

/*------------------------网络请求-----------------------------*/
    /**
     * 网络请求，获取所有的首页数据
     */
    private void getIndexData() {
        showDialog();
        // The city code comes from MyApplication at call time, so a city change followed by this
        // call loads the new city. The second argument is always empty.
        BaseHttp.getmInstance().getIndex(MyApplication.getMyApp().getCityCode(), "").enqueue(new Callback<SuccessEntity<ZhuyeEntity>>() {
            @Override
            public void onResponse(Call<SuccessEntity<ZhuyeEntity>> call, Response<SuccessEntity<ZhuyeEntity>> response) {
                // A missing body shows a toast and cancels the dialog before returning.
                if (response.body() == null) {
                    ToastUtils.showShortToast(parentActivity,"服务器出错! body返回为null");
                    cancleDialog();
                    return;
                }else if (response.body().getData() != null) {
                    zhuyeEntity = response.body().getData();
                    // Each section is filled only when its list is present. A section missing from
                    // a later response keeps its earlier content.
                    if(zhuyeEntity.getImg_url() != null) {
                        startBanner(zhuyeEntity.getImg_url());
                    }
                    if(zhuyeEntity.getNews_list() != null) {
                        setNotict(zhuyeEntity.getNews_list());
                    }
                    if (zhuyeEntity.getIndustry_news_list() != null) {
                        // A new adapter is built on every load instead of updating the old one, so
                        // the list always shows the latest entity's list.
                        zixunAdapter = new ZixunListAdapter(parentActivity, zhuyeEntity.getIndustry_news_list());
                        zixunListview.setAdapter(zixunAdapter);
                    }
                    if (zhuyeEntity.getRepair_list() != null) {
                        weixiuAdapter = new WeixiuXinxiAdapter(parentActivity, zhuyeEntity.getRepair_list());
                        weixiuListview.setAdapter(weixiuAdapter);
                    }
                }
                cancleDialog();
            }

            @Override
            public void onFailure(Call<SuccessEntity<ZhuyeEntity>> call, Throwable t) {
                httpWrong(t);
                cancleDialog();
            }
        });
    }
/*------------------------网络请求-----------------------------*/

/*----------------------控件填数据-----------------------------*/
    /**
     * 设置轮播图片
     */
    private void startBanner(List<ZhuyeEntity.BannerEntity> images){
        // Sets up the banner with the entity's images and starts automatic page turning with a
        // 3000 delay and the DepthPage transition.
        banner.setBannerStyle(1);
        banner.setImageLoader(new BannerImgLoader());
        banner.setImages(images);
        banner.setBannerAnimation(Transformer.DepthPage);
        banner.isAutoPlay(true);
        banner.setDelayTime(3000);
        banner.setIndicatorGravity(6);
        banner.start();
    }

    /**
     * 设置公告栏
     */
    private void setNotict(List<ZhuyeEntity.NoticeEntity> noticeList) {
        ArrayList<String> arrayList = new ArrayList<>();
        // Keeps only each notice's content text, in server order, for the ticker.
        for(int i = 0; i < noticeList.size(); ++ i){
            arrayList.add(noticeList.get(i).getContent());
        }
        noticeTextView.setTextArrayAndClickListener(arrayList, new NoticeTextView.NoticeTextViewListener() {
            @Override
            public void onClick(View v) {
                //TODO 公告点击
            }
        });
    }

    /**
     * 设置banner的高度
     */
    private void setBannerSize() {
        ViewGroup.LayoutParams lp = banner.getLayoutParams();
        lp.width = UIUtils.getScreenWidth();
        // Height keeps a 375:160 ratio to the screen width: 1080 px wide gives 1080*160/375 = 460
        // px after integer division.
        lp.height = lp.width * 160 / 375;
        banner.setLayoutParams(lp);
    }

    @Override
    protected void refreshLayout() {
        // Same steps as a city-picker result: relabel from MyApplication's city name and refetch
        // the index data.
        zhuyePosition.setText(MyApplication.getMyApp().getCityName());
        getIndexData();
    }
/*---------------------------------------------------------------*/



    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Both ids open the message screen. The tiles whose cases only break have no action
            // yet.
            case R.id.zhuye_message_rl:
            case R.id.zhuye_message: {
                Intent intent = new Intent(parentActivity, MessageActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.zhuye_laowu_paiqian:
                break;
            case R.id.zhuye_weixiu: {
                Intent intent = new Intent(parentActivity, WeixiuListActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.zhuye_zhaopin_yingpin:
                break;
            case R.id.zhuye_shebei_zulin: {
                Intent intent = new Intent(parentActivity, ZulinActivity.class);
                // The cast requires the host activity to be a BaseActivity.
                JumpActivityUtils.jumpActivity((BaseActivity) parentActivity, intent);
            }
                break;
            case R.id.zhuye_dingban_zhaopin:
                break;
            case R.id.zhuye_hezuo:
                break;
            case R.id.toobar_location:
                // The result arrives in onActivityResult below with ZHUYE_REQUEST_CODE.
                startActivityForResult(new Intent(parentActivity, CitySlectActivity.class),ZHUYE_REQUEST_CODE);
                break;
        }
    }

    private final int ZHUYE_REQUEST_CODE = 111;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if(requestCode == ZHUYE_REQUEST_CODE) {
                // The new city is read from MyApplication, not from the returned Intent, which is
                // ignored.
                zhuyePosition.setText(MyApplication.getMyApp().getCityName());
                getIndexData();
            }
        }
    }
}
