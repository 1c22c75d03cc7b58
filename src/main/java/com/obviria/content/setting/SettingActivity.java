/*
 * Shows a settings screen whose only wired action is logging out: the quit button opens
 * LoginActivity, clears the saved token, shows a short toast and closes this screen.
 */
package com.obviria.content.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;

import com.lljjcoder.style.citylist.Toast.ToastUtils;
import com.obviria.R;
import com.obviria.base.BaseActivity;
import com.obviria.content.login.LoginActivity;
import com.obviria.utils.SharedPreferencesUtil;

public class SettingActivity extends BaseActivity{

    Button settingQuit;

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.setting_quit:
                startActivity(new Intent(this, LoginActivity.class));
                // Saving a null token removes the stored session credential before this screen
                // finishes.
                SharedPreferencesUtil.getInstance(this).saveToken(null);
                ToastUtils.showShortToast(this,"退出成功");
                // Finishing after starting LoginActivity means pressing back from the login screen
                // does not return here.
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_setting);
        super.onCreate(savedInstanceState);
        initBlueBar();
    }

    @Override
    protected void initView() {
        settingQuit = (Button) findViewById(R.id.setting_quit);
    }

    @Override
    protected void initEvent() {
        initTitle("设置");
        settingQuit.setOnClickListener(this);
    }
}
