/*
 * Builds a three-level region picker: initCityDialog reloads the singleton's three parallel lists
 * from the cache through loadCityData, hands them to the picker, and the confirm callback writes
 * the chosen ids into static fields and the names into the given TextView. The lists and static
 * fields are shared by every caller, so building a second picker replaces the rows the first one
 * shows. initCityDialog must run before pvOptions.show(), or pvOptions is null.
 */
package com.zalsalix.flcs.capp.utils;

import android.content.Context;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.zalsalix.flcs.capp.bean.ProvinceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Province / city / county picker over the city tree that WelcomeActivity caches in ACache under
 * "CM_CityData": a JSON array of provinces {id, name, children: [cities {id, name, children:
 * [counties {id, name}]}]}, turned into three levels of ProvinceBean rows. A province without
 * cities, or a city without counties, stands in for its own missing level, so the text is always
 * three names.
 */
public class CityUtils {

    /**
     * The cache key must match the one the writer of the city tree uses; a mismatch leaves the
     * picker with no rows rather than failing.
     */
    public static final String CACHE_KEY = "CM_CityData";

    /**
     * Built by initCityDialog; show() opens the picker.
     */
    public static OptionsPickerView<ProvinceBean> pvOptions;
    /**
     * Ids of the last chosen province, city and county.
     */
    public static String provincedselecteId;
    /**
     * Static and null until the first confirm; any later confirm from any screen overwrites them,
     * so read them right after the callback.
     */
    public static String cityselecteId;
    public static String countryselecteId;

    private static CityUtils instance;

    /**
     * Parallel lists: cities.get(i) belongs to provinces.get(i), and counties.get(i).get(j)
     * belongs to cities.get(i).get(j); the picker relies on these indices lining up.
     */
    private final List<ProvinceBean> provinces = new ArrayList<>();
    private final List<List<ProvinceBean>> cities = new ArrayList<>();
    private final List<List<List<ProvinceBean>>> counties = new ArrayList<>();

    public static synchronized CityUtils getInstance() {
        if (instance == null) {
            instance = new CityUtils();
        }
        return instance;
    }

    /**
     * Builds pvOptions from the cached city list. Confirming a choice stores the three ids and
     * writes "province city county" into textView.
     */
    public void initCityDialog(Context context, final TextView textView) {
        // Reloads on every call, so a newer cache is picked up; earlier pickers hold the same list
        // objects and see the new rows as well.
        loadCityData(context);
        pvOptions = new OptionsPickerBuilder(context, (options1, options2, options3, v) -> {
            // With no cached data the lists are empty and the picker has no rows; this guard then
            // returns without touching the ids or the text.
            if (options1 >= provinces.size()) {
                return;
            }
            ProvinceBean province = provinces.get(options1);
            // orSelf guarantees at least one city per province and one county per city, so these
            // gets stay in range for any indices the picker offers.
            ProvinceBean city = cities.get(options1).get(options2);
            ProvinceBean county = counties.get(options1).get(options2).get(options3);
            provincedselecteId = province.getId();
            cityselecteId = city.getId();
            countryselecteId = county.getId();
            // E.g. a province without cities writes its own name three times, and its id into all
            // three id fields.
            textView.setText(province.getName() + " " + city.getName() + " " + county.getName());
        }).setTitleText("选择所在地区").build();
        pvOptions.setPicker(provinces, cities, counties);
    }

    private void loadCityData(Context context) {
        // Cleared first, so a failed or empty load leaves an empty picker rather than stale rows.
        provinces.clear();
        cities.clear();
        counties.clear();
        JSONArray tree = null;
        String json = ACache.get(context).getAsString(CACHE_KEY);
        if (!StringUtils.isEmpty(json)) {
            try {
                // Any parse error is logged and treated like no data at all.
                tree = JSON.parseArray(json);
            } catch (Exception e) {
                L.e("城市数据解析失败:" + e.getMessage());
            }
        }
        if (tree == null) {
            return;
        }
        for (int i = 0; i < tree.size(); i++) {
            JSONObject p = tree.getJSONObject(i);
            ProvinceBean province = bean(p, null, null);
            List<ProvinceBean> cityList = new ArrayList<>();
            List<List<ProvinceBean>> countyLists = new ArrayList<>();
            JSONArray cityNodes = children(p);
            for (int j = 0; j < cityNodes.size(); j++) {
                JSONObject c = cityNodes.getJSONObject(j);
                // Cities carry their province id; counties below carry both the province and the
                // city id.
                ProvinceBean city = bean(c, province.getId(), null);
                List<ProvinceBean> countyList = new ArrayList<>();
                JSONArray countyNodes = children(c);
                for (int k = 0; k < countyNodes.size(); k++) {
                    countyList.add(bean(countyNodes.getJSONObject(k), province.getId(), city.getId()));
                }
                cityList.add(city);
                // A city with no counties gets a one-row county list holding the city itself,
                // whose id then becomes countryselecteId.
                countyLists.add(orSelf(countyList, city));
            }
            if (cityList.isEmpty()) {
                // The province stands in as its own only city and, through orSelf, as its only
                // county.
                cityList.add(province);
                countyLists.add(orSelf(null, province));
            }
            provinces.add(province);
            cities.add(cityList);
            counties.add(countyLists);
        }
    }

    private static JSONArray children(JSONObject node) {
        // A missing "children" key becomes an empty array, so leaf nodes need no special case.
        JSONArray list = node.getJSONArray("children");
        return list == null ? new JSONArray() : list;
    }

    private static ProvinceBean bean(JSONObject node, String provinceId, String cityId) {
        ProvinceBean bean = new ProvinceBean();
        // A missing "id" or "name" stays null, and a null name shows as "null" in the joined text.
        bean.setId(node.getString("id"));
        bean.setName(node.getString("name"));
        bean.setProvinceId(provinceId);
        bean.setCityId(cityId);
        return bean;
    }

    private static List<ProvinceBean> orSelf(List<ProvinceBean> list, ProvinceBean self) {
        // Returns the given list unchanged when it has rows; otherwise it returns a new one-item
        // list holding self.
        if (list == null || list.isEmpty()) {
            List<ProvinceBean> one = new ArrayList<>();
            one.add(self);
            return one;
        }
        return list;
    }
}
