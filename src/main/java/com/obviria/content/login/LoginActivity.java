/*
 * Signs a user in with a password or with a phone verification code, and skips the screen when a
 * token is already stored. onCreate checks the stored token. initView and initEvent bind the
 * views, show an expired-session notice when the screen is started with "from" set to NO_LOGIN,
 * create the 60-second timer and send clicks to onClick. The two tabs toggle isPwdLogin, which
 * picks the login type that the login button sends. A good login stores the token and user fields
 * and opens HomeActivity. The code button requests a code and starts TimeCount, which locks the
 * button while it counts down.
 */
package com.obviria.content.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obviria.R;
import com.obviria.base.BaseActivity;
import com.obviria.base.MyApplication;
import com.obviria.commonentity.UserEntity;
import com.obviria.content.home.HomeActivity;
import com.obviria.http.BaseHttp;
import com.obviria.http.ErrorResultException;
import com.obviria.http.demo.SuccessEntity;
import com.obviria.utils.SharedPreferencesUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

// 登录页面
public class LoginActivity extends BaseActivity {

    TextView loginPwdTv, loginFastTv,  getYanzhengmaTv, forgetPwdTv, registerTv;
    ImageView loginPwdIv, loginFastIv, yanzhengmaLogo;
    EditText userNameEd, userPwdEd;
    Button loginBtn;
    /**
     * True for the password tab and false for the code tab; it starts true to match the password
     * tab shown first.
     */
    private boolean isPwdLogin = true;
    /**
     * loginType is reset from isPwdLogin on each login tap: "2" in password mode, "3" in code
     * mode.
     */
    String loginType = "2", from;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.login_activity);
        super.onCreate(savedInstanceState);

        // A token saved by an earlier successful login sends the user straight to HomeActivity,
        // which also finishes this activity.
        if(SharedPreferencesUtil.getInstance(MyApplication.getMyApp()).getToken() != null
                ){
            jumpHomeActivity();
        }


    }

    // 初始化View
    @Override
    protected void initView() {
        loginPwdTv = (TextView) findViewById(R.id.login_pwd_tv);
        loginFastTv = (TextView) findViewById(R.id.login_fast_tv);

        loginPwdIv = (ImageView) findViewById(R.id.login_pwd_iv_bg);
        loginFastIv = (ImageView) findViewById(R.id.login_fast_iv_bg);

        userNameEd = (EditText) findViewById(R.id.login_username_edit);
        userPwdEd = (EditText) findViewById(R.id.user_pwd_edit);

        getYanzhengmaTv = (TextView) findViewById(R.id.user_getyanzhengma_tv);
        yanzhengmaLogo = (ImageView)findViewById(R.id.login_yanzhengma_logo);
        forgetPwdTv = (TextView) findViewById(R.id.login_forgetpwd);
        registerTv = (TextView) findViewById(R.id.login_register);
        loginBtn = (Button) findViewById(R.id.login_login_btn);
    }

    // 初始化事件
    @Override
    protected void initEvent() {

        // Only the value NO_LOGIN triggers the notice; a missing extra comes back as null and is
        // ignored.
        from = getIntent().getStringExtra("from");
        if(from != null && from.equals("NO_LOGIN")){
            toast("登录失效，请重新登录");
        }

        // 60 000 ms with 1 000 ms ticks, so the code button is locked for about a minute and its
        // label updates each second.
        timeCount = new TimeCount( 60 * 1000,1000);
        loginPwdTv.setOnClickListener(this);
        loginFastTv.setOnClickListener(this);
        getYanzhengmaTv.setOnClickListener(this);
        forgetPwdTv.setOnClickListener(this);
        registerTv.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.login_pwd_tv:
                loginPwdIv.setVisibility(View.VISIBLE);
                loginFastIv.setVisibility(View.GONE);
                loginPwdTv.setTextColor(getResources().getColor(R.color.color_2895df));
                loginFastTv.setTextColor(getResources().getColor(R.color.color_ffffff));
                getYanzhengmaTv.setVisibility(View.GONE);
                yanzhengmaLogo.setImageResource(R.drawable.user_pwd_logo);
                userPwdEd.setHint("请输入密码");
                // The field is cleared only when switching to password mode, so a typed code is
                // not sent as a password; switching to code mode keeps the text.
                userPwdEd.setText("");
                isPwdLogin = true;

                break;
            case R.id.login_fast_tv:
                loginPwdIv.setVisibility(View.GONE);
                loginFastIv.setVisibility(View.VISIBLE);
                loginPwdTv.setTextColor(getResources().getColor(R.color.color_ffffff));
                loginFastTv.setTextColor(getResources().getColor(R.color.color_2895df));
                getYanzhengmaTv.setVisibility(View.VISIBLE);
                yanzhengmaLogo.setImageResource(R.drawable.user_yanzhengma_logo);
                userPwdEd.setHint("请输入验证码");
                isPwdLogin = false;

                break;
            case R.id.user_getyanzhengma_tv:
                // The progress dialog is shown before validation, so the empty-number branch has
                // to cancel it before returning.
                showDialog();
                if(userNameEd.getText().toString() == null
                        || userNameEd.getText().toString().trim().length() == 0)
                {
                    cancleDialog();
                    toast("请输入手机号");
                    return;
                }
                // Sends the typed number with the fixed argument "1"; only a reply body with
                // status 200 counts as success.
                BaseHttp.getmInstance().getCode(userNameEd.getText().toString(),"1")
                        .enqueue(new Callback<SuccessEntity>() {
                            @Override
                            public void onResponse(Call<SuccessEntity> call, Response<SuccessEntity> response) {
                                if(response.body() != null && response.body().getStatus() == 200){
                                    toast("获取手机验证码成功");
                                    timeCount.start();
                                }
                                cancleDialog();
                            }

                            @Override
                            public void onFailure(Call<SuccessEntity> call, Throwable t) {
                                toast("获取手机验证码失败，请检查手机号");
                                cancleDialog();
                            }
                        });
                timeCount.start();
                break;

            case R.id.login_forgetpwd:
                jumpRegister(true);
                break;

            case R.id.login_register:
                jumpRegister(false);
                break;

            case R.id.login_login_btn:
                showDialog();
                // Both modes use the same second field, which holds either the password or the
                // code depending on isPwdLogin.
                if(isPwdLogin){
                    loginType = "2";
                }else {
                    loginType = "3";
                }
                BaseHttp.getmInstance().login(loginType, userNameEd.getText().toString(),userPwdEd.getText().toString())
                        .enqueue(new Callback<SuccessEntity<UserEntity>>() {
                            @Override
                            public void onResponse(Call<SuccessEntity<UserEntity>> call, Response<SuccessEntity<UserEntity>> response) {

                                // The token is persisted along with mobile, username and userid.
                                // This lets the token check in onCreate skip login on the next
                                // launch. Only a reply of status 200 with the user logs in.
                                if(response.body() != null && response.body().getStatus() == 200
                                        && response.body().getData() != null){
                                    // 保存Token
                                    SharedPreferencesUtil.getInstance(MyApplication.getMyApp())
                                            .saveToken(response.body().getData().getToken());
                                    SharedPreferencesUtil.getInstance(MyApplication.getMyApp())
                                            .putValue("mobile", response.body().getData().getMobile());
                                    SharedPreferencesUtil.getInstance(MyApplication.getMyApp())
                                            .putValue("username", response.body().getData().getUsername());
                                    SharedPreferencesUtil.getInstance(MyApplication.getMyApp())
                                            .putValue("userid", response.body().getData().getUserid());

                                    toast("登陆成功");
                                    jumpHomeActivity();
                                } else {
                                    // A failed reply goes to onFailure so that httpWrong handles
                                    // it: an empty body becomes an HttpException built from the
                                    // response, and otherwise an ErrorResultException carries the
                                    // server's message and status.
                                    onFailure(call, response.body() == null ? new HttpException(response)
                                            : new ErrorResultException(response.body().getMsg(), response.body().getStatus()));
                                }
                                cancleDialog();
                            }

                            @Override
                            public void onFailure(Call<SuccessEntity<UserEntity>> call, Throwable t) {
                                httpWrong(t);
                                cancleDialog();
                            }
                        });

                break;

                default:
                    break;
        }
    }

    /**
     * true opens RegisterActivity with the "changepwd" extra set for changing the password, and
     * false opens it for registration; both use request code 1.
     */
    private void jumpRegister(boolean isChangePwd){
        Intent intent = new Intent(LoginActivity.this,RegisterActivity.class);
        intent.putExtra("changepwd",isChangePwd);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only delegates to the superclass, so results under request code 1 get no extra handling
        // here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    // 跳转主页
    private void jumpHomeActivity(){
        Intent intent = new Intent(this, HomeActivity.class);

        startActivity(intent);
        // Finishing removes the login screen from the back stack, so Back from HomeActivity does
        // not return here.
        finish();
    }

    private TimeCount timeCount;
    /**
     * Count-down that locks the code button; its callbacks change getYanzhengmaTv directly, so it
     * is started only from clicks, after initView has bound the views.
     */
    class TimeCount extends CountDownTimer {
        /**
         * @param millisInFuture    总计时长
         * @param countDownInterval 计时的时间间隔
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            getYanzhengmaTv.setBackground(getResources().getDrawable(R.drawable.login_title_gray_round_bg));
            getYanzhengmaTv.setClickable(false);//防止计时过程中重复点击
            // millisUntilFinished is divided as a long, so 59 400 ms shows "(59) 秒".
            getYanzhengmaTv.setText("("+millisUntilFinished / 1000 + ") 秒");
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Restores the label, the clickability and the white background that onTick replaced.
            getYanzhengmaTv.setText("获取验证码");
            getYanzhengmaTv.setClickable(true);
            getYanzhengmaTv.setBackground(getResources().getDrawable(R.drawable.login_title_white_round_bg));
        }
    }
}
