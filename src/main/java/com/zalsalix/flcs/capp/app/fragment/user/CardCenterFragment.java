/*
 * Shows the user's bank card and offers add, edit and delete. initData fetches the card list. An
 * empty or null list leads to the add state, and otherwise the first card is shown with a masked
 * number. status remembers the state and is passed to the card-edit screen when the card area is
 * tapped. The activity's right-hand text enters a delete mode, which the finish button leaves. The
 * fragment registers on EventBus in initUI and unregisters in onDestroy, and reloads when an add
 * or edit success message arrives.
 */
package com.zalsalix.flcs.capp.app.fragment.user;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.zalsalix.flcs.capp.Constants;
import com.zalsalix.flcs.capp.MGo;
import com.zalsalix.flcs.capp.R;
import com.zalsalix.flcs.capp.app.activity.ContentActivity;
import com.zalsalix.flcs.capp.app.base.BaseFragment;
import com.zalsalix.flcs.capp.bean.MessageEvent;
import com.zalsalix.flcs.capp.bean.UserInfo;
import com.zalsalix.flcs.capp.http.BaseJsonRes;
import com.zalsalix.flcs.capp.http.api.UserApiUtils;
import com.zalsalix.flcs.capp.utils.L;
import com.zalsalix.flcs.capp.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CardCenterFragment extends BaseFragment {
    /**
     * These values also travel as key_type to CardAddFragment, which picks its mode from them.
     */
    public static final int STATUS_ADD = 0;
    public static final int STATUS_EDIT = 1;
    @BindView(R.id.card_center_add)
    TextView addBt;
    @BindView(R.id.card_center_delete)
    ImageView deleteBt;
    @BindView(R.id.card_center_edit_finish)
    Button editFinish;
    @BindView(R.id.card_center_name)
    TextView nameTxt;
    @BindView(R.id.card_center_number)
    TextView numberTxt;
    @BindView(R.id.card_center_showlayout)
    RelativeLayout showLayout;
    /**
     * Stays -1 until the first load finishes, so a tap on the card area before that passes -1 on.
     */
    private int status = -1;
    /**
     * Replaced as a whole by each parsed response, and only its first entry is ever used.
     */
    List<UserInfo> cards = new ArrayList<>();
    public static CardCenterFragment newInstance() {
        Bundle args = new Bundle();
        CardCenterFragment fragment = new CardCenterFragment();
        fragment.setArguments(args);
        return fragment;
        }

    @Override
    public int getRootViewId() {
    return R.layout.fragment_card_center;
    }

    @Override
    public void initUI() {
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        ((ContentActivity) this.getActivity()).setRightTextVisibility(false);
        ((ContentActivity) this.getActivity()).setRightTextAndListener("编辑", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteBt.setVisibility(View.VISIBLE);
                editFinish.setVisibility(View.VISIBLE);
                showLayout.setClickable(false);
                ((ContentActivity) getActivity()).setRightTextVisibility(false);
            }
        });
    }

    @Override
    public void initData() {
        loadCards();
    }
    private void loadCards() {
        UserApiUtils.getCardInfo("JSESSIONID", PreferenceUtils.getString(context,Constants.SESSION), new BaseJsonRes() {
            @Override
            public void onSuccess(String data) {
                L.e("查询银行卡信息 data="+data);
                // A screen already left has nothing to show the cards in.
                if (getActivity() == null) return;
                // Parsing and every view change are moved onto the UI thread before the views are
                // touched.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null result is handled the same way as an empty list.
                        cards = JSONObject.parseArray(data,UserInfo.class);
                        if (cards == null || cards.size()==0){
                            setNoCardUI();
                        }else {
                            setCardUI();
                        }
                    }
                });
            }
            @Override
            public void onFailure(String msg) {
                L.e("查询银行卡信息 msg="+msg);
            }
        });
    }

    public void setNoCardUI() {
        status = STATUS_ADD;
        numberTxt.setVisibility(View.GONE);
        nameTxt.setVisibility(View.GONE);
        addBt.setVisibility(View.VISIBLE);
        deleteBt.setVisibility(View.GONE);
        editFinish.setVisibility(View.GONE);
        ((ContentActivity) this.getActivity()).setRightTextVisibility(false);
    }

    public void setCardUI() {
        status = STATUS_EDIT;
        nameTxt.setVisibility(View.VISIBLE);
        // Only the first card is shown, and its bank name goes into nameTxt.
        nameTxt.setText(cards.get(0).getOpenBank());
        String number ="";
        number+="**** **** **** ";
        // The number of stars plus four equals the card length. For example, 17 digits give
        // 17%4=1, so the text is "**** **** **** * " followed by the last four digits, which is 13
        // stars plus 4.
        if (cards.get(0).getCardNo().length()%4==0){
            number+=cards.get(0).getCardNo().substring(cards.get(0).getCardNo().length()-4);
        }else if (cards.get(0).getCardNo().length()%4==1){
            number+="* ";
            number+=cards.get(0).getCardNo().substring(cards.get(0).getCardNo().length()-4);
        }else if (cards.get(0).getCardNo().length()%4==2){
            number+="** ";
            number+=cards.get(0).getCardNo().substring(cards.get(0).getCardNo().length()-4);
        }else if (cards.get(0).getCardNo().length()%4==3){
            number+="*** ";
            number+=cards.get(0).getCardNo().substring(cards.get(0).getCardNo().length()-4);
        }
        numberTxt.setText(number);
        numberTxt.setVisibility(View.VISIBLE);
        addBt.setVisibility(View.GONE);
        deleteBt.setVisibility(View.GONE);
        editFinish.setVisibility(View.GONE);
        ((ContentActivity) this.getActivity()).setRightTextVisibility(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        String msg = event.getMessage();
      // These strings must match the ones CardAddFragment posts on success.
      if (msg.equals("添加成功")||msg.equals("修改成功")) {
          loadCards();
      }
    }
    @OnClick({R.id.card_center_showlayout,R.id.card_center_delete,R.id.card_center_edit_finish})
    public void onClick(View view) {
    switch (view.getId()){
        case R.id.card_center_showlayout:
            // With no card loaded, null is passed along with the current status.
            if (cards != null && cards.size()>0){
            MGo.goCardEdit(getActivity(),status,cards.get(0));
            }else {
                MGo.goCardEdit(getActivity(),status,null);
            }
            break;
        case R.id.card_center_delete:
            // Deletes the first card by its id. The delete icon is visible only in delete mode,
            // which the right-hand text opens only after setCardUI has shown it.
            UserApiUtils.deleteCardInfo(cards.get(0).getId(),"JSESSIONID",PreferenceUtils.getString(context,Constants.SESSION), new BaseJsonRes() {
                @Override
                public void onSuccess(String data) {
                    L.e("删除银行卡信息 data="+data);
                    L.showToast("删除成功");
                    // A screen already left has no views to reset.
                    if (getActivity() == null) return;
                    // Resets the views as setNoCardUI does, and also makes the card area clickable
                    // again, which setNoCardUI leaves alone.
                    showLayout.setClickable(true);
                    status = STATUS_ADD;
                    numberTxt.setVisibility(View.GONE);
                    nameTxt.setVisibility(View.GONE);
                    addBt.setVisibility(View.VISIBLE);
                    deleteBt.setVisibility(View.GONE);
                    editFinish.setVisibility(View.GONE);
                    ((ContentActivity) getActivity()).setRightTextVisibility(false);
                }
                @Override
                public void onFailure(String msg) {
                    L.e("删除银行卡信息 msg="+msg);
                }
            });
            break;
        case R.id.card_center_edit_finish:
            // Leaves delete mode. The right-hand text comes back only when a card is still shown.
            showLayout.setClickable(true);
            deleteBt.setVisibility(View.GONE);
            editFinish.setVisibility(View.GONE);
            if (status== STATUS_ADD){
                ((ContentActivity) getActivity()).setRightTextVisibility(false);
            }else if (status == STATUS_EDIT){
                ((ContentActivity) getActivity()).setRightTextVisibility(true);
            }
            break;
    }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here ends event delivery that began in initUI.
        EventBus.getDefault().unregister(this);
    }
}
