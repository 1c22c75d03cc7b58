/*
 * Shows a publishing menu of seven image buttons and routes each tap. Three buttons open a publish
 * screen and close this menu, three only show a toast, and one just closes the menu. The status
 * bar is blue unless the caller passes the isWhite extra as true, and every close plays the same
 * slide-out animation.
 */
package com.obviria.content.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.obviria.R;
import com.obviria.base.BaseActivity;
import com.obviria.content.transaction.SecondFabuActivity;
import com.obviria.content.weixiufabu.WeixiuFabuActivity;
import com.obviria.utils.JumpActivityUtils;

public class FabuActivity extends BaseActivity {

    ImageView closeIv;
    ImageView weixiubaoyangIv;
    ImageView qiuzhiIv;
    ImageView zhaopinIv;
    ImageView dingbanzhaopinIv;
    ImageView ershoushangpinIv;
    ImageView shebeizulinIv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Android requires window features to be requested before content is added, so this call
        // has to come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fabu_activity);
        super.onCreate(savedInstanceState);
        // HomeActivity passes the result of its isWhite() here. When the extra is missing it reads
        // false, and the blue bar is applied.
        boolean isWhite = getIntent().getBooleanExtra("isWhite", false);
        if(!isWhite) {
            initBlueBar();
        }
    }

    @Override
    protected void initView() {
        closeIv = (ImageView) findViewById(R.id.fabu_close_iv);
        weixiubaoyangIv = (ImageView) findViewById(R.id.fabu_weixiubaoyang);
        qiuzhiIv = (ImageView) findViewById(R.id.fabu_qiuzhi);
        zhaopinIv = (ImageView) findViewById(R.id.fabu_zhaopin);
        dingbanzhaopinIv = (ImageView) findViewById(R.id.dingbanzhappin);
        ershoushangpinIv = (ImageView) findViewById(R.id.fabu_ershoushangpin);
        shebeizulinIv = (ImageView) findViewById(R.id.fabu_shebeizulin);
    }

    @Override
    protected void initEvent() {
        closeIv.setOnClickListener(this);
        weixiubaoyangIv.setOnClickListener(this);
        qiuzhiIv.setOnClickListener(this);
        zhaopinIv.setOnClickListener(this);
        dingbanzhaopinIv.setOnClickListener(this);
        ershoushangpinIv.setOnClickListener(this);
        shebeizulinIv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            // Only this close button and the buttons that open a new screen finish the menu; the
            // three toast-only cases leave it open.
            case R.id.fabu_close_iv:
                finish();
                break;
            case R.id.fabu_weixiubaoyang: //维修保养
                JumpActivityUtils.jumpActivity(this, new Intent(this, WeixiuFabuActivity.class));
                finish();
                break;
            case R.id.fabu_qiuzhi: //求职
                toast("求职");
                break;
            case R.id.fabu_zhaopin: //招聘
                toast("招聘");
                break;
            case R.id.dingbanzhappin: //顶班招聘
                toast("顶班招聘");
                break;
            case R.id.fabu_ershoushangpin: //二手商品
                Intent intent = new Intent(this, SecondFabuActivity.class);
                JumpActivityUtils.jumpActivity(this, intent);
                finish();
                break;
            case R.id.fabu_shebeizulin: //设备租赁
                // Opens the same screen as the second-hand goods button, told apart only by the
                // isZulin extra set to true.
                Intent intent2 = new Intent(this, SecondFabuActivity.class);
                intent2.putExtra("isZulin", true);
                JumpActivityUtils.jumpActivity(this, intent2);
                finish();
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 as the enter animation and push_bottom_out as the exit animation applies to
        // every finish() call here, including those made right after launching another screen.
        overridePendingTransition(0, R.anim.push_bottom_out);
    }

}
