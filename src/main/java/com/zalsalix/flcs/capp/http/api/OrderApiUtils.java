/*
 * Sends order and repayment-plan queries to the backend. Each static method joins
 * App.getBASE_URL() with a fixed path and logs the URL through L.e. It wraps its arguments in a
 * JSON object under the key "data" and hands the string to the shared ApiRequest.ins().post, which
 * reports the reply to the caller's BaseJsonRes. No state is kept between calls, so they can be
 * made in any order.
 */
package com.zalsalix.flcs.capp.http.api;

import com.zalsalix.flcs.capp.App;
import com.zalsalix.flcs.capp.http.ApiRequest;
import com.zalsalix.flcs.capp.http.BaseJsonRes;
import com.zalsalix.flcs.capp.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderApiUtils {

    /**
     * 个人页 -- 查询订单
     */
    public static void getProfileOrder(BaseJsonRes res) {
        String url = App.getBASE_URL() + "/zalsalix/auth/api/bsw/shop/trade/list";
        L.e("个人页 订单url " + url);
        JSONObject obj = new JSONObject();
        try {
            // The list query takes no filter, so "data" is always an empty string and the body is
            // {"data":""}.
            obj.put("data", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The post sits outside the try block, so it runs even if put threw, and then sends
        // whatever obj holds at that point.
        ApiRequest.ins().post(url, obj.toString(), res);
    }

    /**
     * 订单详情 -- 店铺信息
     */
    public static void getDetailStore(String id,BaseJsonRes res) {
        String url = App.getBASE_URL() + "/zalsalix/auth/api/bsw/shop/trade/detail/channel";
        L.e("订单详情 店铺信息url " + url);
        JSONObject obj = new JSONObject();
        try {
            // The id is the bare value of "data", so id "123" gives the body {"data":"123"}; the
            // user and car detail calls below build their bodies the same way.
            obj.put("data", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest.ins().post(url, obj.toString(), res);
    }
    /**
     * 订单详情 -- 用户信息
     */
    public static void getDetailUser(String id,BaseJsonRes res) {
        String url = App.getBASE_URL() + "/zalsalix/auth/api/bsw/shop/trade/detail/customer";
        L.e("订单详情 用户信息url " + url);
        JSONObject obj = new JSONObject();
        try {
            obj.put("data", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest.ins().post(url, obj.toString(), res);
    }
    /**
     * 订单详情 -- 车型信息和合同信息
     */
    public static void getDetailContract(String id,BaseJsonRes res) {
        String url = App.getBASE_URL() + "/zalsalix/auth/api/bsw/shop/trade/detail/car";
        L.e("订单详情 车型信息和合同信息url " + url);
        JSONObject obj = new JSONObject();
        try {
            obj.put("data", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest.ins().post(url, obj.toString(), res);
    }

    /**
     * 还款计划详情
     */
    public static void getPayBackPlan(String from,String length ,String id,BaseJsonRes res) {
        String url = App.getBASE_URL() + "/zalsalix/auth/api/ba/shop/repay/detail/info";
        L.e("订单详情 车型信息和合同信息url " + url);
        JSONObject obj = new JSONObject();
        try {
            // The paging values are nested in their own object, and length is sent under the key
            // "end". For example, from "0", length "10" and id "A1" give
            // {"data":{"from":"0","end":"10","id":"A1"}}, with every value a string.
            JSONObject data=new JSONObject();
            data.put("from",from);
            data.put("end",length);
            data.put("id",id);
            obj.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest.ins().post(url, obj.toString(), res);
    }

    /** 剩余应还部分 */
    public static void getPayBackPlanTotal(String id,BaseJsonRes res) {
        // This calls the "left" path with the same id-only body as the detail calls, unlike
        // getPayBackPlan's nested paging object.
        String url = App.getBASE_URL() + "/zalsalix/auth/api/ba/shop/repay/detail/left";
        L.e("剩余应还部分url " + url);
        JSONObject obj = new JSONObject();
        try {
            obj.put("data", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest.ins().post(url, obj.toString(), res);
    }
}
