/*
 * Shows a paged list of repair records that can be filtered by category tab, time order and
 * district of the current city. Every filter change and refresh sets pageNumber back to 1 and
 * calls getWeixiuList, whose callback replaces the list on page 1 and appends to it on later
 * pages. The district popup is built from the province and city indices stored in MyApplication.
 * Returning from the city picker with WEIXIU_LIST_CITY_CODE rebuilds the districts, keeps the
 * district selection if it is still valid, and reloads.
 */
package com.obviria.content.home.zhuye;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obviria.R;
import com.obviria.base.BaseActivity;
import com.obviria.base.MyApplication;
import com.obviria.common.refresh.XListView;
import com.obviria.content.global.entity.AddressEntity;
import com.obviria.content.home.zhuye.adapter.WeixiuXinxiAdapter;
import com.obviria.content.home.zhuye.entity.TimesEntity;
import com.obviria.content.home.zhuye.entity.WeixiuEntity;
import com.obviria.content.home.zhuye.view.WeixiuListAreaBox;
import com.obviria.content.home.zhuye.view.WeixiuListTimeBox;
import com.obviria.http.BaseHttp;
import com.obviria.http.demo.ListSuccessEntity;
import com.obviria.utils.ProvinceCityAreaUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class WeixiuListActivity extends BaseActivity implements XListView.IXListViewListener{

    XListView listView;
    RelativeLayout rl_area;
    RelativeLayout rl_time;
    TextView tv_tower_cran;
    View v_line1;

    TextView tv_construction_lift;

    View v_line2;

    ImageView iv_area_direct; // 区域图标
    ImageView iv_time_direct; // 时间图标
    TextView tv_area; // 区域文字
    TextView tv_time; // 时间文字

    /**
     * Rows backing the adapter: a page-1 response clears it first, and later pages are appended to
     * it.
     */
    ArrayList<WeixiuEntity> list;
    WeixiuXinxiAdapter adapter;
    /**
     * Page to request next. onLoadMore raises it before the call and onFailure lowers it again, so
     * a failed page 3 leaves it at 2.
     */
    private int pageNumber = 1;
    /**
     * Sort code sent to the server, either "0" or "1", taken from the chosen TimesEntity in
     * timesList.
     */
    private String times = "0"; // 时间排序
    /**
     * District code sent to the server. The empty default matches the code of the 全部区域 entry at
     * index 0 of areas.
     */
    private String area = ""; // 区域 默认全部区域
    private String rptype = "1"; // 分类 默认塔吊


    /* 区域列表 */
    ProvinceCityAreaUtils pro_city_area;
    //默认选中的省
    private int provinceIndex;
    //默认选中的城市
    private int cityIndex;
    //当前城市
    private String city;
    //获取当前城市的区域
    private ArrayList<AddressEntity.SubBeanX.SubBean> subBeans;
    //当前城市的所有区域，名字
    private List<AddressEntity.SubBeanX.SubBean> areas;

    /* 时间列表 */
    private List<TimesEntity> timesList;

    /* 区域弹出列表*/
    private WeixiuListAreaBox mAreaBox;

    /* 时间弹出列表 */
    private WeixiuListTimeBox mTimeBox;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_weixiu_list);
        super.onCreate(savedInstanceState);
        initBlueBar();
    }

    @Override
    protected void initView() {

        listView = findViewById(R.id.list_listview2);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(WeixiuListActivity.this, WeixiuDetailActivity.class);
                // The click position is one higher than the row's index in list, so a tap at
                // position 1 opens list.get(0).
                intent.putExtra("workno", list.get(position-1).getWorkno());
                startActivity(intent);
            }
        });
        tv_tower_cran = findViewById(R.id.tv_tower_cran);
        v_line1 = findViewById(R.id.v_line1);
        tv_construction_lift = findViewById(R.id.tv_construction_lift);
        v_line2 = findViewById(R.id.v_line2);
        tv_area = findViewById(R.id.tv_area);
        tv_time = findViewById(R.id.tv_time);
        iv_area_direct = findViewById(R.id.iv_area_direct);
        iv_time_direct = findViewById(R.id.iv_time_direct);
        findViewById(R.id.rl_tower_cran).setOnClickListener(this);
        findViewById(R.id.rl_construction_lift).setOnClickListener(this);
        rl_area = findViewById(R.id.rl_area);
        rl_time = findViewById(R.id.rl_time);
        rl_area.setOnClickListener(this);
        rl_time.setOnClickListener(this);

    }

    @Override
    protected void initEvent() {
        initTitle("维修列表");
        // These two indices choose which province and which city's districts are read from
        // pro_city_area below.
        provinceIndex = MyApplication.getMyApp().getProvinceIndex();
        cityIndex = MyApplication.getMyApp().getCityIndex();

        /* 区域列表初始化 */
        pro_city_area = new ProvinceCityAreaUtils();
        pro_city_area.initProvinceCity(WeixiuListActivity.this);
        city = MyApplication.getMyApp().getCityCode();

        /* 获取信息 */
        getWeixiuList();
        list = new ArrayList<>();
        adapter = new WeixiuXinxiAdapter(this,list);
        listView.setAdapter(adapter);
        listView.setXListViewListener(this);

        /* 获取区域列表 */
        subBeans = (ArrayList<AddressEntity.SubBeanX.SubBean>) pro_city_area.getProvinceItems().get(provinceIndex).getSub().get(cityIndex).getSub();
        areas = new ArrayList<>();
        areas.addAll(subBeans);
        // Puts a pre-selected 全部区域 entry with an empty code first and an entry built with the
        // no-argument constructor last. The popup therefore gets the city's districts framed by
        // these two entries.
        areas.add(0, new AddressEntity.SubBeanX.SubBean("全部区域", "", true));
        areas.add(new AddressEntity.SubBeanX.SubBean());

        /* 时间列表初始化 */
        timesList = new ArrayList<>();
        // Two sort choices: code "0" is selected at the start, matching the default of times.
        timesList.add(new TimesEntity("最新时间", "0", true));
        timesList.add(new TimesEntity("最长时间", "1", false));

    }
    
/* ------------------------------- 网络请求 ------------------------------*/
    /**
     *  网络请求
     */
    private void getWeixiuList() {
        showDialog();
        // Every filter field is read when the call is made, so the fields must be updated before
        // this method is invoked.
        BaseHttp.getmInstance().getWeixiuList("", times, city, pageNumber, area, rptype).enqueue(new Callback<ListSuccessEntity<WeixiuEntity>>() {
            @Override
            public void onResponse(Call<ListSuccessEntity<WeixiuEntity>> call, Response<ListSuccessEntity<WeixiuEntity>> response) {
                if (response.body() != null) {
                    // Page 1 means a fresh query (refresh or filter change), so old rows are
                    // dropped and the pull-to-refresh indicator is stopped.
                    if (pageNumber == 1) {
                        list.clear();
                        listView.stopRefresh();
                    }
                    list.addAll(response.body().getRows());
                    adapter.notifyDataSetChanged();
                    // Passes the number of rows on this page to the base class's enable together
                    // with the list view.
                    enable(listView, response.body().getRows().size());
                } else {
                    // A missing body goes through the failure path, which also cancels the dialog.
                    // The return skips the second cancleDialog below.
                    onFailure(call, new HttpException(response));
                    return;
                }
                cancleDialog();
            }

            @Override
            public void onFailure(Call<ListSuccessEntity<WeixiuEntity>> call, Throwable t) {
                httpWrong(t);
                // A failed load-more is asked for again next time.
                if (pageNumber > 1) {
                    pageNumber--;
                }
                // Both indicators are stopped because the failed call may have come from either a
                // refresh or a load-more.
                listView.stopRefresh();
                listView.stopLoadMore();
                cancleDialog();
            }
        });
    }
/* ------------------------------- 网络请求 ------------------------------*/

    /**
     *  刷新
     */
    @Override
    public void onRefresh() {
        pageNumber = 1;
        getWeixiuList();
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        pageNumber++;
        getWeixiuList();
    }

/* ------------------------------- 点击事件 ------------------------------*/
    /**
     * 点击事件
     * @param view
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.rl_tower_cran :
                // Tapping the tab that is already active does nothing. Switching tabs restarts
                // from page 1 and swaps the highlight colour and underline between the two tabs.
                if (!rptype.equals("1")) {
                    rptype = "1";
                    pageNumber = 1;
                    tv_tower_cran.setTextColor(getResources().getColor(R.color.color_41b1ff));
                    tv_construction_lift.setTextColor(getResources().getColor(R.color.color_000000));
                    v_line1.setVisibility(View.VISIBLE);
                    v_line2.setVisibility(View.GONE);
                    getWeixiuList();
                }
                break;

            case R.id.rl_construction_lift :
                if (!rptype.equals("2")) {
                    rptype = "2";
                    pageNumber = 1;
                    tv_tower_cran.setTextColor(getResources().getColor(R.color.color_000000));
                    tv_construction_lift.setTextColor(getResources().getColor(R.color.color_41b1ff));
                    v_line1.setVisibility(View.GONE);
                    v_line2.setVisibility(View.VISIBLE);
                    getWeixiuList();
                }

                break;

            case R.id.rl_area :
                // The popup is created on the first tap and reused after that. Later taps only
                // call show on the existing instance.
                if (mAreaBox == null) {
                    mAreaBox = new WeixiuListAreaBox(WeixiuListActivity.this, areas, WEIXIU_LIST_CITY_CODE);
                    mAreaBox.setAreaSlectListener(new WeixiuListAreaBox.WeixiuListAreaSlect() {
                        @Override
                        public void weixiuListAreaSlect(AddressEntity.SubBeanX.SubBean subBean) {
                            tv_area.setText(subBean.getName());
                            // The chosen entry's code becomes the filter. For 全部区域 that code is
                            // empty, and page 1 makes the result replace the list.
                            area = subBean.getCode();
                            pageNumber = 1;
                            getWeixiuList();
                        }
                    });
                    mAreaBox.showAsDropDown(rl_area, 0, 0);
                } else {
                    mAreaBox.show(rl_area);
                }
                break;

            case R.id.rl_time :
                if (mTimeBox == null) {
                    mTimeBox = new WeixiuListTimeBox(WeixiuListActivity.this, timesList);
                    mTimeBox.setTimeSelectListener(new WeixiuListTimeBox.WeixiuListTimeSelect() {
                        @Override
                        public void weixiuListTimeSelect(TimesEntity timesEntity) {
                            times = timesEntity.getTimes();
                            pageNumber = 1;
                            tv_time.setText(timesEntity.getName());
                            getWeixiuList();
                        }
                    });
                    mTimeBox.showAsDropDown(rl_time, 0, 0);

                }else {
                    mTimeBox.show(rl_time);
                }
                break;
        }
    }

    /**
     * Request code handed to the area popup. onActivityResult reacts only to results that carry
     * this code.
     */
    public final int WEIXIU_LIST_CITY_CODE = 888;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == WEIXIU_LIST_CITY_CODE ) {
                city = MyApplication.getMyApp().getCityCode();
                provinceIndex = MyApplication.getMyApp().getProvinceIndex();
                cityIndex = MyApplication.getMyApp().getCityIndex();
                // The new city's indices are reread from MyApplication, so the districts shown
                // match the city that was just picked.
                subBeans = (ArrayList<AddressEntity.SubBeanX.SubBean>) pro_city_area.getProvinceItems().get(provinceIndex).getSub().get(cityIndex).getSub();
                areas.clear();
                areas.addAll(subBeans);
                // getAreasSlectedPosition runs before this insertion, so it sees only the city's
                // districts. 全部区域 is marked selected exactly when none of them is flagged.
                areas.add(0, new AddressEntity.SubBeanX.SubBean("全部区域", "", getAreasSlectedPosition() == -1));
                areas.add(new AddressEntity.SubBeanX.SubBean());
                tv_area.setText(selctedArea());
                // Because of the rule above, one entry is always flagged here. The lookup returns
                // either index 0 (全部区域, code "") or the flagged district's index, which the
                // insertion has shifted by one.
                area = areas.get(getAreasSlectedPosition()).getCode();
                pageNumber = 1;
                getWeixiuList();

            }
        }
    }

    private String selctedArea() {
        int slectedPosition = getAreasSlectedPosition();
        // Returns 全部区域 when nothing is flagged, and the flagged entry's name otherwise.
        return slectedPosition == -1 ? "全部区域" : areas.get(slectedPosition).getName();
    }

    // 获取当前选中的位置
    private int getAreasSlectedPosition() {
        // Linear scan; if several entries are flagged, the first one wins.
        for (int i = 0; i < areas.size() ; i++) {
            if (areas.get(i).isClick()) {
                return i;
            }
        }

        return -1;
    }
}
