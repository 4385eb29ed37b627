/*
 * Shows a consultation form in a dialog for one car and submits the user's phone and name for a
 * store chosen elsewhere. Tapping the store row opens a web page. The chosen store comes back
 * later as an EventBus message, which fills the store fields and sets storeId. The submit button
 * checks the store, phone and name fields in order, then calls the consultation API with
 * submitCallback, whose failure path may dismiss the dialog. The instance registers on EventBus in
 * its constructor and unregisters when dismissed, so store messages reach it only in between.
 */
package com.zalsalix.flcs.capp.app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalsalix.flcs.capp.App;
import com.zalsalix.flcs.capp.MGo;
import com.zalsalix.flcs.capp.R;
import com.zalsalix.flcs.capp.bean.MessageEvent;
import com.zalsalix.flcs.capp.http.BaseJsonRes;
import com.zalsalix.flcs.capp.http.api.HomeApiUtils;
import com.zalsalix.flcs.capp.utils.L;
import com.zalsalix.flcs.capp.utils.PreferenceUtils;
import com.zalsalix.flcs.capp.utils.RegUtils;
import com.zalsalix.flcs.capp.utils.StringUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeConsultDialog extends Dialog {

    @BindView(R.id.dialog_consult_store_name)
    TextView storeName;
    @BindView(R.id.dialog_consult_store_adress)
    TextView storeAdress;
    @BindView(R.id.dialog_consult_phone)
    EditText phone;
    @BindView(R.id.dialog_consult_username)
    EditText userName;

    /**
     * Field initializers such as carId and submitCallback run right after super(), before the rest
     * of this body. That is why the id assigned below is not reset to the empty string.
     */
    public HomeConsultDialog(Activity activity, String id) {
        super(activity, R.style.dialog);
        this.activity = activity;
        // Registration happens only in this constructor. The dismiss listener set below is the one
        // place it is undone.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        this.carId = id;

        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.getDecorView().setBackgroundColor(activity.getResources().getColor(R.color.transparent2));

        // The BOTTOM gravity written into these attributes replaces the CENTER set above, since
        // both change the same window attribute. The dialog therefore sits at the bottom at full
        // width, with its height fitted to its content.
        WindowManager.LayoutParams lay = window.getAttributes();
        lay.width = WindowManager.LayoutParams.MATCH_PARENT;
        lay.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        lay.gravity = Gravity.BOTTOM;

        window.setAttributes(lay);

        View view = LayoutInflater.from(activity).inflate(R.layout.fragment_dialog_consult, null);
        setContentView(view);
        // Fills the four view fields and wires the three click targets through
        // HomeConsultDialog_ViewBinding; the fields stay null until this line runs.
        ButterKnife.bind(this, view);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (EventBus.getDefault().isRegistered(HomeConsultDialog.this)) {
                    EventBus.getDefault().unregister(HomeConsultDialog.this);
                }
            }
        });

    }

    /**
     * carId comes from the constructor and goes into both the store picker URL and the request;
     * storeId is empty until a store message sets it.
     */
    String carId = "";
    String storeId = "";

    /**
     * Runs on the main thread, so it can update the views directly. Only messages equal to the
     * consult literal are handled, and their info must be a JSON object with storeId, storeName
     * and address. A missing key gives null from getString, which leaves that text view empty, and
     * an empty store name or address later blocks submission.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        String msg = messageEvent.getMessage();
        L.e("HomeConsultDialog   =" + messageEvent.getInfo() );
        if (msg.equals("立即咨询")) {
            JSONObject jsonObject = JSON.parseObject(messageEvent.getInfo());
            L.e("HomeConsultDialog  event.getInfo()=" + messageEvent.getInfo());
            storeId = jsonObject.getString("storeId");
            L.e("channldId=" + storeId);
            L.e("storeName=" + jsonObject.getString("storeName"));
            L.e("address=" + jsonObject.getString("address"));
            storeName.clearAnimation();
            storeName.setVisibility(View.VISIBLE);
            storeName.setText(jsonObject.getString("storeName"));
            storeAdress.setVisibility(View.VISIBLE);
            storeAdress.setText(jsonObject.getString("address"));
        }
    }

    /**
     * On failure, text containing the points keyword is reposted as an EventBus message instead of
     * a toast. Unless the text contains the network keyword, the keyboard is hidden and the dialog
     * dismissed, which also unregisters it from EventBus.
     */
    BaseJsonRes submitCallback = new BaseJsonRes() {
        @Override
        public void onFailure(String msg) {
            if (msg.contains("积分")){
                EventBus.getDefault().post(new MessageEvent("立即咨询获取积分"));
            }else{
                L.showToast(msg);
            }
            if (!msg.contains("网络")) {
                InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager.isActive()) {
                    //强制隐藏键盘
                    inputMethodManager.hideSoftInputFromWindow(userName.getWindowToken(), 0);
                }
                HomeConsultDialog.this.dismiss();
            }
        }

        @Override
        public void onSuccess(String msg) {
        }
    };
    /**
     * Host activity from the constructor, used for system services and for opening the store page.
     */
    Activity activity;
    /**
     * The tracking call after the switch runs for every click, including submit clicks that a
     * failed check ends with break.
     */
    @SensorsDataInstrumented
    @OnClick({R.id.dialog_consult_close, R.id.dialog_consult_store_layout, R.id.home_car_consult})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_consult_close:
                InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager.isActive()) {
                    //强制隐藏键盘
                    inputMethodManager.hideSoftInputFromWindow(userName.getWindowToken(), 0);
                }
                dismiss();
                break;
            case R.id.dialog_consult_store_layout:
                String redirect = null;
                // Passes the city code from preferences and this car's id to the store page; the
                // choice returns through onMessageEvent, not as a result.
                MGo.goWeb(activity, "选择门店", App.getBASE_URL() + "/booking/channel?cityId=" + PreferenceUtils.getString(getContext(), "cityCode") + "&carInformationId=" + carId + "&redirect=" + redirect + "#store", false);
                break;
            case R.id.home_car_consult:
                // The first failing check shows its toast and stops: a store is shown, the phone
                // is non-empty and passes RegUtils.isMobileNumber, the trimmed name is non-empty,
                // and the name has at most 30 characters. Length counts the untrimmed text, so 29
                // letters plus two spaces, 31 in all, is rejected.
                if (StringUtils.isEmpty(storeName.getText().toString()) || StringUtils.isEmpty(storeAdress.getText().toString())) {
                    L.showToast("请选择咨询的门店");
                    break;
                }
                if (StringUtils.isEmpty(phone.getText().toString())||!RegUtils.isMobileNumber(phone.getText().toString())) {
                    L.showToast("请输入正确的电话号");
                    break;
                }
                if (StringUtils.isEmpty(userName.getText().toString().trim())){
                    L.showToast("请输入姓名");
                    break;
                }
                if(!StringUtils.isEmpty(userName.getText().toString())&&userName.getText().toString().length()>30){
                    L.showToast("姓名最多不能超过30位哦");
                    break;
                }
                // Phone and name are sent untrimmed, with the storeId from the latest store
                // message.
                HomeApiUtils.setConsultation(storeId, carId, phone.getText().toString(), userName.getText().toString(), submitCallback);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * A Dialog gets touches no view consumed, including touches outside its window. A down touch
     * outside hides the keyboard before the default handling, which may cancel the dialog.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isShowing()) {
            if (shouldCloseOnTouch(getContext(), event)) {
                //点击了 dialog 的外面
                HomeConsultDialog.hideKeyboard(activity,userName);
            }
        }
        return super.onTouchEvent(event);
    }


    /**
     * Tests if the touch event is a down event outside the window's bounds,
     * allowing for a small slop.
     *
     * @param context Context used to get ViewConfiguration
     * @param event   The motion event.
     * @return True if the touch is a down event outside the window's bounds.
     */
    public boolean shouldCloseOnTouch(Context context, MotionEvent event) {
        final boolean isActionDown = event.getAction() == MotionEvent.ACTION_DOWN;
        final boolean isOutside = isTouchOutside(context, event);
        // peekDecorView returns null while the decor view does not exist yet, and the method then
        // answers false.
        final boolean isWindowNonNull = getWindow().peekDecorView() != null;
        return isActionDown && isOutside && isWindowNonNull;
    }

    /**
     * Coordinates are relative to the decor view, so points left of or above it are negative; the
     * slop widens the bounds on all four sides. With a slop of 16 and a width of 1080, x = 1090
     * counts as inside and x = 1100 as outside.
     */
    private boolean isTouchOutside(Context context, MotionEvent event) {
        final int eventX = (int) event.getX();
        final int eventY = (int) event.getY();
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decorView = getWindow().getDecorView();
        return (eventX < -slop) || (eventY < -slop)
                || (eventX > (decorView.getWidth() + slop))
                || (eventY > (decorView.getHeight() + slop));
    }


    //隐藏键盘
    public static void hideKeyboard(Context activity, EditText et) {
        // Static, so it needs only a context and a field whose window token identifies where the
        // keyboard is attached.
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager.isActive()) {
            //强制隐藏键盘
            inputMethodManager.hideSoftInputFromWindow(et.getWindowToken(), 0);
        }
    }


    /**
     * Asks for the soft keyboard whenever the window gains focus, so it opens with the dialog; the
     * close paths above hide it again.
     */
    @Override
    protected void onStart() {
        super.onStart();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

}
