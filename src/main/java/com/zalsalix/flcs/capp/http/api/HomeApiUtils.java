/*
 * Builds request bodies for the car listing, banner, consultation and integral-shop endpoints and
 * sends each through ApiRequest.ins().post, passing the caller's BaseJsonRes on unchanged. Every
 * method except setConsultation sends an outer object whose single "data" field carries the
 * parameters. Parameterless calls set that field to a string rather than a nested object. Address
 * and order writes go to /shoporderw paths and integral reads to /shoporder.
 */
package com.zalsalix.flcs.capp.http.api;

import android.net.Uri;

import com.zalsalix.flcs.capp.App;
import com.zalsalix.flcs.capp.http.ApiRequest;
import com.zalsalix.flcs.capp.http.BaseJsonRes;
import com.zalsalix.flcs.capp.utils.L;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页---车型选车接口管理
 */
public class HomeApiUtils {
    /**
     * 根据城市查询车型列表
     * @param cityCode
     * @param pageNum
     * @param pageSize
     * @param callback
     */
    public static void getCarPageList(String cityCode, int pageNum, int pageSize, BaseJsonRes callback) {
        String url = App.getBASE_URL() + "/zalsalix/capi/commodityQuery/car/page/list";
        L.e("HomeApiUtils----首页和选车页车型列表(分页)url=" + url);
        // Example: cityCode "c1", page 1, size 10 gives
        // {"data":{"cityId":"c1","pageNum":1,"pageSize":10}}. The city code goes out under
        // "cityId", and the page values stay JSON numbers.
        JSONObject object = new JSONObject();
        JSONObject data = null;
        try {
            data = new JSONObject();
            data.put("cityId", cityCode);
            data.put("pageNum", pageNum);
            data.put("pageSize", pageSize);
            object.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // post attaches the session stored under Constants.SESSION, so these calls send whatever
        // session was saved before them.
        ApiRequest.ins().post(url, object.toString(), callback);
    }

    /**
     * 查询轮播图列表
     * @param callback
     */
    public static void getCarBannerList(BaseJsonRes callback) {
        String url = App.getBASE_URL() + "/zalsalix/capi/commodityQuery/car/banner/list";
        L.e("HomeApiUtils----轮播图列表=" + url);
        JSONObject object = new JSONObject();
        try {
            // "{}" is put as a string, so the body is exactly {"data":"{}"}, not {"data":{}}.
            object.put("data", "{}");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest.ins().post(url, object.toString(), callback);
    }

    /**
     * 选车页查询轮播图
     * @param callback
     */
    public static void getSelectCarBannerList(BaseJsonRes callback) {
        // Same body as getCarBannerList; only the selectcar/banners path differs.
        String url = App.getBASE_URL() + "/zalsalix/capi/commodityQuery/car/selectcar/banners";
        L.e("HomeApiUtils----轮播图列表=" + url);
        JSONObject object = new JSONObject();
        try {
            object.put("data", "{}");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest.ins().post(url, object.toString(), callback);
    }

    /**
     * 查询车型和品牌列表
     * @param callback
     */
    public static void getCarBrandList(BaseJsonRes callback) {
        String url = App.getBASE_URL() + "/zalsalix/capi/commodityQuery/product/brand/list";
        L.e("HomeApiUtils----品牌选车列表=" + url);
        JSONObject object = new JSONObject();
        try {
            object.put("data", "{}");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest.ins().post(url, object.toString(), callback);
    }

    /**
     * 查询每月推荐
     * @param callback
     */
    public static void getMonthSuggest(BaseJsonRes callback) {
        // Body identical to the banner calls, so the server tells these requests apart by path
        // alone.
        String url = App.getBASE_URL() + "/zalsalix/capi/commodityQuery/car/month/suggest";
        L.e("HomeApiUtils----每月推荐=" + url);
        JSONObject object = new JSONObject();
        try {
            object.put("data", "{}");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest.ins().post(url, object.toString(), callback);
    }

    /**
     * 立即咨询
     * @param channelId
     * @param carInformationId
     * @param mobile
     * @param name
     * @param callback
     */
    public static void setConsultation(String channelId, String carInformationId, String mobile,String name,BaseJsonRes callback) {
        // The only path in this class without the /zalsalix/capi prefix. Uri.encode escapes each
        // value, e.g. name "A B" goes as A%20B. Uri.encode returns null for a null value, which
        // the concatenation turns into the text "null".
        String url = App.getBASE_URL() + "/consultation/channel";
        L.e("HomeApiUtils----立即咨询=" + url);
        JSONObject object = new JSONObject();
        JSONObject data = null;
        try {
            data = new JSONObject();
            data.put("channelId", channelId);
            data.put("carInformationId", carInformationId);
            data.put("mobile", mobile);
            data.put("name", name);
            object.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The request carries the four values in the query string, URL-encoded, and the body is an
        // empty string.
        ApiRequest.ins().post(url + "?channelId=" + Uri.encode(channelId) + "&carInformationId=" + Uri.encode(carInformationId) + "&mobile=" + Uri.encode(mobile)
                + "&name=" + Uri.encode(name), "", callback);
    }

    /**
     * 查询积分商品列表
     * @param callback
     */
    public static void getShopGoodsList(BaseJsonRes callback) {
        String url = App.getBASE_URL() + "/zalsalix/capi/shoporder/integral/goods/list";
        L.e("HomeApiUtils----积分商品列表=" + url);
        JSONObject object = new JSONObject();
        try {
            object.put("data", "{}");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest.ins().post(url, object.toString(), callback);
    }

    /**
     * 查询用户收货地址列表
     * @param callback
     */
    public static void getShopSelectAdressList(BaseJsonRes callback) {
        String url = App.getBASE_URL() + "/zalsalix/capi/shoporder/integral/user/address/list";
        L.e("HomeApiUtils----查询用户收货地址列表=" + url);
        JSONObject object = new JSONObject();
        try {
            object.put("data", "{}");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest.ins().post(url, object.toString(), callback);
    }

    /**
     * 新增用户收货地址
     * @param data
     * @param callback
     */
    public static void setShopAddressAdd(JSONObject data, BaseJsonRes callback) {
        // data is nested as an object, so the caller's fields appear under "data". A null data is
        // dropped by JSONObject.put and the body becomes {}.
        String url = App.getBASE_URL() + "/zalsalix/capi/shoporderw/integral/add/address";
        L.e("HomeApiUtils----新增收货地址=" + url);
        JSONObject object = new JSONObject();
        try {
            object.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest.ins().post(url, object.toString(), callback);
    }


    /**
     * 编辑用户收货地址
     * @param data
     * @param callback
     */
    public static void editShopAddressAdd(JSONObject data, BaseJsonRes callback) {
        // Same wrapping as setShopAddressAdd; only the update path differs.
        String url = App.getBASE_URL() + "/zalsalix/capi/shoporderw/integral/update/address";
        L.e("HomeApiUtils----编辑收货地址=" + url);
        JSONObject object = new JSONObject();
        try {
            object.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest.ins().post(url, object.toString(), callback);
    }

    /**
     * 删除收货地址
     * @param data
     * @param callback
     */
    public static void delectShopAddressAdd(String data, BaseJsonRes callback) {
        // Here data is a String, so it is sent as a JSON string value, e.g. "a7" gives
        // {"data":"a7"}, not as an object.
        String url = App.getBASE_URL() + "/zalsalix/capi/shoporderw/integral/del/address";
        L.e("HomeApiUtils----删除收货地址=" + url);
        JSONObject object = new JSONObject();
        try {
            object.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest.ins().post(url, object.toString(), callback);
    }

    /**
     * 查询用户总积分
     * @param callback
     */
    public static void getUserJifen(BaseJsonRes callback) {
        // Sends the same string-valued "data" body as the other parameterless reads.
        String url = App.getBASE_URL() + "/zalsalix/capi/shoporder/integral/userpoint";
        L.e("HomeApiUtils----用户总积分查询=" + url);
        JSONObject object = new JSONObject();
        try {
            object.put("data", "{}");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest.ins().post(url, object.toString(), callback);
    }

    /**
     * 获取订单列表兑换记录
     * @param pageNum
     * @param pageSize
     * @param callback
     */
    public static void getGoodsHistory(int pageNum, int pageSize, BaseJsonRes callback) {
        String url = App.getBASE_URL() + "/zalsalix/capi/shoporder/integral/order/list";
        L.e("HomeApiUtils----获取订单列表兑换记录=" + url);
        JSONObject object = new JSONObject();
        JSONObject data = null;
        // Paging goes inside data as numbers, e.g. page 2 and size 20 give
        // {"data":{"pageNum":2,"pageSize":20}}.
        try {
            data = new JSONObject();
            data.put("pageNum", pageNum);
            data.put("pageSize", pageSize);
            object.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest.ins().post(url, object.toString(), callback);
    }

    /**
     * 积分明细
     * @param pageNum
     * @param pageSize
     * @param callback
     */
    public static void getShopJifenInfo(int pageNum, int pageSize, BaseJsonRes callback) {
        // Same body shape as getGoodsHistory; only the page/list path differs.
        String url = App.getBASE_URL() + "/zalsalix/capi/shoporder/integral/page/list";
        L.e("HomeApiUtils----积分明细=" + url);
        JSONObject object = new JSONObject();
        JSONObject data = null;
        try {
            data = new JSONObject();
            data.put("pageNum", pageNum);
            data.put("pageSize", pageSize);
            object.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest.ins().post(url, object.toString(), callback);
    }


    /**
     * 兑换(生成订单)
     * @param goodsIds
     * @param addressInfoId
     * @param callback
     */
    public static void setShopOrder(JSONArray goodsIds, String addressInfoId, BaseJsonRes callback) {
        String url = App.getBASE_URL() + "/zalsalix/capi/shoporderw/credit/order/add";
        L.e("HomeApiUtils----兑换(生成订单)=" + url);
        JSONObject object = new JSONObject();
        JSONObject data = null;
        try {
            // goodsIds is nested as a JSON array and orderType is always the string "1", e.g.
            // {"data":{"goodsIds":["g1"],"addressInfoId":"a1","orderType":"1"}}.
            data = new JSONObject();
            data.put("goodsIds", goodsIds);
            data.put("addressInfoId", addressInfoId);
            data.put("orderType", "1");
            object.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest.ins().post(url, object.toString(), callback);
    }
}
