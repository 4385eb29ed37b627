/*
 * Builds an app-update prompt from JSON stored in preferences under UpdateApkInfo, showing the
 * version and description. Tapping update opens the download link through an ACTION_VIEW intent.
 * When the force flag is 1, the cancel button is hidden and the dialog can't be dismissed, so it
 * stays on screen after update is tapped. Otherwise cancel closes it, and update closes it only
 * when the flag is 0.
 */
package com.zalsalix.flcs.capp.app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalsalix.flcs.capp.R;
import com.zalsalix.flcs.capp.utils.PreferenceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateDialog extends Dialog {
    @BindView(R.id.message_content)
    TextView txt_content;
    @BindView(R.id.txt_cancel)
    TextView txt_cancel;
    @BindView(R.id.txt_version)
    TextView txt_version;
    Context context;
    private String downloadLink;
    //是否强制更新
    private int forceUpdate = 0;
    public UpdateDialog(Context context) { 
        super(context); 
        this.context = context; 
    }

    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        // context must be an Activity for this cast; its display width sizes the dialog.
        Display d = ((Activity)context).getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
        // For example, a 1080px-wide display gives 1080*6/7 = 925px.
        p.width = d.getWidth() * 6 / 7; // 宽度设置为屏幕的6/7
        window.setAttributes(p);
        window.getDecorView().setBackgroundColor(context.getResources().getColor(R.color.transparent2));
        setCanceledOnTouchOutside(false);// 设置点击屏幕不消失
        setCancelable(true);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_update, null, false);
        setContentView(view);
        ButterKnife.bind(this, view);
        initView(view);
    }


    private void initView(View view) {
        // If the stored value is missing or malformed, the JSONException is printed and the fields
        // keep their defaults: no link, cancel visible, forceUpdate 0.
        String value = PreferenceUtils.getString(context, "UpdateApkInfo");
        JSONObject result= null;
        try {
            result = new JSONObject(value);
            // The key is read with the exact spelling used in the stored JSON.
            downloadLink=result.getString("dowunLink");
            txt_version.setText("V "+result.getString("appVersion"));
            txt_content.setText(result.getString("appDesc"));
            forceUpdate=result.getInt("isForce");

            if(forceUpdate==1){
                txt_cancel.setVisibility(View.GONE);
                setCanceledOnTouchOutside(false);// 设置点击屏幕不消失
                setCancelable(false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @OnClick({R.id.txt_cancel, R.id.txt_update})
    void onPickClick(View v){
        switch (v.getId()) {
            case R.id.txt_cancel:
                this.dismiss();
                break;
            case R.id.txt_update:
                Uri uri = Uri.parse(downloadLink);
                Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                context.startActivity(intent);
                // With a forced update the dialog stays up after the browser opens, so the user
                // can't get past it.
                if(forceUpdate==0){
                    this.dismiss();
                }
                break;
            default:
                break;
        }
    }
}
