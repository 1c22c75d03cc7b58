/*
 * Lets the user pick a device brand and model and returns the choice to the calling activity. It
 * fetches entries from one of two endpoints, chosen by the "istype" extra, then sorts them by
 * brand letter. It lists each brand once and shows the models of the selected brand as clickable
 * chips, starting with the first brand. Tapping a chip sets RESULT_OK with "type", "brand" and
 * "dev" extras and finishes.
 */
package com.obviria.content.weixiufabu;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.obviria.R;
import com.obviria.base.BaseActivity;
import com.obviria.content.weixiufabu.adapter.PinpaiAdapter;
import com.obviria.content.weixiufabu.entity.PinpaiEntity;
import com.obviria.http.BaseHttp;
import com.obviria.http.demo.ListSuccessEntity;
import com.obviria.utils.UIUtils;
import com.obviria.view.AutoWrapLineLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class PinPaiActivity extends BaseActivity {
    AutoWrapLineLayout autoWrapLineLayout;
    ListView listView;
    PinpaiAdapter pinpaiAdapter;
    /**
     * One entry per brand, backing the list adapter. getPinPaiList fills it in place, then
     * notifyDataSetChanged is called.
     */
    ArrayList<PinpaiEntity> pinpaiList;
    /**
     * Every entry from the response, sorted by brand letter. Null until a response arrives; the
     * list has no rows to click before then.
     */
    ArrayList<PinpaiEntity> allList;
    /**
     * Overwritten in initEvent by the "status" extra, which is null if the caller did not supply
     * it.
     */
    String type="1";
    boolean isType=false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.pinpai_activity);
        super.onCreate(savedInstanceState);
        initBlueBar();
    }

    @Override
    protected void initView() {
        initTitle("品牌型号");
        listView= (ListView) findViewById(R.id.pinpai_listview);
        autoWrapLineLayout= (AutoWrapLineLayout) findViewById(R.id.pinpai_autotv);
    }

    @Override
    protected void initEvent() {
        isType=getIntent().getBooleanExtra("istype",false);
        type=getIntent().getStringExtra("status");
        autoWrapLineLayout.removeAllViews();
        pinpaiList=new ArrayList<>();
        pinpaiAdapter=new PinpaiAdapter(this,pinpaiList);
        listView.setAdapter(pinpaiAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Clears the previous brand's chips first, so only models of the tapped brand
                // remain.
                autoWrapLineLayout.removeAllViews();
                // Records the tapped row in the adapter, then redraws the rows.
                pinpaiAdapter.setCurrentPosition(position);
                pinpaiAdapter.notifyDataSetChanged();
                // Scans every entry and makes a chip for each whose brand name equals the tapped
                // brand's.
                for(int i=0;i<allList.size();i++){
                    if(allList.get(i).getDevbrandname().equals(pinpaiList.get(position).getDevbrandname())){
                        final TextView textView = new TextView(PinPaiActivity.this);
                        textView.setText("    "+allList.get(i).getDevmodel()+"    ");
                        textView.setBackgroundResource(R.drawable.register_blue_round_bg);
                        textView.setPadding(0, UIUtils.getPixels(3.0F), 0, UIUtils.getPixels(3.0F));
                        // The tag holds the entry's index in allList, so the click handler reads
                        // that entry back; the entry at index 4 gets tag 4.
                        textView.setTag(i);
                        textView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent=new Intent();
                                // "type" joins brand and model with a dash; brand "B" and model
                                // "M" give "B-M".
                                intent.putExtra("type",allList.get((Integer)textView.getTag()).getDevbrandname()+"-"+allList.get((Integer)textView.getTag()).getDevmodel());
                                intent.putExtra("brand",allList.get((Integer)textView.getTag()).getDevbrandname());
                                intent.putExtra("dev",allList.get((Integer)textView.getTag()).getDevmodel());
                                setResult(RESULT_OK,intent);
                                finish();
                            }
                        });
                        autoWrapLineLayout.addView(textView);
                    }
                }
            }
        });
        // A loading dialog is shown before the request; both callbacks dismiss it.
        showDialog();
        // istype true queries by type, otherwise the plain brand list is used; both pass the
        // status value.
        if(isType){
            BaseHttp.getmInstance().getPinpaiByTypeList(type).enqueue(new Callback<ListSuccessEntity<PinpaiEntity>>() {
                @Override
                public void onResponse(Call<ListSuccessEntity<PinpaiEntity>> call, Response<ListSuccessEntity<PinpaiEntity>> response) {
                    // A null body is sent through onFailure with an HttpException, so errors and
                    // dialog dismissal are handled in one place.
                    if (response.body() == null) {
                        onFailure(call, new HttpException(response));
                        return;
                    }
                    allList=response.body().getRows();
                    getPinPaiList(allList);
                    pinpaiAdapter.notifyDataSetChanged();
                    cancleDialog();
                }

                @Override
                public void onFailure(Call<ListSuccessEntity<PinpaiEntity>> call, Throwable t) {
                    httpWrong(t);
                    cancleDialog();
                }
            });
        }else{
            BaseHttp.getmInstance().getPinpaiList(type).enqueue(new Callback<ListSuccessEntity<PinpaiEntity>>() {
                @Override
                public void onResponse(Call<ListSuccessEntity<PinpaiEntity>> call, Response<ListSuccessEntity<PinpaiEntity>> response) {
                    if (response.body() == null) {
                        onFailure(call, new HttpException(response));
                        return;
                    }
                    allList=response.body().getRows();
                    getPinPaiList(allList);
                    pinpaiAdapter.notifyDataSetChanged();
                    cancleDialog();
                }

                @Override
                public void onFailure(Call<ListSuccessEntity<PinpaiEntity>> call, Throwable t) {
                    httpWrong(t);
                    cancleDialog();
                }
            });
        }
    }

    /**
     * Sorts the given list in place, copies it into the per-brand list, drops repeated brand
     * names, then builds chips for the first brand. The comparison uses String.compareTo, so it
     * orders lexicographically and case-sensitively, and a null letter throws.
     */
    private void getPinPaiList(ArrayList<PinpaiEntity> allList) {
        Collections.sort(allList, new Comparator<PinpaiEntity>() {
            @Override
            public int compare(PinpaiEntity o1, PinpaiEntity o2) {
                return o1.getDevbrandletter().compareTo(o2.getDevbrandletter());
            }
        });
        pinpaiList.addAll(allList);
        // keep one entry per brand name
        for(int i=0;i<pinpaiList.size();i++){
            for(int j=0;j<pinpaiList.size();j++){
                if(i!=j){
                    if(pinpaiList.get(i).getDevbrandname().equals(pinpaiList.get(j).getDevbrandname())){
                        pinpaiList.remove(j);
                        j--;
                    }
                }
            }
        }

        // Needs at least one entry: with no rows, pinpaiList.get(0) throws.
        for(int i=0;i<allList.size();i++){
            if(allList.get(i).getDevbrandname().equals(pinpaiList.get(0).getDevbrandname())){
                final TextView textView = new TextView(this);
                textView.setText("    "+allList.get(i).getDevmodel()+"    ");
                textView.setBackgroundResource(R.drawable.register_blue_round_bg);
                textView.setPadding(0, UIUtils.getPixels(3.0F), 0, UIUtils.getPixels(3.0F));
                textView.setTag(i);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent();
                        intent.putExtra("type",allList.get((Integer)textView.getTag()).getDevbrandname()+"-"+allList.get((Integer)textView.getTag()).getDevmodel());
                        intent.putExtra("brand",allList.get((Integer)textView.getTag()).getDevbrandname());
                        intent.putExtra("dev",allList.get((Integer)textView.getTag()).getDevmodel());
                        setResult(RESULT_OK,intent);
                        finish();
                    }
                });
                autoWrapLineLayout.addView(textView);
            }
        }}

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }
}
