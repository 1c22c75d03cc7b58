/*
 * Presents a bottom sheet with album, camera and cancel choices. Album and camera report PHOTOS or
 * TAKEPHOTO to an optional UpdatePhotoType listener, and each choice then dismisses the box. Only
 * the one-argument constructor sets the animation and wires the click handlers. A box built with
 * the three-argument constructor gets no click handling from this class.
 */
package com.obviria.content.weixiufabu.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obviria.R;
import com.obviria.view.SmartBox;

/**
 * 照片选择的对话框
 */
public class PhotoSlectBox extends SmartBox implements View.OnClickListener {
	/** 相册 */
	public final static int PHOTOS = 1234;
	/** 拍照 */
	public final static int TAKEPHOTO = 1235;
	
	UpdatePhotoType mUpdatePhotoType;
	
	public void setUpdatePhotoTypeListener(UpdatePhotoType updatePhotoType) {
		this.mUpdatePhotoType = updatePhotoType;
	}
	
	public PhotoSlectBox(Context context) {
		this(context, R.layout.box_photo_slect, true);
		initView();
	}
	public PhotoSlectBox(Context context, int contentLayoutId, boolean isBottom) {
		super(context, contentLayoutId, isBottom);
		// Full width, with the height fitting the content.
		setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}
	
	private void initView() {
		this.setAnimationStyle(R.style.AnimBottom);
		findViewById(R.id.box_photo_slect_photos).setOnClickListener(this);
		findViewById(R.id.box_photo_slect_photograph).setOnClickListener(this);
		findViewById(R.id.box_photo_slect_cancel).setOnClickListener(this);
	}


	public interface UpdatePhotoType {
		/**
		 * 更新拍照类型
		 * 
		 * @param type
		 */
		public void updatePhotoType(int type);
	}

	@Override
	public void onClick(View clickedView) {
		switch (clickedView.getId()) {
		case R.id.box_photo_slect_photos:
			// Without a listener the choice is not reported, but the box still dismisses.
			if(mUpdatePhotoType != null) {
				mUpdatePhotoType.updatePhotoType(PHOTOS);
			}
			dismiss();
			break;
			
		case R.id.box_photo_slect_photograph:
			if(mUpdatePhotoType != null) {
				mUpdatePhotoType.updatePhotoType(TAKEPHOTO);
			}
			dismiss();
			break;
			
		case R.id.box_photo_slect_cancel:
			dismiss();
			break;

		default:
			break;
		}
	}
}
