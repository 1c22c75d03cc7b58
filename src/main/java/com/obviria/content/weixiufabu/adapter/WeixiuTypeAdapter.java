/*
 * Renders one row per repair type, and inside it a wrapping group of toggle chips, one for each
 * allData item whose type name equals the row's. Tapping a chip flips its selection and writes it
 * to that allData entry's click flag, so selection lives in the shared entities rather than the
 * chips. getReturnData collects the flagged entries. clearReturnData resets both the chips and the
 * flags.
 */
package com.obviria.content.weixiufabu.adapter;

import android.content.Context;
import android.view.View;

import com.obviria.R;
import com.obviria.common.baseadapter.CommonAdapter;
import com.obviria.common.baseadapter.ViewHolder;
import com.obviria.content.weixiufabu.entity.WeixiuTypeEntity;
import com.obviria.utils.ViewUtils;
import com.obviria.view.AutoWrapLineLayout;
import com.obviria.view.WeixiuTypeView;

import java.util.ArrayList;
import java.util.List;

public class WeixiuTypeAdapter extends CommonAdapter<WeixiuTypeEntity> {

	/**
	 * Chips created by convert, kept so clearReturnData can unselect them on screen.
	 */
	ArrayList<WeixiuTypeView> weixiuViewList = new ArrayList<WeixiuTypeView>();
	ArrayList<WeixiuTypeEntity> returnData = new ArrayList<WeixiuTypeEntity>();
	ArrayList<WeixiuTypeEntity> allData;

	public WeixiuTypeAdapter(Context context, List<WeixiuTypeEntity> mDatas, ArrayList<WeixiuTypeEntity> weixiuData) {
		super(context, mDatas, R.layout.weixiu_type_item_layout);
		this.allData = weixiuData;
	}

	@Override
	public void convert(final ViewHolder holder, final WeixiuTypeEntity typeEntity) {
		ViewUtils.setTextView(holder.getView(R.id.weixiu_type_type), typeEntity.getRepairtypename());
		AutoWrapLineLayout autoLayout = holder.getView(R.id.weixiu_type_autolayout);
		// Old chips are removed first because the row view may be recycled from another type.
		autoLayout.removeAllViews();

		for (int i = 0; i < allData.size(); i++) {
			if (allData.get(i).getRepairtypename().equals(typeEntity.getRepairtypename())) {

				final WeixiuTypeView view = new WeixiuTypeView(mContext, false, false);
				// The chip starts from the stored flag, so a selection survives the row being
				// rebound.
				view.setSel(allData.get(i).isClick());
				view.setContentText("   " + allData.get(i).getRepairitemname() + "   ");
				view.notAllowDelate();
				view.setWeixiuTypeEntity(typeEntity);

				// The index is captured so the listener updates exactly the allData entry this
				// chip was built from.
				final int finalI = i;
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						if (view.isSel()) {
							view.setSel(false);
							allData.get(finalI).setClick(false);
						} else {
							view.setSel(true);
							allData.get(finalI).setClick(true);
						}

					}
				});

				weixiuViewList.add(view);
				autoLayout.addView(view);
			}
		}

	}

	public ArrayList<WeixiuTypeEntity> getReturnData() {
		// The list is rebuilt from the click flags on each call, and the same list instance is
		// returned each time.
		returnData.clear();
		for (WeixiuTypeEntity entity : allData) {
			if (entity.isClick()) {
				returnData.add(entity);
			}
		}
		return returnData;
	}

	public void clearReturnData() {
		for (int i = 0; i < weixiuViewList.size(); i++) {
			weixiuViewList.get(i).setSel(false);
		}
		returnData.clear();
		for (WeixiuTypeEntity entity : allData) {
			entity.setClick(false);
		}

	}
}
