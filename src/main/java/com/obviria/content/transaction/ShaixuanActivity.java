/*
 * Presents a full-screen picker with three single-choice groups keyed filter_type, filter_time and
 * filter_price. Their starting values come from the launching intent's extras. initEvent reads
 * those values, then initWeixiuType sets up each option view with its group key and code, marking
 * it selected when its code equals the current value. Clicking an option clears its group, stores
 * its code in the matching field and selects it. Tapping sureBtn returns the three fields as the
 * result.
 */
package com.obviria.content.transaction;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.obviria.R;
import com.obviria.base.BaseActivity;
import com.obviria.view.WeixiuTypeView;

public class ShaixuanActivity extends BaseActivity {

    TextView sureBtn;

    WeixiuTypeView quanbuTv, chuitouTv, pingtouTv, dongbiTv, shigongTv;

    WeixiuTypeView quanbuYearTv, lingnianTv, sannianTv, wunianTv, banianTv;

    WeixiuTypeView quanbuPriceTv, lingwanTv, shiwanTv, sanshiwanTv, wushiwanTv, bashiwanTv, yibaiwanTv;

    /**
     * The current code of each group. Each starts as the incoming extra and may be null if the
     * caller sent none. These fields are what the result intent carries.
     */
    private String filter_type, filter_time, filter_price;

    /**
     * Group keys compared with the kind passed to initWeixiuType. A kind that equals neither TYPE
     * nor TIME falls into the price branch.
     */
    private String TYPE = "filter_type", TIME = "filter_time", PRICE = "filter_price";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The fullscreen flag and the no-title feature are set before setContentView because
        // requestWindowFeature must be called before any content is added, or Android throws.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.shaixuan_activity);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        quanbuTv = (WeixiuTypeView) findViewById(R.id.shaixuan_quanbu);
        chuitouTv = (WeixiuTypeView) findViewById(R.id.shaixuan_chuitou);
        pingtouTv = (WeixiuTypeView) findViewById(R.id.shaixuan_pingtou);
        dongbiTv = (WeixiuTypeView) findViewById(R.id.shaixuan_dongbi);
        shigongTv = (WeixiuTypeView) findViewById(R.id.shaixuan_shigong);
        quanbuYearTv = (WeixiuTypeView) findViewById(R.id.shaixuan_quanbuyear);
        lingnianTv = (WeixiuTypeView) findViewById(R.id.shaixuan_lingnian);
        sannianTv = (WeixiuTypeView) findViewById(R.id.shaixuan_sannian);
        wunianTv = (WeixiuTypeView) findViewById(R.id.shaixuan_wunian);
        banianTv = (WeixiuTypeView) findViewById(R.id.shaixuan_banian);
        quanbuPriceTv = (WeixiuTypeView) findViewById(R.id.shaixuan_quanbuprice);
        lingwanTv = (WeixiuTypeView) findViewById(R.id.shaixuan_lingwan);
        shiwanTv = (WeixiuTypeView) findViewById(R.id.shaixuan_shiwan);
        sanshiwanTv = (WeixiuTypeView) findViewById(R.id.shaixuan_sanshiwan);
        wushiwanTv = (WeixiuTypeView) findViewById(R.id.shaixuan_wushiwan);
        bashiwanTv = (WeixiuTypeView) findViewById(R.id.shaixuan_bashiwan);
        yibaiwanTv = (WeixiuTypeView) findViewById(R.id.shaixuan_yibaiwan);
        sureBtn = (TextView) findViewById(R.id.shaixuan_surebtn);
    }

    @Override
    protected void initEvent() {
        // These values are read before the initWeixiuType calls below, because each call compares
        // its code with them to choose its initial selection.
        filter_type = getIntent().getStringExtra("filter_type");
        filter_time = getIntent().getStringExtra("filter_time");
        filter_price = getIntent().getStringExtra("filter_price");
        // Codes run from "0" upward within each group, and "0" is the first option. For example,
        // an incoming filter_time of "2" leaves only sannianTv selected among the time views.
        initWeixiuType(quanbuTv, "filter_type", "0", filter_type, "全部机型");
        initWeixiuType(chuitouTv, "filter_type", "1", filter_type, "锤头式塔机");
        initWeixiuType(pingtouTv, "filter_type", "2", filter_type, "平头式塔机");
        initWeixiuType(dongbiTv, "filter_type", "3", filter_type, "动臂式塔机");
        initWeixiuType(shigongTv, "filter_type", "4", filter_type, "施工升降机");
        initWeixiuType(quanbuYearTv, "filter_time", "0", filter_time, "全部年限");
        initWeixiuType(lingnianTv, "filter_time", "1", filter_time, "三年以内");
        initWeixiuType(sannianTv, "filter_time", "2", filter_time, "3-5年");
        initWeixiuType(wunianTv, "filter_time", "3", filter_time, "5-8年");
        initWeixiuType(banianTv, "filter_time", "4", filter_time, "8年以上");
        initWeixiuType(quanbuPriceTv, "filter_price", "0", filter_price, "全部价格");
        initWeixiuType(lingwanTv, "filter_price", "1", filter_price, "0-10万");
        initWeixiuType(shiwanTv, "filter_price", "2", filter_price, "1-30万");
        initWeixiuType(sanshiwanTv, "filter_price", "3", filter_price, "30-50万");
        initWeixiuType(wushiwanTv, "filter_price", "4", filter_price, "50-80万");
        initWeixiuType(bashiwanTv, "filter_price", "5", filter_price, "80-100万");
        initWeixiuType(yibaiwanTv, "filter_price", "6", filter_price, "100万以上");
        // Confirm returns all three fields with RESULT_OK. A group that was never touched keeps
        // its incoming value. Leaving with back sets no result, so the caller sees a cancel.
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("filter_type", filter_type);
                intent.putExtra("filter_time", filter_time);
                intent.putExtra("filter_price", filter_price);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    // Sets up one option view; clicking it deselects the other options of the same group.
    private void initWeixiuType(final WeixiuTypeView weixiuTypeView, final String kind, final String type, String currentValue, String text) {
        weixiuTypeView.setAdd(false);
        // type.equals(currentValue) is false when currentValue is null, so a missing extra leaves
        // the whole group unselected.
        if (type.equals(currentValue)) {
            weixiuTypeView.setSel(true);
        } else {
            weixiuTypeView.setSel(false);
        }
        weixiuTypeView.setContentText(text);
        weixiuTypeView.notAllowDelate();
        // The listener captures kind, type and the view but not currentValue, so later clicks
        // depend only on the fields.
        weixiuTypeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the whole group before selecting the clicked view keeps exactly one
                // selection. Clicking the option that is already selected reselects it and leaves
                // the field unchanged.
                if (kind.equals(TYPE)) {
                    quanbuTv.setSel(false);
                    chuitouTv.setSel(false);
                    pingtouTv.setSel(false);
                    dongbiTv.setSel(false);
                    shigongTv.setSel(false);
                    filter_type = type;
                    weixiuTypeView.setSel(true);
                } else if (kind.equals(TIME)) {
                    quanbuYearTv.setSel(false);
                    lingnianTv.setSel(false);
                    sannianTv.setSel(false);
                    wunianTv.setSel(false);
                    banianTv.setSel(false);
                    filter_time = type;
                    weixiuTypeView.setSel(true);
                } else {
                    quanbuPriceTv.setSel(false);
                    lingwanTv.setSel(false);
                    shiwanTv.setSel(false);
                    sanshiwanTv.setSel(false);
                    wushiwanTv.setSel(false);
                    bashiwanTv.setSel(false);
                    yibaiwanTv.setSel(false);
                    filter_price = type;
                    weixiuTypeView.setSel(true);
                }
            }
        });
    }
}
