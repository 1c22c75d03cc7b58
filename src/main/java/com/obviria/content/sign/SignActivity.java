/*
 * Shows a month calendar of sign-in days, the user's current points, and a button to sign in for
 * today. initView reads today's date, and initEvent builds the day cells and fetches which days
 * are already signed. The month arrows move signyear and signmonth, then rebuild the cells and
 * fetch again. Signing in first fetches the reward choices and shows them in a SignBox. The user's
 * pick is then posted as the sign request, and the calendar is reloaded after both success and
 * failure. Every request shows a loading dialog, and each callback path closes it.
 */
package com.obviria.content.sign;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.lljjcoder.style.citylist.Toast.ToastUtils;
import com.obviria.R;
import com.obviria.base.BaseActivity;
import com.obviria.content.sign.adapter.CalendarAdapter;
import com.obviria.content.sign.entity.DayEntity;
import com.obviria.content.sign.entity.SignCalendarEntity;
import com.obviria.content.sign.entity.SignMoneyAndIntegralEntity;
import com.obviria.content.sign.view.SignBox;
import com.obviria.http.BaseHttp;
import com.obviria.http.ErrorResultException;
import com.obviria.http.demo.SuccessEntity;
import com.obviria.utils.CalendarUtil;
import com.obviria.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class SignActivity extends BaseActivity {
    /**
     * These are fallback values; initView replaces the year, month and day with today's date.
     */
    private int signyear = 2019;
    private int signmonth = 1;

    private int currentDay = 9;
    private TextView sign_current_yearmonth;
    private TextView sign_current_integral;
    private Button sign_to_sign;
    SignCalendarEntity mSignCalendarEntity;
    GridView gvCalendar;
    CalendarAdapter mCalendarAdapter;
    private List<DayEntity> allDays = new ArrayList<>();
    /**
     * Today's month stays fixed while signmonth moves, so the two can be compared to tell whether
     * the shown month is the current one.
     */
    private int currentMonth = 1;
    SignMoneyAndIntegralEntity signMoneyAndIntegralEntity;
    SignBox mSignBox;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_sign);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        signyear = CalendarUtil.getCurrentYear();
        signmonth = CalendarUtil.getCurrentMonth();
        currentMonth = signmonth;
        currentDay = CalendarUtil.getCurrentDay();
        sign_current_yearmonth = (TextView) findViewById(R.id.sign_current_yearmonth);
        sign_current_integral = (TextView) findViewById(R.id.sign_current_integral);
        sign_to_sign = (Button) findViewById(R.id.sign_to_sign);
        gvCalendar = (GridView) findViewById(R.id.sign_calendar);
    }

    @Override
    protected void initEvent() {
        initTitle("签到日历");
        sign_current_yearmonth.setText(signyear + "年" + signmonth + "月");
        findViewById(R.id.sign_last_month).setOnClickListener(this);
        findViewById(R.id.sign_next_month).setOnClickListener(this);
        findViewById(R.id.sign_convert_goods).setOnClickListener(this);
        sign_to_sign.setOnClickListener(this);
        initDays();
        // The last argument is true at this point, because signmonth and currentMonth were both
        // just set from today's date.
        mCalendarAdapter = new CalendarAdapter(this, allDays, currentDay, currentMonth == signmonth);
        gvCalendar.setAdapter(mCalendarAdapter);
        getSignTime();
    }

    private void getSignTime() {
        showDialog();
        BaseHttp.getmInstance().getSignTime(signyear, signmonth).enqueue(new Callback<SuccessEntity<SignCalendarEntity>>() {
            @Override
            public void onResponse(Call<SuccessEntity<SignCalendarEntity>> call, Response<SuccessEntity<SignCalendarEntity>> response) {
                // When the body is null, the user sees a toast and the cells keep the unsigned
                // state that initDays gave them.
                if (response.body() == null) {
                    ToastUtils.showShortToast(mActivity, "sign time服务器返回body为null");
                    cancleDialog();
                    return;
                }
                mSignCalendarEntity = response.body().getData();
                if (mSignCalendarEntity != null) {
                    ViewUtils.setTextView(sign_current_integral, "当前积分:" + mSignCalendarEntity.getAllscore());
                    // A Not_sign value of 0 shows the sign-in label, and any other value shows the
                    // already-signed label.
                    sign_to_sign.setText(mSignCalendarEntity.getNot_sign() == 0 ? "今日签到" : "已签到");
                    List<Integer> daysList = mSignCalendarEntity.getSign_data_dict();
                    if (daysList != null) {
                        // Each returned day number marks the cell holding that day. For example, a
                        // list of 3 and 5 flags the cells for days 3 and 5. Flags are only set to
                        // true here; moving to another month clears them, because initDays builds
                        // new entities.
                        for (int day : daysList) {
                            for (DayEntity dayEntity : allDays) {
                                if (dayEntity.getDay() == day) {
                                    dayEntity.setSign(true);
                                }
                            }
                        }
                    }
                    mCalendarAdapter.notifyDataSetChanged();
                }
                cancleDialog();
            }

            @Override
            public void onFailure(Call<SuccessEntity<SignCalendarEntity>> call, Throwable t) {
                httpWrong(t);
                cancleDialog();
            }
        });
    }

    /**
     * 初始化当月的数据
     */
    private void initDays() {

        // Rebuilds the cells from scratch. First come blank cells with day 0, one for each weekday
        // before the 1st, then one cell per day. For example, a first-day offset of 2 in a 30-day
        // month gives 2 blanks plus days 1 to 30, which is 32 cells.
        allDays.clear();
        int weekOfFirstDay = CalendarUtil.getWeekOfMonth(signyear, signmonth);
        for (int i = 0; i < weekOfFirstDay; i++) {
            allDays.add(new DayEntity(0));
        }

        int daysOfMonth = CalendarUtil.getDaysOfMonth(signyear, signmonth);
        for (int i = 0; i < daysOfMonth; i++) {
            allDays.add(new DayEntity(i + 1));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.sign_last_month:
                // getLastMonth also updates signyear and signmonth as it returns the label, so
                // refreshData has to run after it to load the new month.
                sign_current_yearmonth.setText(getLastMonth(signyear, signmonth));
                refreshData();
                break;
            case R.id.sign_next_month:
                sign_current_yearmonth.setText(getNextMonth(signyear, signmonth));
                refreshData();
                break;
            case R.id.sign_to_sign:
                // 1 means today is already signed, so no reward request is sent. Before the calendar
                // has loaded the server decides.
                if (mSignCalendarEntity != null && mSignCalendarEntity.getNot_sign() == 1) {
                    ToastUtils.showShortToast(mActivity, "您已签到");
                    return;
                }
                showDialog();
                BaseHttp.getmInstance().getSignMoneyAndIntegral().enqueue(new Callback<SuccessEntity<SignMoneyAndIntegralEntity>>() {
                    @Override
                    public void onResponse(Call<SuccessEntity<SignMoneyAndIntegralEntity>> call, Response<SuccessEntity<SignMoneyAndIntegralEntity>> response) {
                        if (response.body() == null) {
                            ToastUtils.showShortToast(mActivity, "签到获取积分和红包 返回body为null");
                            cancleDialog();
                            return;
                        }
                        signMoneyAndIntegralEntity = response.body().getData();
                        // A new box is built for each reward response and carries that response's
                        // data.
                        mSignBox = new SignBox(mActivity, signMoneyAndIntegralEntity);
                        mSignBox.setSlectType(new SignBox.SlectType() {
                            @Override
                            public void slectType(int type) {
                                // The type the user picks in the box goes straight into the sign
                                // request.
                                sign(type);
                            }
                        });
                        mSignBox.showAtLocation(sign_to_sign, Gravity.CENTER, 0, 0);
                        cancleDialog();
                    }

                    @Override
                    public void onFailure(Call<SuccessEntity<SignMoneyAndIntegralEntity>> call, Throwable t) {
                        httpWrong(t);
                        cancleDialog();
                    }
                });


                break;
            case R.id.sign_convert_goods:
                startActivity(new Intent(mActivity, SignConvertGoodsListActivity.class));
                break;
        }
    }

    private void refreshData() {
        // The adapter is told whether the shown month is today's month before the cells are
        // rebuilt and fetched again.
        mCalendarAdapter.setCurrentMonth(signmonth == currentMonth);
        initDays();
        getSignTime();
    }

    private void sign(int type) {
        showDialog();
        BaseHttp.getmInstance().userDign(type).enqueue(new Callback<SuccessEntity>() {
            @Override
            public void onResponse(Call<SuccessEntity> call, Response<SuccessEntity> response) {
                SuccessEntity successEntity = response.body();
                // Only status 200 counts as success. A missing body or any other status goes to
                // onFailure with an exception that describes it, so all failures share the same
                // toast, dialog cleanup and calendar reload.
                if (successEntity != null && successEntity.getStatus() == 200) {
                    ToastUtils.showShortToast(mActivity, "签到成功");
                    cancleDialog();
                    getSignTime();
                } else {
                    onFailure(call, successEntity == null ? new HttpException(response)
                            : new ErrorResultException(successEntity.getMsg(), successEntity.getStatus()));
                }
            }

            @Override
            public void onFailure(Call<SuccessEntity> call, Throwable t) {
                httpWrong(t);
                cancleDialog();
                // The calendar reloads even after a failure, so the button label and the marked
                // days follow the server's current state.
                getSignTime();
            }
        });
    }

    /**
     * Steps back one month and wraps January to December of the year before. For example, year Y
     * month 1 sets signyear to Y-1 and signmonth to 12 and returns that label. The month and year
     * fields change as a side effect.
     */
    private String getLastMonth(int year, int month) {
        int m = month - 1;
        if (m == 0) {
            signyear = year - 1;
            signmonth = 12;
            return (year - 1) + "年12月";
        } else {
            signmonth = m;
            return year + "年" + m + "月";
        }
    }

    /**
     * Steps forward one month and wraps December to January of the next year. For example, year Y
     * month 12 sets signmonth to 1 and signyear to Y+1. The month and year fields change as a side
     * effect.
     */
    private String getNextMonth(int year, int month) {
        int m = month + 1;
        if (m == 13) {
            signmonth = 1;
            signyear = year + 1;
            return (year + 1) + "年1月";
        } else {
            signmonth = m;
            return year + "年" + m + "月";
        }
    }
}
