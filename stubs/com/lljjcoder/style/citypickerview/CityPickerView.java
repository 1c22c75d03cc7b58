/*
 * Shows a bottom dialog of three linked lists whose picked positions are kept in the index fields;
 * each show resets all three, and a click in a list resets the ones to its right. On confirm,
 * those positions are turned into names.
 */
package com.lljjcoder.style.citypickerview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the city picker library's picker: a dialog at the bottom of the screen with three
 * lists, province, city and district, read from the app's assets/province.json
 * ([{name,code,sub:[{name,code,sub:[{name,code}]}]}]). Picking a province or city refills the lists
 * to its right with the first entry picked. "确定" reports the pick to the listener's onSelected,
 * "取消" (or back) calls onCancel.
 */
public class CityPickerView {

    /** One entry of the data file at any level. */
    private static class Area {
        String name;
        List<Area> sub;
    }

    private Context context;
    private OnCityItemClickListener listener;
    private List<Area> provinces;
    private int provinceIndex;
    private int cityIndex;
    private int districtIndex;

    public void init(Context context) {
        this.context = context;
    }

    /** The screens pass the default configuration, which is the only one the stand-in has. */
    public void setConfig(CityConfig config) {
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public void showCityPicker() {
        if (provinces == null) {
            provinces = load(context);
        }
        provinceIndex = 0;
        cityIndex = 0;
        districtIndex = 0;
        float density = context.getResources().getDisplayMetrics().density;

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = barText("取消", Color.GRAY, density);
        TextView title = barText("选择地区", Color.BLACK, density);
        title.setGravity(Gravity.CENTER);
        TextView confirm = barText("确定", 0xff41b1ff, density);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(confirm);
        root.addView(bar);

        LinearLayout lists = new LinearLayout(context);
        final ListView provinceList = newList(lists);
        final ListView cityList = newList(lists);
        final ListView districtList = newList(lists);
        root.addView(lists, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (240 * density)));

        fill(provinceList, provinces);
        fill(cityList, cities());
        fill(districtList, districts());
        provinceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                provinceIndex = position;
                cityIndex = 0;
                districtIndex = 0;
                fill(cityList, cities());
                fill(districtList, districts());
            }
        });
        cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                cityIndex = position;
                districtIndex = 0;
                fill(districtList, districts());
            }
        });
        districtList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                districtIndex = position;
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onSelected(new ProvinceBean(nameAt(provinces, provinceIndex)),
                            new CityBean(nameAt(cities(), cityIndex)),
                            new DistrictBean(nameAt(districts(), districtIndex)));
                }
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    private List<Area> cities() {
        return subOf(provinces, provinceIndex);
    }

    private List<Area> districts() {
        return subOf(cities(), cityIndex);
    }

    private static List<Area> subOf(List<Area> areas, int index) {
        if (index >= areas.size() || areas.get(index).sub == null) {
            return Collections.emptyList();
        }
        return areas.get(index).sub;
    }

    private static String nameAt(List<Area> areas, int index) {
        return index < areas.size() ? areas.get(index).name : "";
    }

    private TextView barText(String text, int color, float density) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(16);
        int pad = (int) (14 * density);
        tv.setPadding(pad, pad, pad, pad);
        return tv;
    }

    private ListView newList(LinearLayout parent) {
        ListView list = new ListView(context);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        parent.addView(list, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        return list;
    }

    /** Shows the names with the first one picked. */
    private void fill(ListView list, List<Area> areas) {
        List<String> names = new ArrayList<>();
        for (Area area : areas) {
            names.add(area.name);
        }
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_activated_1, names));
        if (!names.isEmpty()) {
            list.setItemChecked(0, true);
        }
    }

    private static List<Area> load(Context context) {
        // This stub reads the areas from the app's own assets/province.json, unlike the library,
        // which ships its own city data.
        try (Reader reader = new InputStreamReader(context.getAssets().open("province.json"), StandardCharsets.UTF_8)) {
            Area[] areas = new Gson().fromJson(reader, Area[].class);
            return areas == null ? new ArrayList<Area>() : Arrays.asList(areas);
        } catch (IOException e) {
            throw new IllegalStateException("assets/province.json cannot be read", e);
        }
    }
}
