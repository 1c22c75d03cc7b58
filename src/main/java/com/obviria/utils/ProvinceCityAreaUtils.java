package com.obviria.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.obviria.content.global.GlobalCons;
import com.obviria.content.global.entity.AddressEntity;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Province, city and district names and codes from assets/province.json.
 * getProvinceItems() starts with a "热门城市" group (GlobalCons.hot_citys with their districts),
 * followed by the provinces; the lookups by name only search the provinces.
 */
public class ProvinceCityAreaUtils {
    private static final String FILE_NAME = "province.json";

    private ArrayList<AddressEntity> provinceItems = new ArrayList<>();
    private ArrayList<AddressEntity> provinces = new ArrayList<>();

    public void initProvinceCity(Context context) {
        JsonArray real;
        try (Reader reader = new InputStreamReader(context.getAssets().open(FILE_NAME), StandardCharsets.UTF_8)) {
            real = JsonParser.parseReader(reader).getAsJsonArray();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read assets/" + FILE_NAME, e);
        }

        JsonArray hotCities = new JsonArray();
        for (int i = 0; i < GlobalCons.hot_citys.length; i++) {
            JsonObject city = new JsonObject();
            city.addProperty("name", GlobalCons.hot_citys[i]);
            city.addProperty("code", GlobalCons.hot_city_codes[i]);
            city.add("sub", districtsOf(real, GlobalCons.hot_city_codes[i]));
            hotCities.add(city);
        }
        JsonObject hot = new JsonObject();
        hot.addProperty("name", "热门城市");
        hot.add("sub", hotCities);

        JsonArray all = new JsonArray();
        all.add(hot);
        all.addAll(real);
        // Parsed from the tree, so the hot group's cities and districts are objects of their own.
        provinceItems = new Gson().fromJson(all, new TypeToken<ArrayList<AddressEntity>>() {
        }.getType());
        provinces = new ArrayList<>(provinceItems.subList(1, provinceItems.size()));
    }

    private static JsonArray districtsOf(JsonArray real, String cityCode) {
        for (JsonElement province : real) {
            for (JsonElement city : province.getAsJsonObject().getAsJsonArray("sub")) {
                JsonObject c = city.getAsJsonObject();
                if (cityCode.equals(c.get("code").getAsString())) {
                    return c.getAsJsonArray("sub");
                }
            }
        }
        return new JsonArray();
    }

    public ArrayList<AddressEntity> getProvinceItems() {
        return provinceItems;
    }

    /**
     * The code of the province with this name; a shortened name such as "北京" finds "北京市".
     * "" when none matches.
     */
    public String getProvinceCode(String name) {
        if (name == null || name.isEmpty()) {
            return "";
        }
        for (AddressEntity province : provinces) {
            if (name.equals(province.getName())) {
                return String.valueOf(province.getCode());
            }
        }
        for (AddressEntity province : provinces) {
            if (province.getName().startsWith(name)) {
                return String.valueOf(province.getCode());
            }
        }
        return "";
    }

    /**
     * The code of the city with this name, "" when none matches.
     */
    public String getCityCode(String name) {
        for (AddressEntity province : provinces) {
            for (AddressEntity.SubBeanX city : province.getSub()) {
                if (city.getName().equals(name)) {
                    return city.getCode();
                }
            }
        }
        return "";
    }

    /**
     * The province name that comes first in a free-text address, "" when it names none.
     */
    public String getProvinceNameByStr(String address) {
        String found = "";
        int at = Integer.MAX_VALUE;
        if (address != null) {
            for (AddressEntity province : provinces) {
                int i = address.indexOf(province.getName());
                if (i >= 0 && i < at) {
                    at = i;
                    found = province.getName();
                }
            }
        }
        return found;
    }

    /**
     * The city name that comes first in a free-text address, "" when it names none.
     */
    public String getCityNameByStr(String address) {
        String found = "";
        int at = Integer.MAX_VALUE;
        if (address != null) {
            for (AddressEntity province : provinces) {
                for (AddressEntity.SubBeanX city : province.getSub()) {
                    int i = address.indexOf(city.getName());
                    if (i >= 0 && i < at) {
                        at = i;
                        found = city.getName();
                    }
                }
            }
        }
        return found;
    }
}
