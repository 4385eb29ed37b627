/*
 * Shows the coupon-center list, where each row carries a coupon's status, validity range, amount,
 * introduction and display name. On every bind, onBindViewHolder attaches two click handlers to
 * the row. The receive area either opens a detail dialog showing the 16-character code in four
 * groups, or, when a session exists, sends a receive request for the coupon id. That request's
 * reply is handled by receiveCallback, one instance shared by all rows. The other area opens a
 * separate detail screen through MGo. Closing the dialog, or a reply with canReceive false, posts
 * a MessageEvent on the default EventBus for unseen subscribers. The adapter's context is cast to
 * Activity for navigation and tip dialogs.
 */
package com.zalsalix.flcs.capp.app.adpter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.zalsalix.flcs.capp.Constants;
import com.zalsalix.flcs.capp.MGo;
import com.zalsalix.flcs.capp.R;
import com.zalsalix.flcs.capp.app.dialog.MDialog;
import com.zalsalix.flcs.capp.bean.MessageEvent;
import com.zalsalix.flcs.capp.bean.MyCouponList;
import com.zalsalix.flcs.capp.http.BaseJsonRes;
import com.zalsalix.flcs.capp.http.api.CouponApiUtils;
import com.zalsalix.flcs.capp.utils.DateUtils;
import com.zalsalix.flcs.capp.utils.L;
import com.zalsalix.flcs.capp.utils.PreferenceUtils;
import com.zalsalix.flcs.capp.utils.StringUtils;
import com.zalsalix.flcs.capp.widget.MyDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCouponCenterAdapter extends RecyclerArrayAdapter<MyCouponList> {

    private Context context;
    /**
     * Starts at -1 until setSelectedItem is called; getthisPosition returns the stored value
     * as-is, with no bounds check against the item count.
     */
    private int selectedPosition = -1;
    /**
     * Holds the most recently created detail dialog; the dialog's confirm listener reads this
     * field when clicked rather than keeping its own reference.
     */
    MyDialog detailDialog;

    public MyCouponCenterAdapter(Context context, List<MyCouponList> data) {
        super(context, data);
        // Kept for inflating views, reading display metrics and the preference session, and for
        // the Activity casts in the click handlers and receiveCallback, so it must be an Activity.
        this.context = context;
    }

    public void setSelectedItem(int position) {
        this.selectedPosition = position;
    }

    public int getthisPosition() {
        return selectedPosition;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same holder, so all rows use one layout.
        return new LiveViewHolder(parent);
    }

    public class LiveViewHolder extends BaseViewHolder<MyCouponList> {
        TextView statusText, timeText, moneyText, contentText, nameText;
        LinearLayout receiveLayout, detailLayout;

        public LiveViewHolder(ViewGroup parent) {
            // Child views are resolved once per holder, so setData only sets text when a row is
            // rebound.
            super(parent, R.layout.list_coupon_center_item);
            statusText = $(R.id.coupon_isuse_center);
            timeText = $(R.id.coupon_time_center);
            moneyText = $(R.id.coupon_money_center);
            contentText = $(R.id.coupon_content_center);
            nameText = $(R.id.conpou_showname_center);
            receiveLayout = $(R.id.coupon_receiver_center);
            detailLayout = $(R.id.coupon_detail_center);

        }

        @Override
        public void setData(MyCouponList data) {
            super.setData(data);
            data.getId();
            // The status text is the item's invalid reason, the same string onBindViewHolder
            // compares to pick the click branch.
            statusText.setText(data.getInvalidReason());
            // The validity range is the begin and end times, each passed through
            // DateUtils.strToDate, joined by a tilde.
            timeText.setText(DateUtils.strToDate(data.getUseBeginTime()) + "~" + DateUtils.strToDate(data.getUseEndTime()));
            moneyText.setText(data.getCouponAmount() + "元");
            contentText.setText(data.getIntroduction());
            nameText.setText(data.getCouponShowName());


        }
    }


    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        // The base call fills the row through setData before any listeners are attached.
        // setOnClickListener keeps only one listener per view, so each bind replaces the previous
        // handlers. Each handler reads mObjects at the position passed to this bind.
        super.onBindViewHolder(holder, position, payloads);

        holder.itemView.findViewById(R.id.coupon_receiver_center).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An already received coupon shows its details; otherwise it is received (after login)
                if (mObjects.get(position).getInvalidReason().equals("去使用")) {

                    mObjects.get(position).getCouponAmount();
                    mObjects.get(position).getCouponShowName();
                    String introduction = mObjects.get(position).getIntroduction();
                    String useBeginTime = mObjects.get(position).getUseBeginTime();
                    String useEndTime = mObjects.get(position).getUseEndTime();
                    String couponCode = mObjects.get(position).getCouponCode();

                    // The screen's pixel width and height go to MyDialog along with the inflated
                    // layout and DialogTheme. The content view is then set to match the parent's
                    // width and wrap its content's height.
                    DisplayMetrics dm = context.getResources().getDisplayMetrics();
                    int screenWidth = dm.widthPixels;
                    int screenHeight = dm.heightPixels;
                    View layout = LayoutInflater.from(context).inflate(R.layout.fragment_dialog_layout_coupon_detail, null);
                    detailDialog = new MyDialog(context, screenWidth, screenHeight, layout, R.style.DialogTheme);
                    detailDialog.setContentView(layout, new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT));
                    // Runs only when the dialog is cancelled, for example by a tap outside it or
                    // the back key. A dismiss() call does not reach this listener.
                    detailDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            L.e("点击空白处");
                            EventBus.getDefault().post(new MessageEvent("领券完毕"));
                        }
                    });
                    detailDialog.show();
                    // The views are looked up on the inflated layout held in this method, so
                    // filling them after show() still updates the visible dialog.
                    TextView commint = layout.findViewById(R.id.coupon_detail_commint);
                    TextView moneryone = layout.findViewById(R.id.coupon_detail_monery);
                    TextView timeone = layout.findViewById(R.id.coupon_detail_time);
                    TextView code01 = layout.findViewById(R.id.coupon_detail_codeone);
                    TextView code02 = layout.findViewById(R.id.coupon_detail_codetwo);
                    TextView code03 = layout.findViewById(R.id.coupon_detail_codethree);
                    TextView code04 = layout.findViewById(R.id.coupon_detail_codefouth);
                    TextView introductionText = layout.findViewById(R.id.coupon_detail_introduction);
                    // The dialog's top text receives the coupon's display name, not its amount.
                    moneryone.setText(mObjects.get(position).getCouponShowName());
                    timeone.setText(DateUtils.strToDate(useBeginTime) + "~" + DateUtils.strToDate(useEndTime));
                    // The coupon code is shown in four groups of four characters
                    code01.setText(couponCode.substring(0, 4));
                    code02.setText(couponCode.substring(4, 8));
                    code03.setText(couponCode.substring(8, 12));
                    // The last group reads up to index 16, so the code needs at least 16
                    // characters. For example, a 12-character code throws
                    // StringIndexOutOfBoundsException here, after the dialog is already showing.
                    // Characters past the sixteenth are not displayed.
                    code04.setText(couponCode.substring(12, 16));
                    introductionText.setText(introduction);
                    commint.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Posts the same message as the cancel path. The dismiss that follows
                            // does not fire OnCancelListener, so one close posts one event.
                            EventBus.getDefault().post(new MessageEvent("领券完毕"));
                            detailDialog.dismiss();
                        }
                    });
                } else {
                    // An empty or missing session sends the user to password login instead of
                    // making a request.
                    if (StringUtils.isEmpty(PreferenceUtils.getString(context, Constants.SESSION))) {
                        MGo.goPwdLogin((Activity) context);
                    } else {
                        JSONObject js = new JSONObject();
                        try {
                            // Only the coupon id goes into the request body. If put throws, the
                            // trace is printed and the request is still sent with whatever the
                            // object holds.
                            js.put("couponId", mObjects.get(position).getId());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        L.e("获取我的中心卡券ID=" + js);
                        // The reply is handled by receiveCallback, which has no row position, so
                        // it cannot tell which coupon the reply belongs to.
                        CouponApiUtils.receiveCoupon(js, receiveCallback);
                    }
                }
            }
        });

        holder.itemView.findViewById(R.id.coupon_detail_center).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each of the five values is converted with toString before being forwarded, so a
                // null id, name, time or introduction throws NullPointerException.
                MGo.goCouponDetail((Activity) context, mObjects.get(position).getId().toString(), mObjects.get(position).getCouponShowName().toString(),
                        mObjects.get(position).getUseBeginTime().toString(), mObjects.get(position).getUseEndTime().toString(),
                        mObjects.get(position).getIntroduction().toString());
            }
        });
    }


    /**
     * Handles replies for every receive request made from this adapter, shown as tip dialogs on
     * the adapter's Activity context.
     */
    BaseJsonRes receiveCallback = new BaseJsonRes() {
        @Override
        public void onSuccess(String data) {
            L.e("领券成功data=" + data);
            // The success tip is shown before the reply is parsed, so it appears even when the
            // data is not JSON or lacks canReceive. In those cases the JSONException is caught and
            // only printed.
            MDialog.showSuccessTipDialog((Activity) context, "领券成功");
            try {
                JSONObject js = new JSONObject(data);
                // The event is posted only when canReceive reads as the text false. Any other
                // value leaves it unposted.
                if (js.getString("canReceive").equals("false")) {
                    EventBus.getDefault().post(new MessageEvent("领券完毕"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onFailure(String message) {
            // A failure only shows the message in a fail tip; no event is posted.
            MDialog.showFailTipDialog((Activity) context, message);
        }


    };


}
