/*
 * Binds a list of brand entries to list rows. A row shows its letter header only when its letter
 * differs from the previous row's letter. The row at currentPosition is highlighted with inverted
 * colors. setCurrentPosition only stores the index and does not redraw the list. The list is held
 * by reference, so changes the owner makes to it show up on the next redraw.
 */
package com.obviria.content.weixiufabu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obviria.R;
import com.obviria.content.weixiufabu.entity.PinpaiEntity;
import com.obviria.utils.ViewUtils;

import java.util.List;

public class PinpaiAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	private List<PinpaiEntity> list;
	public  boolean isCheckAble = false ;
	/**
	 * Index of the highlighted row; starts at the first row.
	 */
	private int currentPosition = 0;

	public void setCurrentPosition(int currentPosition) {
		this.currentPosition = currentPosition;
	}

	public PinpaiAdapter(Context context, List<PinpaiEntity> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();

	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private class ViewHolder {
		private TextView tv_word;
		private TextView tv_name;
		private RelativeLayout pinpaiBg;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		// A fresh row inflates its views and caches them in a holder; a recycled row reuses the
		// holder stored in its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.pinpai_item_layout, null);
			holder.tv_word = (TextView) convertView.findViewById(R.id.tv_word);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.pinpaiBg =(RelativeLayout) convertView.findViewById(R.id.pinpai_bg);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String word = list.get(position).getDevbrandletter();

		holder.tv_word.setText(word);
		ViewUtils.setTextView(holder.tv_name, list.get(position).getDevbrandname());

		if (position == 0) {// 第一个必须显示

			holder.tv_word.setVisibility(View.VISIBLE);

		} else {
			// Headers mark only the start of each run of equal letters, so a list sorted by letter
			// gets one header per group; for letters A, A, B, headers appear on rows 0 and 2.
			String lastWord = list.get(position - 1).getDevbrandletter();
			// 上一个Item判断它的首字是否一样
			if (word.equals(lastWord)) {

				holder.tv_word.setVisibility(View.GONE);

			} else {

				holder.tv_word.setVisibility(View.VISIBLE);
			}
		}
		// Both background and text color are set in each branch because a recycled row may still
		// carry the highlight of another position.
		if (currentPosition == position) {
			holder.pinpaiBg.setBackgroundColor(Color.parseColor("#41b1ff"));
			holder.tv_name.setTextColor(Color.parseColor("#ffffff"));
		} else {
			holder.pinpaiBg.setBackgroundColor(Color.parseColor("#ffffff"));
			holder.tv_name.setTextColor(Color.parseColor("#41b1ff"));
		}

		return convertView;

	}

}
