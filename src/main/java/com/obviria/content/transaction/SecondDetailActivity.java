/*
 * Loads one record by the "guid" extra and shows it as an image banner plus text views filled from
 * the returned entity, with a seller view that opens a contact dialog. initEvent reads the extras,
 * sizes the banner and then starts the request. The "isZulin" extra chooses which of two endpoints
 * is called. Both callbacks fill the same views and keep the data in entity. A progress dialog is
 * shown before the call and dismissed on success or failure.
 */
package com.obviria.content.transaction;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obviria.R;
import com.obviria.base.BaseActivity;
import com.obviria.content.transaction.entity.JiaoyiDetailEntity;
import com.obviria.http.BaseHttp;
import com.obviria.http.demo.SuccessEntity;
import com.obviria.utils.BannerImgLoader;
import com.obviria.utils.UIUtils;
import com.obviria.utils.ViewUtils;
import com.obviria.view.PersonDialog;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class SecondDetailActivity extends BaseActivity {
	Banner banner;
	ImageView back;
	/**
	 * Key of the record to fetch, passed unchanged to whichever detail call isZulin selects.
	 */
	String guid;
	/**
	 * False both by default here and when the extra is absent, which selects getJiaoyiDetail.
	 */
	boolean isZulin=false;
	PersonDialog dialog;
	/**
	 * Last loaded data, kept so that a seller click, which can come at any later time, reads the
	 * contact fields from it.
	 */
	JiaoyiDetailEntity entity;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so view lookups during the base class's
		// creation find these views.
		setContentView(R.layout.secondedetail_activity);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		banner = (Banner) findViewById(R.id.second_banner);
		back = (ImageView) findViewById(R.id.second_back);

	}


	@Override
	protected void initEvent() {
		guid=getIntent().getStringExtra("guid");
		isZulin=getIntent().getBooleanExtra("isZulin",false);
		// Routes the back arrow through this class's onClick, whose only case finishes the
		// activity.
		back.setOnClickListener(this::onClick);
		// Sizes the banner before the request starts, so its height is fixed before any image
		// arrives.
		setBannerSize();
		getJiaoyiDetail();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()){
			case R.id.second_back:
				finish();
				break;
		}
	}

	//获取交易详情
	private void getJiaoyiDetail(){
		// Shown before either call; every callback path ends in cancleDialog, including the
		// empty-body case, which goes through onFailure.
		showDialog();
		if(isZulin){
			BaseHttp.getmInstance().getZulinDetail(guid).enqueue(new Callback<SuccessEntity<JiaoyiDetailEntity>>() {
				@Override
				public void onResponse(Call<SuccessEntity<JiaoyiDetailEntity>> call, Response<SuccessEntity<JiaoyiDetailEntity>> response) {
					// Retrofit leaves the body null for non-successful responses; such a response
					// is wrapped in an HttpException and handled exactly like a network failure,
					// so the views stay unfilled.
					if (response.body() == null) {
						onFailure(call, new HttpException(response));
						return;
					}
					entity=response.body().getData();
					startBanner(response.body().getData().getImage_url());
					ViewUtils.setTextView(findViewById(R.id.second_title),entity.getPub_name());
					// Price text is totalmoney placed between a currency sign and a unit suffix,
					// built by plain string concatenation.
					ViewUtils.setTextView(findViewById(R.id.second_price),"¥"+entity.getTotalmoney()+"万");
					ViewUtils.setTextView(findViewById(R.id.second_time),entity.getReleasetime());
					ViewUtils.setTextView(findViewById(R.id.second_chuchang),"出厂时间："+entity.getOutyear()+"年");
					ViewUtils.setTextView(findViewById(R.id.second_shiyong),"使用时间："+entity.getUer_years()+"年");
					ViewUtils.setTextView(findViewById(R.id.second_address),"设备地址："+entity.getProvincename()+entity.getCityname());
					ViewUtils.setTextView(findViewById(R.id.second_jiangli),entity.getUseexp());
					// The listener is attached only after data arrives; each click builds a new
					// PersonDialog from entity's linkman and telephone.
					findViewById(R.id.second_seller).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog=new PersonDialog(SecondDetailActivity.this,entity.getLinkman(),entity.getTelephone());
							dialog.show();
						}
					});
					cancleDialog();
				}

				@Override
				public void onFailure(Call<SuccessEntity<JiaoyiDetailEntity>> call, Throwable t) {
					httpWrong(t);
					cancleDialog();
				}
			});
		}else{
			// Same handling as the branch above; only the endpoint differs.
			BaseHttp.getmInstance().getJiaoyiDetail(guid).enqueue(new Callback<SuccessEntity<JiaoyiDetailEntity>>() {
				@Override
				public void onResponse(Call<SuccessEntity<JiaoyiDetailEntity>> call, Response<SuccessEntity<JiaoyiDetailEntity>> response) {
					if (response.body() == null) {
						onFailure(call, new HttpException(response));
						return;
					}
					entity=response.body().getData();
					startBanner(response.body().getData().getImage_url());
					ViewUtils.setTextView(findViewById(R.id.second_title),entity.getPub_name());
					ViewUtils.setTextView(findViewById(R.id.second_price),"¥"+entity.getTotalmoney()+"万");
					ViewUtils.setTextView(findViewById(R.id.second_time),entity.getReleasetime());
					ViewUtils.setTextView(findViewById(R.id.second_chuchang),"出厂时间："+entity.getOutyear()+"年");
					ViewUtils.setTextView(findViewById(R.id.second_shiyong),"使用时间："+entity.getUer_years()+"年");
					ViewUtils.setTextView(findViewById(R.id.second_address),"设备地址："+entity.getProvincename()+entity.getCityname());
					ViewUtils.setTextView(findViewById(R.id.second_jiangli),entity.getUseexp());
					findViewById(R.id.second_seller).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog=new PersonDialog(SecondDetailActivity.this,entity.getLinkman(),entity.getTelephone());
							dialog.show();
						}
					});
					cancleDialog();
				}

				@Override
				public void onFailure(Call<SuccessEntity<JiaoyiDetailEntity>> call, Throwable t) {
					httpWrong(t);
					cancleDialog();
				}
			});
		}
	}

	//开始轮播图
	private void startBanner(List<String> list){
		// Images come from the record's image_url list and are drawn by BannerImgLoader; auto-play
		// advances every 3*1000 ms, that is 3 seconds, with a depth-page transition.
		banner.setBannerStyle(1);
		banner.setImageLoader(new BannerImgLoader());
		banner.setImages(list);
		banner.setBannerAnimation(Transformer.DepthPage);
		banner.isAutoPlay(true);
		banner.setDelayTime(3*1000);
		banner.setIndicatorGravity(6);
		banner.start();
	}

	private void setBannerSize(){
		// Keeps a 375:230 shape at full screen width; multiplying before dividing limits integer
		// truncation, e.g. width 1080 gives 1080*230/375 = 662.
		ViewGroup.LayoutParams params=banner.getLayoutParams();
		params.width= UIUtils.getScreenWidth();
		params.height=params.width*230/375;
		banner.setLayoutParams(params);
	}
}
