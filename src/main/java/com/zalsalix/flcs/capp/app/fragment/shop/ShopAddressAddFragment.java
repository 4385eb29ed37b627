/*
 * Lets the user create a shipping address or edit an existing one, chosen by the key_type extra of
 * the host activity's intent. In edit mode, initUI fills the fields from the ShopAddressInfo
 * extra, seeds the static region ids in CityUtils, and adds a delete action to the host's title
 * bar. On submit, onClick validates the inputs and then copies them, together with the CityUtils
 * ids, into addressInfo. It builds a JSON body from that object and sends it through addAddress or
 * editAddress. A successful add, edit or delete posts a MessageEvent on the default EventBus and
 * finishes the activity, while the submitting flag blocks repeat submits until a request fails.
 */
package com.zalsalix.flcs.capp.app.fragment.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalsalix.flcs.capp.R;
import com.zalsalix.flcs.capp.app.activity.ContentActivity;
import com.zalsalix.flcs.capp.app.base.BaseFragment;
import com.zalsalix.flcs.capp.app.dialog.MDialog;
import com.zalsalix.flcs.capp.bean.MessageEvent;
import com.zalsalix.flcs.capp.bean.ShopAddressInfo;
import com.zalsalix.flcs.capp.http.BaseJsonRes;
import com.zalsalix.flcs.capp.http.api.HomeApiUtils;
import com.zalsalix.flcs.capp.utils.CityUtils;
import com.zalsalix.flcs.capp.utils.InputMethodUtils;
import com.zalsalix.flcs.capp.utils.L;
import com.zalsalix.flcs.capp.utils.NetUtils;
import com.zalsalix.flcs.capp.utils.RegUtils;
import com.zalsalix.flcs.capp.utils.StringUtils;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收货地址新增页面
 */

public class ShopAddressAddFragment extends BaseFragment {
    /**
     * Values of the key_type intent extra; when the extra is absent, the mode falls back to
     * STATUS_ADD.
     */
    public final static int STATUS_ADD = 0;
    public final static int STATUS_EDIT = 1;
    @BindView(R.id.shop_address_add_name_edt)
    EditText nameEdt;
    @BindView(R.id.shop_address_add_number_edt)
    EditText numberEdt;
    @BindView(R.id.shop_address_add_city_edt)
    TextView cityEdt;
    @BindView(R.id.shop_address_add_adress_edt)
    EditText adressEdt;
    @BindView(R.id.shop_address_add_submit)
    Button submitBtn;
    private boolean submitting = false; // 标记服务器正在提交填写数据
    /**
     * Read from key_type in initUI; on submit it picks the add request or the edit request.
     */
    private int mode = -1;
    /**
     * Starts as an empty object for adding; in edit mode it is replaced by the intent's
     * ShopAddressInfo, whose id the edit and delete requests send.
     */
    private ShopAddressInfo addressInfo = new ShopAddressInfo();

    /**
     * The Bundle stays empty; the mode and the address come from the activity's intent, not from
     * these arguments.
     */
    public static ShopAddressAddFragment newInstance() {
        Bundle args = new Bundle();
        ShopAddressAddFragment fragment = new ShopAddressAddFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData() {
        // Prepares the CityUtils city dialog for cityEdt; a tap on the city field later shows
        // CityUtils.pvOptions.
        CityUtils.getInstance().initCityDialog(getContext(),cityEdt);
    }

    @Override
    public void initUI() {

        Intent intent = getIntent();
        mode = intent.getIntExtra("key_type", STATUS_ADD);
        // Only edit mode fills the fields; add mode leaves every field blank and shows no delete
        // action.
        if (mode == STATUS_EDIT) {
            addressInfo = (ShopAddressInfo) intent.getSerializableExtra("ShopAddressInfo");
            nameEdt.setText(addressInfo.getConsignee());
            numberEdt.setText(addressInfo.getMobile());
            // Joins the three region names with single spaces, the form the submit splits apart
            // again; for example, names A, B and C give "A B C".
            cityEdt.setText(addressInfo.getProvinceName()+" "+addressInfo.getCityName()+" "+addressInfo.getCountyName());
            adressEdt.setText(addressInfo.getAddress());
            // These ids are static, so they keep their values across screens; seeding them lets an
            // unchanged region be resubmitted with the stored ids.
            CityUtils.provincedselecteId = addressInfo.getProvinceId();
            CityUtils.cityselecteId = addressInfo.getCityId();
            CityUtils.countryselecteId = addressInfo.getCountyId();

            ((ContentActivity) getActivity()).setRightTextAndListener("删除", new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The delete request is sent only after the user confirms in the dialog.
                    MDialog.showMessageDialog(getActivity(), "删除", "是否确认删除本收货地址", "确定", (dialog, index) -> {
                        deleteAddress(dialog, index);
                    });
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }

                // The dialog is dismissed before the request is sent; a failed delete leaves the
                // screen open with no message.
                private void deleteAddress(QMUIDialog dialog, int index) {
                    dialog.dismiss();
                    HomeApiUtils.delectShopAddressAdd(addressInfo.getId(), new BaseJsonRes() {
                        @Override
                        public void onSuccess(String response) {
                            EventBus.getDefault().post(new MessageEvent("收货地址删除成功"));
                            L.showToast("收货地址删除成功");
                            getActivity().finish();
                        }

                        @Override
                        public void onFailure(String message) {
                        }
                    });
                }
            });

        }
    }

    @Override
    public int getRootViewId() {
        return R.layout.fragment_shop_address_add;
    }

    @OnClick({R.id.shop_address_add_city_edt, R.id.shop_address_add_submit})
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only the two bound ids reach this switch. Every path, including each early return,
        // reports the click to SensorsDataAutoTrackHelper exactly once.
        switch (v.getId()) {
            case R.id.shop_address_add_city_edt:
                // 选择所在城市
                InputMethodUtils.closeSoftKeyboard(getActivity());
                CityUtils.pvOptions.show();
                break;
            case R.id.shop_address_add_submit:
                // A value of -1 from getConnectedType is taken to mean there is no connection.
                if (NetUtils.getConnectedType(context) == -1) {
                    MDialog.showFailTipDialog(getActivity(), "请检查你的网络");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // The empty checks run in field order, so only the first missing field is
                // reported.
                if (StringUtils.isEmpty(nameEdt.getText().toString())) {
                    L.showToast("请填写收货人姓名");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (StringUtils.isEmpty(numberEdt.getText().toString())) {
                    L.showToast("请填写收货人手机号");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (StringUtils.isEmpty(cityEdt.getText().toString())) {
                    L.showToast("请填写省市区县");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (StringUtils.isEmpty(adressEdt.getText().toString())) {
                    L.showToast("请填写详细地址");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // The length limits count trimmed text: a 31-character name is rejected, and
                // spaces around it do not count toward 30, although the untrimmed text is what
                // gets sent.
                if (nameEdt.getText().toString().trim().length()>30){
                    L.showToast("收货人姓名不能超多30位哦");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (!RegUtils.isMobileNumber(numberEdt.getText().toString())) {
                    L.showToast("请填写正确的手机号");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (adressEdt.getText().toString().trim().length()>100){
                    L.showToast("收货地址不能超多100位哦");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                // This guard comes after validation, so invalid input still shows its toast while
                // a request is pending.
                if (submitting) { // 如果服务器处于提交状态，不允许再次提交
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                submitting = true; // 标记为正在添加

                addressInfo.setConsignee(nameEdt.getText().toString());
                addressInfo.setMobile(numberEdt.getText().toString());
                addressInfo.setAddress(adressEdt.getText().toString());
                // The city text needs at least three space-separated parts, the form edit mode
                // writes; for example, "A B C" yields the province, city and county names.
                String[] arr = cityEdt.getText().toString().split(" ");
                addressInfo.setProvinceName(arr[0]);
                addressInfo.setCityName(arr[1]);
                addressInfo.setCountyName(arr[2]);
                // The ids sent are whatever CityUtils last recorded, which edit mode seeds in
                // initUI, not values parsed from the city text.
                addressInfo.setProvinceId(CityUtils.provincedselecteId);
                addressInfo.setCityId(CityUtils.cityselecteId);
                addressInfo.setCountyId(CityUtils.countryselecteId);

                // The request body carries only the region ids; the region names stay in
                // addressInfo and are not sent.
                JSONObject jsonParams = new JSONObject();
                try {
                    jsonParams.put("consignee", addressInfo.getConsignee());
                    jsonParams.put("mobile", addressInfo.getMobile());
                    jsonParams.put("address", addressInfo.getAddress());
                    jsonParams.put("provinceId", addressInfo.getProvinceId());
                    jsonParams.put("cityId", addressInfo.getCityId());
                    jsonParams.put("countyId", addressInfo.getCountyId());

                    if (mode == STATUS_ADD) {
                        addAddress(jsonParams);
                    } else if (mode == STATUS_EDIT) {
                        // Only the edit body carries the address id taken from the intent's
                        // ShopAddressInfo.
                        jsonParams.put("id", addressInfo.getId());
                        editAddress(jsonParams);
                    }
                } catch (JSONException e) {
                }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * On success, submitting stays true because the activity finishes. On failure it is reset so
     * the user can submit again, and the only trace of the error is a log line.
     */
    private void editAddress(JSONObject jsonParams) {
        HomeApiUtils.editShopAddressAdd(jsonParams, new BaseJsonRes() {
            @Override
            public void onSuccess(String response) {
                L.e("修改收货地址 data=" + response);
                EventBus.getDefault().post(new MessageEvent("收货地址修改成功"));
                L.showToast("收货地址修改成功");
                getActivity().finish();
            }

            @Override
            public void onFailure(String message) {
                submitting = false;
                L.e("修改收货地址 msg=" + message);
            }
        });
    }

    /**
     * Same flow as editAddress, sent to the add endpoint with its own event and toast text.
     */
    private void addAddress(JSONObject jsonParams) {
        HomeApiUtils.setShopAddressAdd(jsonParams, new BaseJsonRes() {
            @Override
            public void onSuccess(String response) {
                L.e("添加收货地址 data=" + response);
                EventBus.getDefault().post(new MessageEvent("收货地址添加成功"));
                L.showToast("收货地址添加成功");
                getActivity().finish();
            }

            @Override
            public void onFailure(String message) {
                submitting = false;
                L.e("新增收货地址 msg=" + message);
            }
        });
    }

}
