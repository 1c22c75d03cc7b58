/*
 * Hosts the app's four bottom tabs, each shown by handing display() a fragment built once in
 * initView, plus a publish button that opens FabuActivity on top. Every tab change goes through
 * changeBottomResource, which first greys out all four tabs, then highlights the chosen one and
 * picks the status bar color: white for the home tab and blue for the other three. The home tab is
 * selected when events are wired. The publish menu is told whether the bar is currently white so
 * it can match.
 */
package com.obviria.content.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obviria.R;
import com.obviria.base.BaseFragmentActivity;
import com.obviria.content.home.fragment.JiaoyiFragment;
import com.obviria.content.home.fragment.PersonFragment;
import com.obviria.content.home.fragment.ShangchengFragment;
import com.obviria.content.home.zhuye.ZhuyeFragment;

public class HomeActivity extends BaseFragmentActivity {

    LinearLayout zhuyeLayout;
    ImageView zhuyeIv;
    TextView zhuyeTv;
    LinearLayout shangchengLayout;
    ImageView shangchengIv;
    TextView shangchengTv;
    LinearLayout jiaoyiLayout;
    ImageView jiaoyiIv;
    TextView jiaoyiTv;
    LinearLayout personLayout;
    ImageView personIv;
    TextView personTv;
    ImageView fabuIv;

    /**
     * The four fragment instances are built once, and the same instance is passed to display() on
     * every visit to its tab.
     */
    private ZhuyeFragment zhuyeFragment;
    private JiaoyiFragment jiaoyiFragment;
    private ShangchengFragment shangchengFragment;
    private PersonFragment personFragment;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.home_activity);
        super.onCreate(savedInstanceState);
        // Sets the white bar that goes with the home tab, which initEvent also selects.
        initWhiteBar();
    }

    @Override
    protected void initView() {
        zhuyeFragment = new ZhuyeFragment();
        shangchengFragment = new ShangchengFragment();
        jiaoyiFragment = new JiaoyiFragment();
        personFragment = new PersonFragment();
        zhuyeLayout = (LinearLayout) findViewById(R.id.home_zhuye_layout);
        zhuyeIv = (ImageView) findViewById(R.id.home_zhuye_iv);
        zhuyeTv = (TextView) findViewById(R.id.home_zhuye_tv);
        shangchengLayout = (LinearLayout) findViewById(R.id.home_shangcheng_layout);
        shangchengIv = (ImageView) findViewById(R.id.home_shangcheng_iv);
        shangchengTv = (TextView) findViewById(R.id.home_shangcheng_tv);
        jiaoyiLayout = (LinearLayout) findViewById(R.id.home_jiaoyi_layout);
        jiaoyiIv = (ImageView) findViewById(R.id.home_jiaoyi_iv);
        jiaoyiTv = (TextView) findViewById(R.id.home_jiaoyi_tv);
        personLayout = (LinearLayout) findViewById(R.id.home_person_layout);
        personIv = (ImageView) findViewById(R.id.home_persion_iv);
        personTv = (TextView) findViewById(R.id.home_person_tv);
        fabuIv = (ImageView) findViewById(R.id.home_fabu_iv);
    }

    @Override
    protected void initEvent() {
        zhuyeLayout.setOnClickListener(this);
        shangchengLayout.setOnClickListener(this);
        jiaoyiLayout.setOnClickListener(this);
        personLayout.setOnClickListener(this);
        fabuIv.setOnClickListener(this);

        // The type codes are 1 home, 2 mall, 4 trade and 5 me. The same pair of calls runs when
        // the home tab is tapped.
        changeBottomResource(1);
        display(zhuyeFragment);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.home_zhuye_layout: //主页
                changeBottomResource(1);
                display(zhuyeFragment);
                break;
            case R.id.home_shangcheng_layout: //商城
                changeBottomResource(2);
                display(shangchengFragment);
                break;
            case R.id.home_jiaoyi_layout: //交易
                changeBottomResource(4);
                display(jiaoyiFragment);
                break;
            case R.id.home_person_layout: //我
                changeBottomResource(5);
                display(personFragment);
                break;
            case R.id.home_fabu_iv: //发布
                Intent intent = new Intent(this, FabuActivity.class);
                // FabuActivity applies its blue bar only when this is false, so the menu keeps the
                // bar color of the tab it was opened from.
                intent.putExtra("isWhite", isWhite());
                startActivity(intent);
                // The menu slides in from the bottom, and FabuActivity plays push_bottom_out again
                // when it finishes.
                overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
                break;
        }
    }

    /**
     * Example: type 4 resets all icons to their plain drawables and grey text, then sets jiaoyi_b,
     * blue text on the trade label and a blue bar. A code outside 1, 2, 4 and 5 leaves every tab
     * greyed out and the bar unchanged.
     */
    private void changeBottomResource(int type){
        initBottomSrc();
        switch (type){
            case 1: //主页
                zhuyeTv.setTextColor(getResources().getColor(R.color.color_2895df));
                zhuyeIv.setImageResource(R.drawable.zhuye_b);
                initWhiteBar();
                break;
            case 2: //商城
                shangchengTv.setTextColor(getResources().getColor(R.color.color_2895df));
                shangchengIv.setImageResource(R.drawable.shangcheng_b);
                initBlueBar();
                break;
            case 4: //交易
                jiaoyiTv.setTextColor(getResources().getColor(R.color.color_2895df));
                jiaoyiIv.setImageResource(R.drawable.jiaoyi_b);
                initBlueBar();
                break;
            case 5: //我
                personTv.setTextColor(getResources().getColor(R.color.color_2895df));
                personIv.setImageResource(R.drawable.person_b);
                initBlueBar();
            default:break;
        }
    }

    /**
     * Must run before highlighting, because afterwards only the chosen tab is set to the
     * highlighted state and the others would otherwise keep a stale highlight.
     */
    private void initBottomSrc(){
        zhuyeIv.setImageResource(R.drawable.zhuye);
        shangchengIv.setImageResource(R.drawable.shangcheng);
        jiaoyiIv.setImageResource(R.drawable.jiaoyi);
        personIv.setImageResource(R.drawable.person);
        zhuyeTv.setTextColor(getResources().getColor(R.color.color_828282));
        shangchengTv.setTextColor(getResources().getColor(R.color.color_828282));
        jiaoyiTv.setTextColor(getResources().getColor(R.color.color_828282));
        personTv.setTextColor(getResources().getColor(R.color.color_828282));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Adds nothing beyond the superclass call. Results for screens that JiaoyiFragment starts
        // with startActivityForResult arrive at the host activity first, so this call has to stay.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
