/*
 * Shows a dialog with a three-column grid of brands, where the user taps one and then confirms it.
 * Tapping a cell records its position and marks only that brand as clicked, so the adapter can
 * redraw the highlight. Confirm hands the chosen entity to the registered BrandSelct listener and
 * closes the dialog. Confirming before any tap only shows a toast, and cancel just closes.
 */
package com.obviria.content.shangcheng.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.lljjcoder.style.citylist.Toast.ToastUtils;
import com.obviria.R;
import com.obviria.content.shangcheng.adapter.BrandPopAdapter;
import com.obviria.content.shangcheng.entity.BrandsListEntity;
import com.obviria.view.SmartBox;

import java.util.ArrayList;

public class ProductBrandBox extends SmartBox implements View.OnClickListener {
    ArrayList<BrandsListEntity> brandList;
    BrandPopAdapter mBrandAdapter;
    GridView pop_grid;
    BrandsListEntity slectedEntity;
    Activity activity;
    BrandSelct mBrandSelct;
    /**
     * A value of -1 means nothing is picked yet, and confirm checks for it before indexing
     * brandList.
     */
    int mPosition=-1;

    public ProductBrandBox(Context context, int theme, boolean canCancel) {
        super(context, R.layout.pop_grid, canCancel);
        setSize(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setBrandSelctListener(BrandSelct mBrandSelct){
        this.mBrandSelct=mBrandSelct;
    }

    /**
     * Only this constructor calls initView, so only a box built this way has its grid, list and
     * activity filled in.
     */
    public ProductBrandBox(Activity activity, ArrayList<BrandsListEntity> brandList) {
        this(activity, 0,true);
        this.activity=activity;
        this.brandList=brandList;
        initView();
    }

    public ProductBrandBox(Context context, int theme) {
        this(context, theme, true);
    }

    private void initView() {
        mBrandAdapter = new BrandPopAdapter(context, brandList);
        findViewById(R.id.pow_grid_title).setVisibility(View.GONE);
        pop_grid = (GridView) findViewById(R.id.pop_grid);
        pop_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mPosition=position;
                // Clears the flag on every other entry so that exactly one brand shows as picked.
                // For example, tapping position 2 in a list of 5 leaves only index 2 set to true.
                for (int i=0;i<brandList.size();i++){
                    if (i==position){
                        brandList.get(i).setClick(true);
                    }else {
                        brandList.get(i).setClick(false);
                    }
                }
                mBrandAdapter.notifyDataSetChanged();
            }
        });
        pop_grid.setVisibility(View.VISIBLE);
        pop_grid.setNumColumns(3);
        pop_grid.setAdapter(mBrandAdapter);
        slectedEntity= new BrandsListEntity();
        findViewById(R.id.pop_grid_cancel).setOnClickListener(this);
        findViewById(R.id.pop_grid_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pop_grid_cancel:
                dismiss();
                break;
            case R.id.pop_grid_confirm:
                if (mPosition==-1){
                    ToastUtils.showLongToast(activity,"您需要选择一种品牌");
                }else {
                    slectedEntity=brandList.get(mPosition);
                    // The listener must have been set through setBrandSelctListener before the
                    // user confirms, because it is called without a null check.
                    mBrandSelct.brandSelctEntity(slectedEntity);
                    dismiss();
                }
                break;
        }
    }

    public interface BrandSelct{
        void brandSelctEntity(BrandsListEntity entity);
    }
}
