/*
 * Handles both new-account registration and password reset on one screen, chosen by the boolean
 * intent extra "changepwd" read in initEvent. One TextWatcher shared by all four inputs recolors
 * their icons and attaches the submit click listener only while every field holds text. Tapping
 * the code button sends the phone number and a code type to the server and, on status 200, starts
 * a 60-second TimeCount that locks the button and shows the seconds left. Submitting checks that
 * the two passwords match, then sends either the reset or the register request; a 200 status
 * returns RESULT_OK to the caller and closes the screen.
 */
package com.obviria.content.login;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obviria.R;
import com.obviria.base.BaseActivity;
import com.obviria.http.BaseHttp;
import com.obviria.http.ErrorResultException;
import com.obviria.http.demo.SuccessEntity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterActivity extends BaseActivity {

    //手机
    ImageView phoneIv;
    //验证码
    ImageView codeIv;
    //密码
    ImageView pwdIv;
    //再次输入密码
    ImageView pwd2Iv;

    //手机
    EditText phontEd;
    //验证码
    EditText codedEd;
    //密码
    EditText pwdEd;
    //再次输入密码
    EditText pwd2Ed;

    //获取验证码
    TextView codeTv;
    //注册
    TextView registerTv;

    //输入密码状态显示隐藏状态
    boolean isShowPwd;

    //输入密码显示隐藏图标
    ImageView inputPwdIv;

    //再输入密码显示隐藏状态
    boolean isReShowPwd;

    //再次输入密码显示隐藏图标
    ImageView reInputPwdIv;


    /**
     * Created once in initEvent and started only after a successful code request; its ticks and
     * its finish drive the code button's text, background and clickability.
     */
    private TimeCount timeCount;
    /**
     * The layout is set before super.onCreate so it is already in place for whatever the base
     * class runs during its own onCreate.
     */
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.register_activity);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        // Binds each view from register_activity; initEvent reads these fields, so it must run
        // after this.
        phoneIv = (ImageView) findViewById(R.id.register_phone_iv);
        codeIv = (ImageView) findViewById(R.id.register_code_iv);
        pwdIv = (ImageView) findViewById(R.id.register_pwd_iv);
        pwd2Iv = (ImageView) findViewById(R.id.register_pwd2_iv);
        phontEd = (EditText) findViewById(R.id.register_phone_ed);
        codedEd = (EditText) findViewById(R.id.register_coded_ed);
        pwdEd = (EditText) findViewById(R.id.register_pwd_ed);
        pwd2Ed = (EditText) findViewById(R.id.register_pwd2_ed);
        codeTv = (TextView) findViewById(R.id.register_code_tv);
        registerTv = (TextView) findViewById(R.id.register_retister_btn);
        inputPwdIv = (ImageView) findViewById(R.id.register_input_pwd_iv);
        reInputPwdIv = (ImageView) findViewById(R.id.register_re_input_pwd_iv);
    }

    @Override
    protected void initEvent() {
        inputPwdIv.setOnClickListener(this);
        reInputPwdIv.setOnClickListener(this);

        // A missing extra gives false, so a plain launch shows the register form; true switches
        // the title, the password hints, the button text, the code type and the submit request.
        changePwd = getIntent().getBooleanExtra("changepwd", false);
        if (changePwd){
            initTitle("修改密码");
        }else {
            initTitle("注册");
        }

        codeTv.setOnClickListener(this);
        // 60000 ms in total with a tick every 1000 ms, so the code button counts down about sixty
        // seconds before it can be tapped again.
        timeCount = new TimeCount(60000, 1000);
        // All four fields share one watcher, so a change in any of them re-evaluates every icon
        // and the submit button at once.
        phontEd.addTextChangedListener(textWatcher);
        codedEd.addTextChangedListener(textWatcher);
        pwdEd.addTextChangedListener(textWatcher);
        pwd2Ed.addTextChangedListener(textWatcher);

        if (changePwd){
            pwdEd.setHint("请设置您的新密码");
            pwd2Ed.setHint("请再次输入您的密码");
            registerTv.setText("完    成");
        }
    }

    /**
     * 设置密码输入显示或隐藏
     * @param iv 显示图标
     * @param isShow 是否显示或隐藏密码
     */
    private void setPwdShowHide(ImageView iv, boolean isShow) {
        // True shows the show_pwd icon and false the hide_pwd icon; callers pass the same toggled
        // flag they give setPwdType, so the icon and the field stay in step.
        if (isShow){
            iv.setImageResource(R.drawable.show_pwd);
        }else {
            iv.setImageResource(R.drawable.hide_pwd);
        }
    }

    /**
     * 设置输入框内容显示或隐藏
     * @param et 输入框
     * @param isShow 是否显示或隐藏密码
     */
    private void setPwdType(EditText et, boolean isShow) {
        if (isShow){
            // HideReturnsTransformationMethod shows the text as typed, while
            // PasswordTransformationMethod masks every character.
            et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }else {
            et.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    /**
     * Code type sent with the code request; onClick replaces it with "4" before the request when
     * changePwd is set, and changePwd is read only once, in initEvent.
     */
    private String codeType = "2";
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Each icon shows its colored drawable while its field has at least one character and
            // the gray one when it is empty; the length is not trimmed, so a field holding only
            // spaces counts as filled.
            if (phontEd.getText().toString().length()>0){
                phoneIv.setImageResource(R.drawable.register_user);
            }else {
                phoneIv.setImageResource(R.drawable.register_user_gray);
            }

            if (codedEd.getText().toString().length()>0){
                codeIv.setImageResource(R.drawable.register_code);
            }else {
                codeIv.setImageResource(R.drawable.register_code_gray);
            }

            if (pwd2Ed.getText().toString().length()>0){
                pwd2Iv.setImageResource(R.drawable.register_pwd2);
            }else {
                pwd2Iv.setImageResource(R.drawable.register_pwd2_gray);
            }

            if (pwdEd.getText().toString().length()>0){
                pwdIv.setImageResource(R.drawable.register_pwd);
            }else {
                pwdIv.setImageResource(R.drawable.register_pwd_gray);
            }

            // The listener is attached only while all four fields are non-empty and removed
            // otherwise, so onClick's submit branch cannot run from a gray button; clearing the
            // code field, for example, detaches it at once.
            if (phontEd.getText().toString().length()>0
                    && codedEd.getText().toString().length()>0
                    &&pwdEd.getText().toString().length()>0
                    && pwd2Ed.getText().toString().length()>0
                    ){
                registerTv.setOnClickListener(RegisterActivity.this);
                registerTv.setBackgroundResource(R.drawable.register_blue_content_round_bg);
            }else {
                registerTv.setOnClickListener(null);
                registerTv.setBackgroundResource(R.drawable.register_grar_round_bg);
            }
        }
    };
    private boolean changePwd;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.register_code_tv:
                // Because of trim(), a phone field of only spaces is rejected here, although the
                // watcher treats it as filled.
                if (phontEd.getText().toString()==null || phontEd.getText().toString().trim().length()==0){
                    toast("请输入手机号");
                    return;
                }
                showDialog();
                if (changePwd){
                    codeType = "4";
                }
                // The untrimmed phone text is sent. Only status 200 starts the timer; a null body
                // or any other status just closes the dialog, with no message, and leaves the
                // button free for another try.
                BaseHttp.getmInstance().getCode(phontEd.getText().toString(), codeType).enqueue(new Callback<SuccessEntity>() {
                    @Override
                    public void onResponse(Call<SuccessEntity> call, Response<SuccessEntity> response) {
                        if (response.body() != null && response.body().getStatus() == 200){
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
                break;
            case R.id.register_input_pwd_iv:
                // isShowPwd starts false, so the first tap sets it true, switches to the show icon
                // and reveals the password; each further tap flips both back.
                isShowPwd = !isShowPwd;
                setPwdShowHide(inputPwdIv, isShowPwd);
                setPwdType(pwdEd, isShowPwd);
                break;

            case R.id.register_re_input_pwd_iv:
                // The same toggle for the second password field, kept in its own flag so the two
                // fields can be revealed independently.
                isReShowPwd = !isReShowPwd;
                setPwdShowHide(reInputPwdIv, isReShowPwd);
                setPwdType(pwd2Ed, isReShowPwd);
                break;

            case R.id.register_retister_btn:
                // Both sides are trimmed only for this comparison, so "abc " and "abc" pass, and
                // the untrimmed pwdEd text is what gets sent.
                if (!pwdEd.getText().toString().trim().equals(pwd2Ed.getText().toString().trim())){
                    toast("两次输入的密码不一致");
                    return;
                }
                showDialog(); //注册
                if (changePwd){
                    // The reset call takes phone, code and new password, whereas registe below
                    // takes phone, password and code.
                    BaseHttp.getmInstance().forgetPwd(phontEd.getText().toString(), codedEd.getText().toString(),pwdEd.getText().toString() ).
                            enqueue(new Callback<SuccessEntity>() {
                        @Override
                        public void onResponse(Call<SuccessEntity> call, Response<SuccessEntity> response) {
                            if (response.body()!=null){
                                if (response.body().getStatus() == 200){
                                    toast("修改密码成功");
                                    // RESULT_OK tells the launching screen that the operation
                                    // succeeded; finish closes this one, and cancleDialog below
                                    // still runs afterwards.
                                    setResult(Activity.RESULT_OK);
                                    finish();
                                }
                            }
                            cancleDialog();
                        }

                        @Override
                        public void onFailure(Call<SuccessEntity> call, Throwable t) {
                            toast(((ErrorResultException) t).getMessage());
                            cancleDialog();
                        }
                    });
                }else {
                    BaseHttp.getmInstance().registe(phontEd.getText().toString(), pwdEd.getText().toString(), codedEd.getText().toString()).enqueue(new Callback<SuccessEntity>() {
                        @Override
                        public void onResponse(Call<SuccessEntity> call, Response<SuccessEntity> response) {
                            if (response.body()!=null){
                                if (response.body().getStatus() == 200){
                                    toast("注册成功");
                                    setResult(Activity.RESULT_OK);
                                    finish();
                                }
                            }
                            cancleDialog();
                        }

                        @Override
                        public void onFailure(Call<SuccessEntity> call, Throwable t) {
                            toast(((ErrorResultException) t).getMessage());
                            cancleDialog();
                        }
                    });
                }
                break;
        }
    }

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Restores the original label, clickability and blue background once the sixty seconds
            // run out.
            codeTv.setText("获取验证码");
            codeTv.setClickable(true);
            codeTv.setBackground(getResources().getDrawable(R.drawable.register_blue_round_bg));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            codeTv.setBackground(getResources().getDrawable(R.drawable.login_title_gray_round_bg));
            codeTv.setClickable(false);
            // Whole seconds come from integer division, so 45300 ms shows "(45) 秒"; clickability
            // is cleared on every tick, which keeps the button locked for the whole countdown.
            codeTv.setText("(" + millisUntilFinished / 1000 + ") 秒");
        }
    }
}
