/*
 * Lets the user add a bank card or edit the stored one. initUI reads key_type from the host
 * intent. In edit mode it loads the passed UserInfo and fills the four fields. On submit, the
 * fields are checked in order and the first failure stops with a toast. The values are then copied
 * into userInfo and turned into JSON, which goes to the add or edit endpoint with the stored
 * session as JSESSIONID. On success a MessageEvent is posted, a toast is shown and the activity
 * finishes.
 */
package com.zalsalix.flcs.capp.app.fragment.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalsalix.flcs.capp.Constants;
import com.zalsalix.flcs.capp.R;
import com.zalsalix.flcs.capp.app.base.BaseFragment;
import com.zalsalix.flcs.capp.bean.MessageEvent;
import com.zalsalix.flcs.capp.bean.UserInfo;
import com.zalsalix.flcs.capp.http.BaseJsonRes;
import com.zalsalix.flcs.capp.http.api.UserApiUtils;
import com.zalsalix.flcs.capp.utils.L;
import com.zalsalix.flcs.capp.utils.PreferenceUtils;
import com.zalsalix.flcs.capp.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class CardAddFragment extends BaseFragment {
    @BindView(R.id.card_add_bank_adress_edt)
    EditText bankAdressEdt;

    @BindView(R.id.card_add_bankopen_edt)
    EditText bankopenEdt;

    @BindView(R.id.card_add_name_edt)
    EditText nameEdt;

    @BindView(R.id.card_add_number_edt)
    EditText numberEdt;

    @BindView(R.id.card_add_submit)
    Button submitBtn;
    /**
     * Set in initUI and read on submit to choose between the add and edit endpoints.
     */
    private int type;
    public static CardAddFragment newInstance() {
        Bundle args = new Bundle();
        CardAddFragment fragment = new CardAddFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initUI() {
        Intent intent = getIntent();
        // With no key_type extra the form works in add mode.
        type = intent.getIntExtra("key_type", CardCenterFragment.STATUS_ADD);
        if (type == CardCenterFragment.STATUS_EDIT){
            // In edit mode the passed record replaces the default one, so its id goes out with the
            // edit request.
            userInfo = (UserInfo) intent.getSerializableExtra("UserInfo");
            nameEdt.setText(userInfo.getUserName());
            numberEdt.setText(userInfo.getCardNo());
            bankopenEdt.setText(userInfo.getOpenBank());
            bankAdressEdt.setText(userInfo.getOpenBankAddress());
        }
    }

    @Override
    public int getRootViewId() {
    return  R.layout.fragment_card_add;
    }

    @Override
    public void initData() {

    }

     /**
      * This initializer runs before initUI, so add mode sends the id of a fresh UserInfo.
      */
     private UserInfo userInfo =new UserInfo();
    @OnClick({R.id.card_add_submit})
    public void onClick(View view) {
    if (view.getId() == R.id.card_add_submit) {
        /**
         * 1:name==""?
         * 2:number==""?
         * 3:numberlength<16 || numberlength>19?
         * 4:bankopen==""?
         * 5:bankadress==""?
         * 6:success
         */
        if (StringUtils.isEmpty(nameEdt.getText().toString())){
            L.showToast("请填写"+getResources().getString(R.string.card_add_name));
            return;
        }
        if (StringUtils.isEmpty(numberEdt.getText().toString())){
            L.showToast("请填写"+getResources().getString(R.string.card_add_number));
            return;
        }
        // Only lengths 16 to 19 pass. For example, 15 is caught by <=15 and 20 by >=20. Every
        // character counts, spaces included.
        if (numberEdt.getText().toString().length()<=15 ||numberEdt.getText().toString().length()>=20){
            L.showToast("银行卡号长度需要为16-19位");
            return;
        }
        if (StringUtils.isEmpty(bankopenEdt.getText().toString())){
            L.showToast("请填写"+getResources().getString(R.string.card_add_bank_open));
            return;
        }
        if (StringUtils.isEmpty(bankAdressEdt.getText().toString())){
            L.showToast("请填写"+getResources().getString(R.string.card_add_bank_open_adress));
            return;
        }
        // userInfo is changed only after every check passes, so a rejected submit leaves it
        // untouched.
        userInfo.setUserName(nameEdt.getText().toString());
        userInfo.setCardNo(numberEdt.getText().toString());
        userInfo.setOpenBank(bankopenEdt.getText().toString());
        userInfo.setOpenBankAddress(bankAdressEdt.getText().toString());
        JSONObject object =new JSONObject();
        try {
            object.put("id",userInfo.getId());
            object.put("userName",userInfo.getUserName());
            object.put("cardNo",userInfo.getCardNo());
            object.put("openBank",userInfo.getOpenBank());
            object.put("openBankAddress",userInfo.getOpenBankAddress());
        } catch (JSONException e) {
         }
        // A type other than STATUS_ADD or STATUS_EDIT sends nothing.
        if (type==CardCenterFragment.STATUS_ADD){
            addCard(object);
        }else if (type==CardCenterFragment.STATUS_EDIT){
            editCard(object);
        }
    }
    }

    private void editCard(JSONObject object) {
        // The session string stored under Constants.SESSION is sent as the JSESSIONID value.
        UserApiUtils.editCardInfo(object,"JSESSIONID", PreferenceUtils.getString(context,Constants.SESSION), new BaseJsonRes() {
            @Override
            public void onSuccess(String data) {
                L.e("修改银行卡号 data="+data);
                // This text must equal a string that CardCenterFragment.onMessageEvent compares
                // against, or the card screen will not reload.
                EventBus.getDefault().post(new MessageEvent("修改成功"));
                L.showToast("修改成功");
                getActivity().finish();
            }
            @Override
            public void onFailure(String msg) {
                // Failures are only logged, so the form stays open with its values.
                L.e("修改银行卡号 msg="+msg);
            }
        });
    }

    private void addCard(JSONObject object) {
        UserApiUtils.addCardInfo(object,"JSESSIONID", PreferenceUtils.getString(context,Constants.SESSION), new BaseJsonRes() {

            @Override
            public void onSuccess(String data) {
                L.e("添加银行卡号 data="+data);
                EventBus.getDefault().post(new MessageEvent("添加成功"));
                L.showToast("添加成功");
                getActivity().finish();
            }

            @Override
            public void onFailure(String msg) {
                // As with editing, a failed add leaves the form open and shows no message.
                L.e("新增银行卡号 msg="+msg);
            }
        });
    }


}
