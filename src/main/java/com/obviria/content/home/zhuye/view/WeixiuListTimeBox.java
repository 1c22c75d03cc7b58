/*
 * Shows a dialog listing service times and reports the one tapped. The Activity constructor stores
 * the activity and the list, then initView binds a TimeAdapter over that list. A tap clears every
 * entry's click flag except the tapped one, refreshes the adapter, passes the entry to the
 * listener and dismisses the dialog.
 */
package com.obviria.content.home.zhuye.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obviria.R;
import com.obviria.content.home.zhuye.adapter.TimeAdapter;
import com.obviria.content.home.zhuye.entity.TimesEntity;
import com.obviria.view.SmartBox;

import java.util.List;

// 服务时间弹框
public class WeixiuListTimeBox extends SmartBox {

    ListView weixiu_list_swlect;
    Activity mActivity;
    TimeAdapter mTimeAdapter;
    List<TimesEntity> timeList;

    /**
     * Must be set before any row is tapped, because the click handler calls it without a null
     * check.
     */
    WeixiuListTimeSelect mTimeSelect;

    public void setTimeSelectListener( WeixiuListTimeSelect mTimeSelect) {
        this.mTimeSelect = mTimeSelect;
    }

    public interface WeixiuListTimeSelect{
        void weixiuListTimeSelect(TimesEntity timesEntity);
    }

    public WeixiuListTimeBox(Activity mActivity, List<TimesEntity> timeList) {
        this(mActivity,0);
        this.mActivity = mActivity;
        this.timeList = timeList;
        // Runs after the fields are assigned because the adapter and the handler read them; the
        // two-argument constructors skip it.
        initView();
    }

    public WeixiuListTimeBox(Context context, int themeResId) {
        this(context, themeResId, true);
    }

    public WeixiuListTimeBox(Context context, int themeResId, boolean canceledOnTouchOutside) {
        super(context,R.layout.pop_weixiu_list, canceledOnTouchOutside);
        setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void initView(){

        weixiu_list_swlect = (ListView) findViewById(R.id.weixiu_list_swlect);
        weixiu_list_swlect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // With three times and a tap at i = 2, entries 0 and 1 end unflagged and entry 2
                // flagged, so one entry at most is flagged after a tap.
                for(int x =0; x < timeList.size();x++){
                    if(x == i){
                        timeList.get(x).setClick(true);
                    }else {
                        timeList.get(x).setClick(false);
                    }
                }

                mTimeAdapter.notifyDataSetChanged();

                // 通知选中的时间
                mTimeSelect.weixiuListTimeSelect(timeList.get(i));
                dismiss();
            }
        });
        mTimeAdapter = new TimeAdapter(mActivity, timeList);
        weixiu_list_swlect.setAdapter(mTimeAdapter);
    }
}
