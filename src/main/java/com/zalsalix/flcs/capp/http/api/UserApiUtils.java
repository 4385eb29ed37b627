/*
 * Static helpers that send the app's account, profile, bank-card, message and third-party-login
 * calls to the server whose base address comes from App.getBASE_URL(). Each method appends a fixed
 * path to that base, builds a request body (usually an org.json JSONObject, sometimes an empty
 * string or a caller-supplied string), logs through L.e, and hands everything to the ApiRequest
 * singleton. sendCode and the bank-card calls use postCookie to forward a cookie and UniqueId;
 * every other call uses plain post. A JSONException from put is only printed, so the request still
 * goes out with whatever keys were set before it.
 */
package com.zalsalix.flcs.capp.http.api;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.zalsalix.flcs.capp.App;
import com.zalsalix.flcs.capp.http.ApiRequest;
import com.zalsalix.flcs.capp.http.BaseJsonRes;
import com.zalsalix.flcs.capp.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no fields and every method is static, so no method relies on another having run first. The
 * caller's BaseJsonRes is passed through to ApiRequest unchanged, and none of these methods return
 * anything.
 */
public class UserApiUtils {
    /**
     * 获取验证码
     *
     * @param mobile
     * @param smsType 短信类型，为0时不传
     * @param cookie  cookie
     * @param res
     */
    public static void sendCode(String mobile, int smsType, String cookie, String UniqueId,int xAxis, BaseJsonRes res) {
        L.e("发送验证码");
        String url = App.getBASE_URL() + "/app/sms/send";
        JSONObject data = new JSONObject();
        try {
            data.put("mobile", mobile);
            // A smsType of 0 leaves the key out of the body entirely. For example, mobile "138..."
            // with smsType 0 and xAxis 120 sends {"mobile":"138...","xAxis":120}, with no smsType.
            if(smsType!=0){
                data.put("smsType", smsType);
            }
            // Unlike smsType, xAxis is always written, even when it is 0.
            data.put("xAxis",xAxis);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // postCookie forwards the caller's cookie and UniqueId along with the body.
        ApiRequest.ins().postCookie(url, data.toString(), cookie, UniqueId, res);
    }


    /**
     * @param res 短信验证
     */
    public static void getShortMessageVerification(BaseJsonRes res) {
        String url = App.getBASE_URL() + "/zalsalix/capi/member/tk";
        L.e("短信验证——短信验证url=" + url);
        JSONObject data = new JSONObject();
        // toString on an empty org.json object gives "{}", so this call posts "{}". That differs
        // from selectloginsort, loginOut and getProfileInfo, which post an empty string.
        ApiRequest.ins().post(url, data.toString(), res);
    }

    /**
     * 滑动验证
     *
     * @param mobile 手机号
     * @param res
     */
    public static void getImageCode(String mobile, BaseJsonRes res) {
        String url = App.getBASE_URL() + "/zalsalix/capi/member/slibing/img";
        L.e("滑动验证——滑动验证url=" + url);
        JSONObject data = new JSONObject();
        try {
            // The mobile number is nested one level down, producing {"data":{"mobile":"..."}}
            // rather than a flat mobile key.
            JSONObject info = new JSONObject();
            info.put("mobile", mobile);
            data.put("data", info);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest.ins().post(url, data.toString(), res);
    }

    /*查询第三方账号列表
    请求方式：POST*/
    public static void selectloginsort(BaseJsonRes res) {
        String url = App.getBASE_URL() + "/member/social_user/bindList";
        L.e("登录接口ur " + url);
        // The body is the empty string, not "{}".
        ApiRequest.ins().post(url, "", res);
    }

    /**
     * @param mobile              手机号
     * @param smsVerificationCode 验证码
     * @param res                 登录
     */
    public static void login(String mobile, String smsVerificationCode, BaseJsonRes res) {
        String url = App.getBASE_URL() + "/app/login/index";
        L.e("登录接口ur " + url);
        JSONObject data = new JSONObject();
        try {
            // org.json's put with a null value removes the key rather than storing null. So a null
            // mobile or code simply leaves that field out of the request.
            data.put("mobile", mobile);
            data.put("smsVerificationCode", smsVerificationCode);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest.ins().post(url, data.toString(), res);
    }

    /**
     * @param mobile   手机号
     * @param userName 刷新登录
     * @param res
     */
    public static void refreshLogin(String mobile, String userName, BaseJsonRes res) {
        String url = App.getBASE_URL() + "/app/login/flush";
        L.e("刷新登录 " + url);
        JSONObject data = new JSONObject();
        try {
            data.put("mobile", mobile);
            // The wire key is lower-case "username" even though the parameter is userName. The
            // server sees only the key, so keep it spelled this way.
            data.put("username", userName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest.ins().post(url, data.toString(), res);
    }

    /**
     * @param nickName 昵称
     * @param res      修改昵称
     */
    public static void editNickname(String nickName, BaseJsonRes res) {
        String url = App.getBASE_URL() + "/app/member/nickname";
        L.e("修改个人资料url " + url);
        JSONObject data = new JSONObject();
        try {
            // Each profile-edit method posts a flat object with exactly one key. For example,
            // nickname "Tom" goes out as {"nickname":"Tom"}.
            data.put("nickname", nickName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest.ins().post(url, data.toString(), res);
    }

    /**
     * @param mContext
     * @param gender   性别 修改性别
     * @param res
     */
    public static void editSex(final Context mContext, String gender, BaseJsonRes res) {
        String url = App.getBASE_URL() + "/app/member/gender";
        L.e("修改个人资料url " + url);
        JSONObject data = new JSONObject();
        try {
            // The mContext argument is not read. Only gender reaches the body, for example
            // {"gender":"1"}.
            data.put("gender", gender);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest.ins().post(url, data.toString(), res);
    }

    /**
     * @param birth 生日  生日
     * @param res
     */
    public static void editBrithday(String birth, BaseJsonRes res) {
        String url = App.getBASE_URL() + "/app/member/birth";
        L.e("修改个人资料url " + url);
        JSONObject data = new JSONObject();
        try {
            // birth is sent as the caller's string with no format check here.
            data.put("birth", birth);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest.ins().post(url, data.toString(), res);
    }

    /**
     * @param signature 签名
     * @param res       这个个性签名
     */
    public static void editSignature(String signature, BaseJsonRes res) {
        String url = App.getBASE_URL() + "/app/member/signature";
        L.e("修改个人资料url " + url);
        JSONObject data = new JSONObject();
        try {
            data.put("signature", signature);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest.ins().post(url, data.toString(), res);
    }

    /**
     * @param avatar  头像
     *                修改头像
     * @param res
     */
    public static void editAvatar(String avatar, BaseJsonRes res) {
        String url = App.getBASE_URL() + "/app/member/avatar";
        L.e("修改个人资料url " + url);
        JSONObject data = new JSONObject();
        try {
            // avatar is sent as a plain string value under the "avatar" key.
            data.put("avatar", avatar);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest.ins().post(url, data.toString(), res);
    }

    /**
     * @param cookie   cookie
     * @param UniqueId cookie值
     * @param res      查询用户银行卡列表请求方式：POST
     */
    public static void getCardInfo(String cookie, String UniqueId, BaseJsonRes res) {
        L.e("查询银行卡信息");
        String url = App.getBASE_URL() + "/zalsalix/auth/api/member/get/bankcardlist";
        JSONObject data = new JSONObject();
        try {
            // The bank-card list call still needs a "data" key, sent with an empty string:
            // {"data":""}.
            data.put("data", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest.ins().postCookie(url, data.toString(), cookie, UniqueId, res);
    }

    /**
     * @param JSONObject 参数
     * @param cookie     cookie
     * @param UniqueId   cookie值
     * @param res        新增银行卡号请求方式：POST
     */
    public static void addCardInfo(JSONObject JSONObject, String cookie, String UniqueId, BaseJsonRes res) {
        L.e("新增银行卡号");
        String url = App.getBASE_URL() + "/zalsalix/auth/api/member/add/bankcard";
        JSONObject data = new JSONObject();
        try {
            // The parameter is named JSONObject, the same as the type. The declaration and the new
            // expression above still resolve to the type, while this put uses the caller's object.
            // That object is nested whole under "data", giving {"data":{...card fields...}}.
            data.put("data", JSONObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest.ins().postCookie(url, data.toString(), cookie, UniqueId, res);
    }

    /**
     * @param JSONObject 参数
     * @param cookie     cookie
     * @param UniqueId   cookie值
     * @param res        编辑银行卡号请求方式：POST
     */
    public static void editCardInfo(JSONObject JSONObject, String cookie, String UniqueId, BaseJsonRes res) {
        L.e("编辑银行卡号");
        String url = App.getBASE_URL() + "/zalsalix/auth/api/member/edit/bankcard";
        JSONObject data = new JSONObject();
        try {
            // Same wrapping as addCardInfo; only the path differs.
            data.put("data", JSONObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest.ins().postCookie(url, data.toString(), cookie, UniqueId, res);
    }

    /**
     * @param id       id
     * @param cookie   cookie
     * @param UniqueId cookie值
     * @param res      删除用户银行卡请求方式：POST
     */
    public static void deleteCardInfo(String id, String cookie, String UniqueId, BaseJsonRes res) {
        L.e("删除银行卡信息");
        String url = App.getBASE_URL() + "/zalsalix/auth/api/member/del/bankcard";
        JSONObject data = new JSONObject();
        try {
            // The card id travels as the string value of "data". For example, id "12" sends
            // {"data":"12"}, not a nested object.
            data.put("data", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest.ins().postCookie(url, data.toString(), cookie, UniqueId, res);
    }

    /**
     * 退出当前账号
     *
     * @param res
     */
    public static void loginOut(BaseJsonRes res) {
        String url = App.getBASE_URL() + "/app/login/logout";
        L.e("退出当前账号url " + url);
        JSONObject data = new JSONObject();
        // The body is an empty string; nothing is placed in the data object.
        ApiRequest.ins().post(url, "", res);
    }


    /*   第三方用户登录
     请求方式：POST*/
    public static void thirdLogin(BaseJsonRes res) {
        L.e("用户登录");
        // This no-argument overload of thirdLogin posts an empty body to a fixed plugin path. The
        // String overload below posts caller-built JSON to the shorter path.
        String url = App.getBASE_URL() + "/social_user_login/thirdAppLogin/weixinNativeLoginPlugin";
        JSONObject data = new JSONObject();
        ApiRequest.ins().post(url, "", res);
    }

    /*   绑定第三方账号
      请求方式：POST*/
    public static void bindthirdLogin(String data, BaseJsonRes res) {
        L.e("第三方用户登录");
        String url = App.getBASE_URL() + "/app/member/bindThirdApp";
        // data is used verbatim as the body, so the caller must pass text that is already
        // serialized.
        ApiRequest.ins().post(url, data, res);
    }

    /*   第三方用户登录
       请求方式：POST*/
    public static void thirdLogin(String data, BaseJsonRes res) {
        L.e("第三方用户登录");
        String url = App.getBASE_URL() + "/social_user_login/thirdAppLogin";
        // As with bindthirdLogin, the caller supplies the complete body string.
        ApiRequest.ins().post(url, data, res);
    }

    /*   第三方用户解绑
   请求方式：POST*/
    public static void thirdOutBind(String loginPluginId, BaseJsonRes res) {
        L.e("第三方用户登录");
        String url = App.getBASE_URL() + "/member/social_user/unbind";
        JSONObject data = new JSONObject();
        try {
            // Only the plugin id is sent, flat: {"loginPluginId":"..."}.
            data.put("loginPluginId", loginPluginId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest.ins().post(url, data.toString(), res);
    }

    /**
     * @param res 获取个人资料
     */
    public static void getProfileInfo(BaseJsonRes res) {
        String url = App.getBASE_URL() + "/app/member/profile";
        JSONObject data = new JSONObject();
        // The profile request carries an empty-string body.
        ApiRequest.ins().post(url, "", res);
    }

    /**
     * @param res 获取消息列表
     */
    public static void getMessageList(int page, BaseJsonRes res) {
        String url = App.getBASE_URL() + "/zalsalix/auth/api/shopMessage/notify/message";
        L.e("获取消息列表url " + url);
        JSONObject data = new JSONObject();
        try {
            // page comes from the caller while limit is fixed at 20. Page 3 sends
            // {"page":3,"limit":20}, and the server is asked for 20 items per page.
            data.put("page", page);
            data.put("limit", 20);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest.ins().post(url, data.toString(), res);
    }

    /**
     * @param res 删除消息
     */
    public static void toDelMessage(JSONArray array, BaseJsonRes res) {
        String url = App.getBASE_URL() + "/zalsalix/auth/api/shopMessage/del/message";
        L.e("删除消息url " + url);
        JSONObject data = new JSONObject();
        try {
            // fastjson's toJSONString turns the array into text, and org.json then stores it as a
            // quoted string with its inner quotes escaped.
            data.put("data", array.toJSONString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The array is put as a string; strip escapes and quotes so it goes out as a raw JSON array
        L.e(data.toString().replace("\\", "").replace("\"[", "[").replace("]\"", "]"));
        // Worked example with array ["a","b"]. The object serializes as {"data":"[\"a\",\"b\"]"}.
        // Removing backslashes gives {"data":"["a","b"]"}. Replacing "[ with [ and ]" with ] gives
        // {"data":["a","b"]}. Every backslash in the body is removed, not only those inside the
        // array.
        ApiRequest.ins().post(url, data.toString().replace("\\", "").replace("\"[", "[").replace("]\"", "]"), res);
    }

    /**
     * @param mobile 手机号 忘记密码
     */
    public static void forgetPwd(String mobile, String verificationCode, String newPwd, BaseJsonRes res) {
        String url = App.getBASE_URL() + "/app/login/getPwdBack";
        L.e("忘记密码 " + url);
        JSONObject data = new JSONObject();
        try {
            data.put("mobile", mobile);
            data.put("newPwd", newPwd);
            // Three flat keys; the verification code is sent under "verificationCode", not
            // "smsVerificationCode" as in login.
            data.put("verificationCode", verificationCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest.ins().post(url, data.toString(), res);
    }

    /**
     * @param mobile 手机号 修改密码
     */
    public static void editpwd(String mobile, String oldPwd, String newPwd, BaseJsonRes res) {
        String url = App.getBASE_URL() + "/app/login/changePwd";
        L.e("修改密码 " + url);
        JSONObject data = new JSONObject();
        try {
            data.put("mobile", mobile);
            data.put("oldPwd", oldPwd);
            // The mobile number is sent together with both the old and new password, all as flat
            // top-level keys.
            data.put("newPwd", newPwd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest.ins().post(url, data.toString(), res);
    }


    /**
     * @param res 设置密码
     */
    public static void setpwd(String password, BaseJsonRes res) {
        String url = App.getBASE_URL() + "/app/login/completePwd";
        L.e("设置密码 " + url);
        JSONObject data = new JSONObject();
        try {
            // Only the new password is sent; no mobile or code accompanies it in this body.
            data.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest.ins().post(url, data.toString(), res);
    }


    /**
     * @param res 手机号密码登录
     */
    public static void loginPwd(String mobile, String password, BaseJsonRes res) {
        String url = App.getBASE_URL() + "/app/login/pwdLogin";
        L.e("手机号密码登录 " + url);
        JSONObject data = new JSONObject();
        try {
            data.put("mobile", mobile);
            // The same mobile key as the code-based login, but paired with "password" and posted
            // to a different path.
            data.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest.ins().post(url, data.toString(), res);
    }

    /**
     * @param res 第三方账号绑定手机号
     */
    public static void bindPhone(String loginPluginId, String uniqueId, String mobile, String verificationCode, BaseJsonRes res) {
        String url = App.getBASE_URL() + "/app/login/completeMobile";
        L.e("第三方账号绑定手机号 " + url);
        JSONObject data = new JSONObject();
        try {
            // Four flat keys link the third-party account (loginPluginId plus uniqueId) to the
            // mobile and its verification code. Unlike the bank-card calls, there is no "data"
            // wrapper.
            data.put("mobile", mobile);
            data.put("loginPluginId", loginPluginId);
            data.put("uniqueId", uniqueId);
            data.put("verificationCode", verificationCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest.ins().post(url, data.toString(), res);
    }


    /**
     * @param res 个人页 还款列表
     */
    public static void getPayBackList(BaseJsonRes res) {
        String url = App.getBASE_URL() + "/zalsalix/auth/api/bsw/repay/list";
        L.e("个人页 还款url " + url);
        JSONObject data = new JSONObject();
        try {
            // Sends {"data":""}, the same empty wrapper used by getCardInfo, but through plain
            // post with no cookie.
            data.put("data", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest.ins().post(url, data.toString(), res);
    }

    /**
     * @param res 个人页 消息小红点
     */
    public static void getMessageRed(BaseJsonRes res) {
        String url = App.getBASE_URL() + "/zalsalix/auth/api/shopMessage/notify/monitor";
        L.e("个人页 消息红点url " + url);
        JSONObject data = new JSONObject();
        try {
            // The unread-marker query posts the same {"data":""} body.
            data.put("data", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest.ins().post(url, data.toString(), res);
    }

    /**
     * @param res 消息订阅
     */
    public static void stopMessageRed(String fristType, BaseJsonRes res) {
        String url = App.getBASE_URL() + "/zalsalix/auth/api/shopMessage/notify/process";
        L.e("个人页 消息订阅url " + url);
        JSONObject data = new JSONObject();
        try {
            // fristType is sent as the string value of "data". For example, "2" produces
            // {"data":"2"}.
            data.put("data", fristType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest.ins().post(url, data.toString(), res);
    }


    /**
     * @param res 高德城市码转自己城市码
     */
    public static void CityExchange(String cityName, String cityCode, BaseJsonRes res) {
        String url = App.getBASE_URL() + "/zalsalix/capi/commodityQuery/car/position/exchange";
        L.e("高德城市码转自己城市码url " + url);
        JSONObject data = new JSONObject();
        try {
            // City name and code are nested together, giving
            // {"data":{"cityName":"...","cityCode":"..."}}.
            JSONObject cityInfo = new JSONObject();
            cityInfo.put("cityName", cityName);
            cityInfo.put("cityCode", cityCode);
            data.put("data", cityInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest.ins().post(url, data.toString(), res);
    }


    /**
     * @param res 分享车辆
     */
    public static void ShareCar(BaseJsonRes res) {
        String url = App.getBASE_URL() + "/callback/share_car";
        L.e("分享车辆url " + url);
        // The share call posts an empty-string body and takes no parameters.
        ApiRequest.ins().post(url, "", res);
    }
}
