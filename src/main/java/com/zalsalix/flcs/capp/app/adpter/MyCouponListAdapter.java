/*
 * Shows the user's own coupons, with each row carrying a fixed status label, validity range,
 * amount, introduction and display name. On every bind, onBindViewHolder sets two click handlers
 * on the row. One opens a detail dialog with the 16-character coupon code split into four groups,
 * and closing that dialog posts a MessageEvent on the default EventBus. The other passes the
 * coupon's fields to a detail screen through MGo. dp2px and getDensity are static helpers that
 * depend only on the given Context.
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
import com.zalsalix.flcs.capp.MGo;
import com.zalsalix.flcs.capp.R;
import com.zalsalix.flcs.capp.bean.MessageEvent;
import com.zalsalix.flcs.capp.bean.MyCouponList;
import com.zalsalix.flcs.capp.utils.DateUtils;
import com.zalsalix.flcs.capp.utils.L;
import com.zalsalix.flcs.capp.widget.MyDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyCouponListAdapter extends RecyclerArrayAdapter<MyCouponList> {

    private Context context;
    /**
     * Starts at -1 until setSelectedItem is called; getthisPosition returns it unchanged.
     */
    private int selectedPosition = -1;
    /**
     * Holds the latest detail dialog, which the confirm listener dismisses through this field when
     * clicked.
     */
    MyDialog detailDialog;
    List<MyCouponList> couponList;

    public MyCouponListAdapter(Context context, List<MyCouponList> data) {
        super(context, data);
        // Later cast to Activity for navigation, so the adapter must be built with an Activity
        // context.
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
        return new LiveViewHolder(parent);
    }

    public class LiveViewHolder extends BaseViewHolder<MyCouponList> {
        TextView statusText, timeText, moneyText, contentText, nameText;
        LinearLayout detailLayout, detailCarLayout;

        public LiveViewHolder(ViewGroup parent) {
            super(parent, R.layout.list_coupon_item);
            statusText = $(R.id.coupon_isuse);
            timeText = $(R.id.coupon_time);
            moneyText = $(R.id.coupon_money);
            contentText = $(R.id.coupon_content);
            nameText = $(R.id.conpou_showname);
            detailLayout = $(R.id.my_coupon_detail);
            detailCarLayout = $(R.id.my_coupon_detail_car);
        }

        @Override
        public void setData(MyCouponList data) {
            super.setData(data);
            // Every row shows the same fixed status string, not the item's invalid reason as the
            // other coupon adapters do.
            statusText.setText("去使用");
            timeText.setText(DateUtils.strToDate(data.getUseBeginTime()) + "~" + DateUtils.strToDate(data.getUseEndTime()));
            moneyText.setText(data.getCouponAmount() + "元");
            contentText.setText(data.getIntroduction());
            nameText.setText(data.getCouponShowName());
        }
    }


    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        // Replaces any earlier listener on each bind, and reads mObjects at the position given to
        // this bind.
        holder.itemView.findViewById(R.id.my_coupon_detail).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mObjects.get(position).getCouponAmount();
                String couponShowName = mObjects.get(position).getCouponShowName();
                String introduction = mObjects.get(position).getIntroduction();
                String useBeginTime = mObjects.get(position).getUseBeginTime();
                String useEndTime = mObjects.get(position).getUseEndTime();
                String couponCode = mObjects.get(position).getCouponCode();

                // The dialog is built as in the coupon-center adapter: screen pixel size, inflated
                // layout and DialogTheme go to MyDialog, with a full-width, wrap-height content
                // view.
                DisplayMetrics dm = context.getResources().getDisplayMetrics();
                int screenWidth = dm.widthPixels;
                int screenHeight = dm.heightPixels;
                View layout = LayoutInflater.from(context).inflate(R.layout.fragment_dialog_layout_coupon_detail, null);
                detailDialog = new MyDialog(context, screenWidth, screenHeight, layout, R.style.DialogTheme);
                detailDialog.setContentView(layout, new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT));
                // The dialog is shown before its texts are filled. The lookups below work on the
                // held layout, so the visible dialog updates.
                detailDialog.show();
                TextView commint = layout.findViewById(R.id.coupon_detail_commint);
                TextView moneryone = layout.findViewById(R.id.coupon_detail_monery);
                TextView timeone = layout.findViewById(R.id.coupon_detail_time);
                TextView code01 = layout.findViewById(R.id.coupon_detail_codeone);
                TextView code02 = layout.findViewById(R.id.coupon_detail_codetwo);
                TextView code03 = layout.findViewById(R.id.coupon_detail_codethree);
                TextView code04 = layout.findViewById(R.id.coupon_detail_codefouth);
                TextView introductionText = layout.findViewById(R.id.coupon_detail_introduction);
                moneryone.setText(couponShowName);
                timeone.setText(DateUtils.strToDate(useBeginTime) + "~" + DateUtils.strToDate(useEndTime));
                // The coupon code is shown in four groups of four characters
                code01.setText(couponCode.substring(0, 4));
                code02.setText(couponCode.substring(4, 8));
                code03.setText(couponCode.substring(8, 12));
                // The code needs at least 16 characters. A shorter one, such as 10 characters,
                // throws StringIndexOutOfBoundsException while the dialog is open, and extra
                // characters beyond 16 are not shown.
                code04.setText(couponCode.substring(12, 16));
                introductionText.setText(introduction);
                // Fires only on cancel, such as an outside tap or the back key. Its message string
                // differs from the coupon-center adapter's, so subscribers can tell the two lists
                // apart.
                detailDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        L.e("点击空白处");
                        EventBus.getDefault().post(new MessageEvent("我的卡券"));

                    }
                });
                commint.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Posts the same message as the cancel path before dismissing. dismiss()
                        // does not trigger OnCancelListener, so the event is sent once.
                        EventBus.getDefault().post(new MessageEvent("我的卡券"));
                        detailDialog.dismiss();
                    }
                });
            }
        });

        holder.itemView.findViewById(R.id.my_coupon_detail_car).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every forwarded value is converted with toString, so any null field throws
                // NullPointerException before navigation.
                MGo.goCouponDetail((Activity) context, mObjects.get(position).getId().toString(), mObjects.get(position).getCouponShowName().toString(),
                        mObjects.get(position).getUseBeginTime().toString(), mObjects.get(position).getUseEndTime().toString(),
                        mObjects.get(position).getIntroduction().toString());

            }
        });
    }

    /**
     * Multiplies by the density, adds 0.5 and truncates, which rounds non-negative results half
     * up. For example, density 1.5 and 3 dp give 5.0, so 5 px; density 2.0 and 8 dp give 16.5, so
     * 16 px.
     */
    public static int dp2px(Context context, int dp) {
        return (int) (getDensity(context) * dp + 0.5);
    }

    public static float getDensity(Context context) {
        // The scale factor of the context's display metrics, where 1.0 is the 160 dpi baseline.
        return context.getResources().getDisplayMetrics().density;
    }


}
