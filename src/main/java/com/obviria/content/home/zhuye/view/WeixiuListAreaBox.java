/*
 * Shows a dialog listing areas, where the last row opens city selection instead of picking an
 * area. The Activity constructor stores the activity, the list and the request code, then initView
 * binds an AreaAdapter over that same list. A click on an area row leaves only that entry flagged
 * as clicked, refreshes the adapter and reports the entry to the listener. A click on the last row
 * starts CitySlectActivity for a result. Either click dismisses the dialog.
 */
package com.obviria.content.home.zhuye.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.obviria.R;
import com.obviria.content.global.CitySlectActivity;
import com.obviria.content.global.entity.AddressEntity;
import com.obviria.content.home.zhuye.adapter.AreaAdapter;
import com.obviria.view.SmartBox;

import java.util.List;

// 区域选择弹框
public class WeixiuListAreaBox extends SmartBox {

    ListView weixiu_list_swlect;
    Activity mActivity;
    AreaAdapter areaAdapter;
    List<AddressEntity.SubBeanX.SubBean> areaList;
    /**
     * Passed to startActivityForResult, so the city choice comes back to mActivity's
     * onActivityResult under this code.
     */
    int requestCode;

    /**
     * Must be set before an area row is clicked, because the click handler calls it without a null
     * check.
     */
    WeixiuListAreaSlect mAreaSlect;

    public void setAreaSlectListener( WeixiuListAreaSlect mAreaSlect) {
        this.mAreaSlect = mAreaSlect;
    }

    public interface WeixiuListAreaSlect{
        void weixiuListAreaSlect(AddressEntity.SubBeanX.SubBean area);
    }

    public WeixiuListAreaBox(Activity mActivity, List<AddressEntity.SubBeanX.SubBean> areaList
            , int requestCode) {
        this(mActivity,0);
        this.mActivity = mActivity;
        this.areaList = areaList;
        this.requestCode = requestCode;
        // Runs last because the adapter and the click handler read mActivity and areaList, which
        // are assigned just above; the two-argument constructors never call it.
        initView();
    }

    public WeixiuListAreaBox(Context context, int themeResId) {
        this(context, themeResId, true);
    }

    public WeixiuListAreaBox(Context context, int themeResId, boolean canceledOnTouchOutside) {
        super(context,R.layout.pop_weixiu_list, canceledOnTouchOutside);
        setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void initView(){

        weixiu_list_swlect = (ListView) findViewById(R.id.weixiu_list_swlect);
        weixiu_list_swlect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // 最后一项为切换城市
                if(i < areaList.size()-1){
                    // With four rows (three areas plus the switch-city row), a click at i = 1
                    // leaves only entry 1 flagged, while i = 3 is not below 3 and takes the city
                    // branch.
                    for(int x =0; x < areaList.size();x++){
                        if(x == i){
                            areaList.get(x).setClick(true);
                        }else {
                            areaList.get(x).setClick(false);
                        }
                    }

                    // Redraws the rows so the adapter shows the new click flags before the
                    // listener runs.
                    areaAdapter.notifyDataSetChanged();
                    mAreaSlect.weixiuListAreaSlect(areaList.get(i));
                }else {
                    Toast.makeText(mActivity,"切换城市",Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(mActivity,CitySlectActivity.class);
                    mActivity.startActivityForResult(intent,requestCode);
                }

                dismiss();
            }
        });
        areaAdapter = new AreaAdapter(mActivity, areaList);
        weixiu_list_swlect.setAdapter(areaAdapter);
    }
}
