/*
 * The VIP membership page. It fetches the user with getUserInfo while a progress dialog is shown,
 * stores the is_vips flag, and redraws the avatar, name, remaining days and the six privilege
 * images in their enabled or _no versions. The title's right text reads 充值 for members and 开通 for
 * everyone else. Tapping it passes the user's vipmoney list and isVip to VipRechargeActivity.
 */
package com.obviria.content.open_vip;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lljjcoder.style.citylist.Toast.ToastUtils;
import com.obviria.R;
import com.obviria.base.BaseActivity;
import com.obviria.commonentity.UserEntity;
import com.obviria.http.BaseHttp;
import com.obviria.http.demo.SuccessEntity;
import com.obviria.imageloader.ImageLoader;
import com.obviria.utils.ViewUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OpenVipActivity extends BaseActivity {

	private ImageView iconHead;
	private ImageView vipPrivilege;
	private ImageView ivTuijianyouFen;
	private ImageView ivJianglijin;
	private ImageView ivYouxianfabu;
	private ImageView ivJingpinhuodong;
	private ImageView ivYouxiangkefu;
	private TextView username;
	private TextView vipDays;
	/**
	 * Only "1" counts as a member. The default "0" stays in place until a response with user data
	 * arrives, and isVip must not become null, since refreshLayout calls equals on it.
	 */
	private String isVip = "0";
    UserEntity userEntity;
	/**
	 * One list is reused for every click and cleared before it is filled, so pressing twice does
	 * not add the prices twice.
	 */
	List<UserEntity.VipMoneyEntity> list = new ArrayList<UserEntity.VipMoneyEntity>();

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so it is already in place while the base
		// class's onCreate runs.
		setContentView(R.layout.activity_open_vip);
		super.onCreate(savedInstanceState);
		// The blue bar is set up after super.onCreate has finished.
		initBlueBar();
	}

	@Override
	protected void initView() {
		iconHead = (ImageView) findViewById(R.id.open_vip_buddha);
		vipPrivilege = (ImageView) findViewById(R.id.open_vip_privilege);
		ivTuijianyouFen = (ImageView) findViewById(R.id.open_vip_tuijianyoufen);
		ivJianglijin = (ImageView) findViewById(R.id.open_vip_jianglijin);
		ivYouxianfabu = (ImageView) findViewById(R.id.open_vip_youxianfabu);
		ivJingpinhuodong = (ImageView) findViewById(R.id.open_vip_jingpinhuodong);
		ivYouxiangkefu = (ImageView) findViewById(R.id.open_vip_youxiangkefu);
		username = (TextView) findViewById(R.id.open_vip_username);
		vipDays = (TextView) findViewById(R.id.open_vip_days);
	}

	@Override
	protected void initEvent() {
		initTitle("VIP会员");
		// background comes from BaseActivity. It is repainted with the VIP blue image before the
		// data loads.
		background.setBackgroundResource(R.drawable.bg_vip_blue);
		initData();
	}
	
	private void initData() {
		// Every path through the callback below closes this dialog.
		this.showDialog();
		BaseHttp.getmInstance().getUserInfo().enqueue(new Callback<SuccessEntity<UserEntity>>() {

			@Override
			public void onResponse(Call<SuccessEntity<UserEntity>> call, Response<SuccessEntity<UserEntity>> response) {
				// A null body ends here with only a toast, and the dialog closes.
				if(response.body()==null){
					ToastUtils.showShortToast(OpenVipActivity.this, "服务器出错! body返回为null");
					OpenVipActivity.this.cancleDialog();
					return;
				}
				// If data is null, userEntity becomes null and the page keeps its old look, which
				// leaves the click handler below with no user.
				userEntity = response.body().getData();
				if(userEntity!=null){
					isVip = userEntity.getIs_vips();
					refreshLayout();
				}
				OpenVipActivity.this.cancleDialog();
			}

			@Override
			public void onFailure(Call<SuccessEntity<UserEntity>> call, Throwable t) {
				OpenVipActivity.this.httpWrong(t);
				OpenVipActivity.this.cancleDialog();
			}
		});
	}

	private void refreshLayout() {
		ImageLoader.getInstance().loadImage(iconHead, userEntity.getHeadicon());
		ViewUtils.setTextView(username, userEntity.getUsername());
		// The same flag sets both the title action and which drawable set is shown below.
		initRightText(isVip.equals("1")?"充值":"开通");
		if (isVip.equals("1")) {
			// For example, vipdays 30 shows as 会员剩余30天.
			vipDays.setText("会员剩余"+userEntity.getVipdays()+"天");
			vipPrivilege.setBackgroundResource(R.drawable.vip_privilege);
			ivTuijianyouFen.setBackgroundResource(R.drawable.tuijianyoufen);
			ivJianglijin.setBackgroundResource(R.drawable.jianglijin);
			ivYouxianfabu.setBackgroundResource(R.drawable.youxianfabu);
			ivJingpinhuodong.setBackgroundResource(R.drawable.jingpinhuodong);
			ivYouxiangkefu.setBackgroundResource(R.drawable.youxiangkefu);
		} else {
			vipDays.setText("暂未开通会员");
			vipPrivilege.setBackgroundResource(R.drawable.vip_privilege_no);
			ivTuijianyouFen.setBackgroundResource(R.drawable.tuijianyoufen_no);
			ivJianglijin.setBackgroundResource(R.drawable.jianglijin_no);
			ivYouxianfabu.setBackgroundResource(R.drawable.youxianfabu_no);
			ivJingpinhuodong.setBackgroundResource(R.drawable.jingpinhuodong_no);
			ivYouxiangkefu.setBackgroundResource(R.drawable.youxiangkefu_no);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_back_righttext:
			// userEntity must be loaded before the right text is tapped. Tapping earlier, or after
			// a response with no data, throws a NullPointerException here.
			list.clear();
			list.addAll(userEntity.getVipmoney());
			ToastUtils.showShortToast(this, "充值或者开通");
			Intent intent = new Intent(this, VipRechargeActivity.class);
			Bundle bundle = new Bundle();
			// The cast works because the field is an ArrayList. Its elements must also be
			// Serializable for the bundle to carry them.
			bundle.putSerializable("vipmoney", (Serializable) list);
			// isVip is sent as a string extra next to the bundle, and both go on the same intent.
			intent.putExtra("isVip",isVip);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		}
	}

}
