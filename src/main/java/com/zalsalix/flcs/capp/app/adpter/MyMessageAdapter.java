/*
 * Shows message rows with a type label, a dated creation time and the body, plus an edit mode with
 * a checkbox on each row. Three adapter flags drive the checkboxes: checkBoxShow switches the
 * mode, checkBoxChecked is the global select-all value, and checkBoxChanged marks that the global
 * value was just set. Each item's changedItem flag records a manual toggle that differs from the
 * global value. The setters only change fields, so rows show new state when they are bound again.
 * Manual toggles are reported to the ItemCheckBoxClick listener, which must be set before any
 * checkbox can be toggled in edit mode.
 */
package com.zalsalix.flcs.capp.app.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.zalsalix.flcs.capp.R;
import com.zalsalix.flcs.capp.bean.MyMessageInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyMessageAdapter extends RecyclerArrayAdapter<MyMessageInfo> {

    private Context context;
    /**
     * Called from each row's onCheckedChanged with the item and its new state. It is not
     * null-checked there.
     */
    ItemCheckBoxClick itemCheckBoxClick;
    boolean checkBoxShow = false;
    boolean checkBoxChecked = false;
    /**
     * True from a setCheckBoxChecked call until the first manual toggle. While true, every bind
     * forces the global value onto the row.
     */
    boolean checkBoxChanged = false;

    public MyMessageAdapter(Context context, List<MyMessageInfo> objects) {
        super(context, objects);
        this.context = context;
    }


    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new LiveViewHolder(parent);
    }

    public void setItemCheckBoxListener(ItemCheckBoxClick itemCheckBoxClick) {
        this.itemCheckBoxClick = itemCheckBoxClick;
    }

    /**
     * Only stores the flag, so the caller has to refresh the list for rows to gain or lose their
     * checkbox.
     */
    public void setCheckBoxShow(boolean checkBoxShow){
        this.checkBoxShow = checkBoxShow;
    }

    public boolean isCheckBoxShow(){
        return checkBoxShow;
    }

    /**
     * Clears every item's manual-toggle flag at once; rows show the new value when bound again.
     */
    public void setCheckBoxChecked(boolean checkBoxChecked){
        this.checkBoxChecked = checkBoxChecked;
        // Raising this flag makes the next binds ignore leftover per-item state and show
        // checkBoxChecked on every row.
        checkBoxChanged = true;
        for (MyMessageInfo item : getAllData()) item.setChangedItem(false);
    }

    public boolean isCheckBoxChecked(){
        return checkBoxChecked;
    }


    public class LiveViewHolder extends BaseViewHolder<MyMessageInfo> {
        TextView statusText = $(R.id.message_car_status);
        TextView timeText = $(R.id.message_time);
        TextView contentText = $(R.id.message_content);
        CheckBox checkBox = $(R.id.message_is_check);
        ImageView tagImage = $(R.id.img_tag);
        public LiveViewHolder(ViewGroup parent) {
            super(parent, R.layout.list_message_item);
        }

        @Override
        public void setData(final MyMessageInfo item) {
            super.setData(item);
            // Label for any message type not matched below. Switching on a null type throws
            // NullPointerException, so getMessageType must not be null.
            String msg = "一见启动回复";
            switch (item.getMessageType()){
                case "notify-repayment":
                    msg = "还款提醒";
                    break;
                case "notify-audit":
                    msg = "审批通过";
                    break;
                case "notify-delivery":
                    msg = "已提车";
                    break;
                case "notify-grace":
                    msg = "还款提醒";
                    break;
                case "notify-firstoverdue":
                    msg = "逾期提醒";
                    break;
                case "notify-overdue":
                    msg = "逾期提醒";
                    break;
                case "notify-carReady":
                    msg = "可提车";
                    break;
            }
            statusText.setText(msg);
            // createTime must be a numeric string of epoch milliseconds. It is formatted as
            // year.month.day in the device's default time zone.
            timeText.setText(getDateToString(Long.parseLong(item.getCreateTime()), "yyyy.MM.dd"));
            contentText.setText(item.getMessageInfo());

            // A row tap only flips the checkbox, and any reporting is done by the checkbox's own
            // listener.
            itemView.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    if (checkBox.isChecked()){
                        checkBox.setChecked(false);
                    }else if (!checkBox.isChecked()){
                        checkBox.setChecked(true);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            if(checkBoxShow){
                checkBox.setVisibility(View.VISIBLE);
                // The old listener is removed before setChecked. Otherwise, restoring state on a
                // recycled holder would fire a listener bound to a previous item and report a
                // toggle nobody made.
                checkBox.setOnCheckedChangeListener(null);
                // An item toggled by hand shows the opposite of the global "check all" state
                if(checkBoxChanged){
                    checkBox.setChecked(checkBoxChecked);
                    // Example: select-all is set to true and the rows bind before any toggle, so
                    // every row shows checked and any stale manual flag is dropped.
                    if(item.isChangedItem()){item.setChangedItem(false);}
                }else{
                    if(item.isChangedItem()){
                        // Example: after select-all true, the user unchecks item A, so
                        // A.changedItem is true and a later rebind shows !true, which is
                        // unchecked.
                        checkBox.setChecked(!checkBoxChecked);
                    }else{
                        checkBox.setChecked(checkBoxChecked);
                    }
                }
                tagImage.setVisibility(View.GONE);
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // The first manual toggle ends the forced-global phase, so later binds
                        // honour each item's changedItem flag.
                        checkBoxChanged = false;
                        itemCheckBoxClick.getStatus(item,isChecked);
                        // changedItem ends up true exactly when this row's state differs from the
                        // global select-all value.
                        if(isChecked != checkBoxChecked){
                            item.setChangedItem(true);
                        }else{
                            item.setChangedItem(false);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
                    }
                });
            }else{
                // A hidden checkbox reports nothing, so a tap on the row selects no item.
                checkBox.setOnCheckedChangeListener(null);
                checkBox.setVisibility(View.GONE);
                tagImage.setVisibility(View.VISIBLE);
                Glide.with(context).load(R.drawable.ic_message_tip).into(tagImage);
            }
        }
    }

    /**
     * Creates a new SimpleDateFormat on each call, using the default locale and time zone. The
     * pattern follows SimpleDateFormat syntax.
     */
    public static String getDateToString(long milSecond, String pattern) {
        Date date = new Date(milSecond);
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(date);
    }

    /**
     * Receives the toggled message and its new checked state, so the caller can keep its own
     * selection set.
     */
    public interface ItemCheckBoxClick {
        void getStatus(MyMessageInfo item, boolean isChecked);
    }
}
