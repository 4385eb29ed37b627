/*
 * Collects system-level calls: a face photo comparison, compressed multipart image uploads,
 * queries and saves of uploaded-file records, file download, a dictionary refresh and a version
 * check. JSON calls go through ApiRequest, while uploads and downloads use OkHttpUtils builders
 * directly and pass the caller's callback to execute. Uploads read the session and token from
 * PreferenceUtils at call time, so they send whatever values are stored then.
 */
package com.zalsalix.flcs.capp.http.api;

import com.zalsalix.flcs.capp.App;
import com.zalsalix.flcs.capp.Constants;
import com.zalsalix.flcs.capp.http.ApiRequest;
import com.zalsalix.flcs.capp.http.BaseJsonRes;
import com.zalsalix.flcs.capp.manage.UserManager;
import com.zalsalix.flcs.capp.utils.AppUtils;
import com.zalsalix.flcs.capp.utils.L;
import com.zalsalix.flcs.capp.utils.PreferenceUtils;
import com.zalsalix.flcs.capp.utils.StringUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.FileCallBack;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.Callback;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemApiUtils {

    /**
     * The two photo strings go in as given, and "databaseImageType" is always the fixed string
     * "3".
     */
    public static void checkFacePhoto(String photo, String photoStr, Callback callback) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("queryImagePackage",photo);
            obj.put("databaseImageContent",photoStr);
            obj.put("databaseImageType","3");
            String body = obj.toString();
            L.e(body);
            // Uses the static ApiRequest.post overload, which takes a full URL, one header name
            // and value, and a raw okhttp3 Callback instead of BaseJsonRes.
            ApiRequest.post("http://test-openapi.situdata.com/face/pair-package-photo","X-Auth-Token","YOUR_X_AUTH_TOKEN",body,callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //    上传文件   不要压缩失败返回信息处理
    public static void uploadFiles(List<File> files,BaseJsonRes res) {
        final String url = App.getBASE_URL()+"/app/oraflfile/upload";
        L.e("上传图片接口：：："+url);
        PostFormBuilder builder = OkHttpUtils.post();
        builder.url(url);
        // The URL is also used as the request tag.
        builder.tag(url);
        // The version code is turned into a string by concatenation, because headers take string
        // values.
        builder.addHeader ("version", AppUtils.versionCode(App.getInstance())+"");
        builder.addHeader("JSESSIONID", PreferenceUtils.getString(App.getInstance(), Constants.SESSION));
        for (File file :files) {
            try {
                // Each file is compressed before being added under the form field "files". A file
                // whose compression throws IOException is skipped and the rest still go out, so if
                // every file fails the request carries only headers.
                File newFile = new Compressor(App.getInstance()).compressToFile(file);
                builder.addFile("files",newFile.getName(),newFile);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        builder.build().execute(res);
    }

    //    上传头像   不要压缩失败返回信息处理
    public static void uploadFilesAvater(List<File> files,BaseJsonRes res) {
        final String url = App.getBASE_URL()+"/app/member/avatar_upload";
        L.e("上传图片接口：：："+url);
        PostFormBuilder builder = OkHttpUtils.post();
        builder.url(url);
        builder.tag(url);
        // Unlike uploadFiles, this sends a fixed "type" header instead of "version".
        builder.addHeader ("type", "c_android");
        builder.addHeader("JSESSIONID", PreferenceUtils.getString(App.getInstance(), Constants.SESSION));
        String token = PreferenceUtils.getString(App.getInstance(), Constants.TOKEN);
        // The Authorization header is added only when a stored token exists, so with no token the
        // avatar upload relies on JSESSIONID alone.
        if (!StringUtils.isEmpty(token)) {
            builder.addHeader ("Authorization", "Bearer "+token);
        }
        for (File file :files) {
            try {
                File newFile = new Compressor(App.getInstance()).compressToFile(file);
                builder.addFile("files",newFile.getName(),newFile);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        builder.build().execute(res);
    }

    /**
     * 查询上传文件是否需要上传 是否需要重新上传
     */
    public static void getUpPhotoInfo(String source,String referId,BaseJsonRes res){
        L.e("查询上传文件");
        String url = App.getBASE_URL()+"/app/listquery/list";
        // param starts empty, so if building the JSON throws, an empty body is still posted.
        String param = "";
        try {
            JSONObject obj = new JSONObject();
            // userId sits at the top level next to "data", and "type" inside it is always "1".
            obj.put("userId", UserManager.getInstance().getUserID());

            JSONObject data = new JSONObject();
            data.put("type","1");
            data.put("source",source);
            data.put("referId",referId);

            obj.put("data",data);

            param = obj.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        ApiRequest.ins().post(url, param, res);
    }

    /**
     * 上传手机文件信息保存
     */
    public static void saveUpPhotoInfo(JSONObject object,BaseJsonRes res){
        L.e("批量保存上传文件");
        String url = App.getBASE_URL()+"/app/list/upload/file/infomation";
        // The caller's object is not wrapped here; UserManager.getStrParams turns it into the
        // request body.
        ApiRequest.ins().post(url, UserManager.getInstance().getStrParams(object), res);
    }

    /**
     * 下载文件
     */
    public static void downFile(String url,FileCallBack res){
        L.e("下载文件");
        // This is a plain GET to the full URL given and is not joined with the base URL; the
        // FileCallBack decides where the bytes go.
        OkHttpUtils.get().url(url).build().execute(res);
    }
    public static void getInitData(BaseJsonRes res) {
        String url = App.getBASE_URL()+"/app/dc/query/cache/data";
        try {
            JSONObject obj = new JSONObject();

            JSONObject data = new JSONObject();
            // Unlike ProductApiUtils.getInitData, the version comes from the stored
            // Constants.DC_VERSION preference and the request goes to the /app path.
            data.put("version", PreferenceUtils.getInt(App.getInstance(), Constants.DC_VERSION));
            obj.put("data",data);
            ApiRequest.ins().post(url,obj.toString(),res);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void checkVersion(BaseJsonRes res) {
        L.e("检测版本更新");
        String url = App.getBASE_URL()+"/zalsalix/capi/dc/query/app/version";
        JSONObject obj = new JSONObject();
        try {
            // These fields sit at the top level instead of under "data", and the whole object then
            // goes through UserManager.getStrParams. Only the installed version code varies; the
            // app type and project are fixed.
            obj.put("appVersionCode", AppUtils.versionCode(App.getInstance()));
            obj.put("appType", "android");
            obj.put("project", "zalsalix_shopping");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest.ins().post(url, UserManager.getInstance().getStrParams(obj), res);
    }
}
