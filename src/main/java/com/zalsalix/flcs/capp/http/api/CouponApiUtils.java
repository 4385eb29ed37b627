/*
 * Wraps the server's coupon endpoints. Each method appends its path to App.getBASE_URL(), logs the
 * URL and sends a JSON body through ApiRequest.ins().post, which adds the type, version and
 * session headers. The reply goes straight to the given BaseJsonRes. Two methods build the body
 * from a single id; the other three send a caller-built JSONObject unchanged.
 */
package com.zalsalix.flcs.capp.http.api;

import com.zalsalix.flcs.capp.App;
import com.zalsalix.flcs.capp.http.ApiRequest;
import com.zalsalix.flcs.capp.http.BaseJsonRes;
import com.zalsalix.flcs.capp.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Coupon endpoints. Bodies are flat JSON objects, not wrapped in "data" as in HomeApiUtils, and
 * the paths have no "/zalsalix/capi" prefix.
 */
public class CouponApiUtils {

    /**
     * 优惠券--根据卡券CODEID获取卡券详情
     *
     * @param couponCodeId
     * @param listRes
     */
    public static void getCouponQuery(String couponCodeId, BaseJsonRes listRes) {
        String url = App.getBASE_URL() + "/couponQuery/getByCouponCodeId";
        L.e("优惠券——优惠券详情url=" + url);
        // Example: id "c9" gives {"couponCodeId":"c9"}. JSONObject.put drops a null value, leaving
        // {}. The catch only prints, and the call below still sends whatever was built.
        JSONObject object = new JSONObject();
        try {
            object.put("couponCodeId", couponCodeId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest.ins().post(url, object.toString(), listRes);
    }

    /**
     * 优惠券--我的卡券列表
     *
     * @param jsonObject
     * @param listRes
     */
    public static void getMycouponCode(JSONObject jsonObject, BaseJsonRes listRes) {
        // jsonObject must be non-null; it is serialized as it stands, so every field is the
        // caller's choice.
        String url = App.getBASE_URL() + "/couponQuery/getMycouponCode";
        L.e("优惠券——我的卡券url=" + url);
        ApiRequest.ins().post(url, jsonObject.toString(), listRes);
    }

    /**
     * 优惠券--可用优惠券
     *
     * @param jsonObject
     * @param listRes
     */
    public static void getAvailableCoupons(JSONObject jsonObject, BaseJsonRes listRes) {
        String url = App.getBASE_URL() + "/couponQuery/getAvailableCoupons";
        L.e("优惠券——我的卡券url=" + url);
        ApiRequest.ins().post(url, jsonObject.toString(), listRes);
    }

    /**
     * 优惠券--领取优惠券
     *
     * @param jsonObject
     * @param listRes
     */
    public static void receiveCoupon(JSONObject jsonObject, BaseJsonRes listRes) {
        // Unlike the other four calls, this one goes to /coupon rather than /couponQuery.
        String url = App.getBASE_URL() + "/coupon/receiveCoupon";
        L.e("优惠券——我的卡券url=" + url);
        ApiRequest.ins().post(url, jsonObject.toString(), listRes);
    }

    /**
     * 优惠券--根据卡券查询车型列表
     *
     * @param couponId
     * @param listRes
     */
    public static void getCarByCoupon(String couponId, BaseJsonRes listRes) {
        String url = App.getBASE_URL() + "/couponQuery/getCarByCouponId";
        L.e("根据券查询车型列表url=" + url);
        // Same single-field body as getCouponQuery, keyed "couponId" this time, e.g.
        // {"couponId":"k1"}.
        JSONObject object = new JSONObject();
        try {
            object.put("couponId", couponId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest.ins().post(url, object.toString(), listRes);
    }
}
