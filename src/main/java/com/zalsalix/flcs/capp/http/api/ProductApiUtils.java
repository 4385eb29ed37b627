/*
 * Fetches dictionary and city reference data, each keyed by a version number. Both post
 * {"data":...} through ApiRequest.ins(). getInitData nests the version as {"data":{"version":n}},
 * while getCityData sends it bare as {"data":n}.
 */
package com.zalsalix.flcs.capp.http.api;

import com.zalsalix.flcs.capp.App;
import com.zalsalix.flcs.capp.http.ApiRequest;
import com.zalsalix.flcs.capp.http.BaseJsonRes;
import com.zalsalix.flcs.capp.utils.L;

import org.json.JSONObject;

public class ProductApiUtils {
    //查询初始化数据字典表


    public static void getInitData(int version,BaseJsonRes res) {
        String url = App.getBASE_URL()+"/zalsalix/capi/dc/query/cache/data";
        try {
            JSONObject obj = new JSONObject();

            JSONObject data = new JSONObject();
            data.put("version",version);
            obj.put("data",data);
            L.e("请求字典表参数="+obj);
            // The post is inside the try, so if building the JSON throws, no request is made and
            // res is never called.
            ApiRequest.ins().post(url,obj.toString(),res);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //查询城市信息数据

    public static void getCityData(int version,BaseJsonRes res) {
        String url = App.getBASE_URL()+"/zalsalix/capi/dc/app/cities";
        try {
            JSONObject obj = new JSONObject();

            // The int version is the direct value of "data"; version 5 gives {"data":5}.
            obj.put("data",version);
            L.e("请求城市信息数据参数="+obj);
            ApiRequest.ins().post(url,obj.toString(),res);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
