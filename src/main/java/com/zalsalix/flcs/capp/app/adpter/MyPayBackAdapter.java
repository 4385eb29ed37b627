/*
 * Lists orders under repayment. Each row shows the car and fixed amounts, plus the current term's
 * due amount, date and paid status. A phone link asks for confirmation before dialing the service
 * number, and a plan link opens PayBackPlanActivity with the order id. Overdue terms are drawn
 * into overdueLayout by inflating list_overdue_item rows: addOverdueTotalRow clears the layout and
 * puts a summary row at index 0, then addOverdueRows appends per-term rows at index 1 onward. That
 * order is required. setData resets the expandable section on each bind because holders are
 * recycled. With more than three overdue terms, a toggle rebuilds the layout to show either the
 * first three terms or all of them.
 */
package com.zalsalix.flcs.capp.app.adpter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.zalsalix.flcs.capp.MGo;
import com.zalsalix.flcs.capp.R;
import com.zalsalix.flcs.capp.app.activity.PayBackPlanActivity;
import com.zalsalix.flcs.capp.app.dialog.MDialog;
import com.zalsalix.flcs.capp.bean.MyOrderInfo;
import com.zalsalix.flcs.capp.utils.StringUtils;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class MyPayBackAdapter extends RecyclerArrayAdapter<MyOrderInfo> {
    private Activity activity;

    public MyPayBackAdapter(Activity activity, List<MyOrderInfo> objects) {
        super(activity, objects);
        this.activity = activity;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new LiveViewHolder(parent);
    }

    public class LiveViewHolder extends BaseViewHolder<MyOrderInfo> {
        /**
         * Exactly one of the two divider lines is visible. The short one is used only when a
         * single overdue term is shown.
         */
        View longLine = $(R.id.line_long);
        View shortLine = $(R.id.line_short);
        LinearLayout overdueLayout = $(R.id.layout_pay_back_overdue);
        LinearLayout overdueTotalLayout = $(R.id.layout_overdue_total);
        /**
         * These views are looked up in the constructor after super has inflated
         * list_pay_back_item.
         */
        RelativeLayout moreLayout;
        TextView moreText;
        ImageView moreImage;
        TextView phoneText;
        TextView planText;
        TextView carNameText;
        TextView firstMoneyText;
        TextView marginTotalText;
        TextView serviceTotalText;
        ImageView carImage;
        TextView currentTermText;
        TextView currentAmountText;
        TextView currentDateText;
        TextView currentStatusText;
        /**
         * Expanded state of the overdue list for this holder. It is reset on each bind and flipped
         * by the "more" toggle.
         */
        boolean isClick = false;

        public LiveViewHolder(ViewGroup parent) {
            super(parent, R.layout.list_pay_back_item);
            overdueLayout = $(R.id.layout_pay_back_overdue);
            moreLayout = $(R.id.layout_pay_back_more);
            moreText = $(R.id.more_txt);
            moreImage = $(R.id.more_image);
            phoneText = $(R.id.pay_back_phone);
            planText = $(R.id.pay_back_plan);
            carNameText = $(R.id.pay_back_car_name);
            firstMoneyText = $(R.id.pay_back_car_first_money);
            marginTotalText = $(R.id.pay_back_car_margin_total);
            serviceTotalText = $(R.id.pay_back_car_service_total);
            carImage = $(R.id.pay_back_car_image);
            currentTermText = $(R.id.pay_back_current_term);
            currentAmountText = $(R.id.pay_back_current_amount);
            currentDateText = $(R.id.pay_back_current_date);
            currentStatusText = $(R.id.pay_back_current_status);
            carImage = $(R.id.pay_back_car_image);
        }

        @Override
        public void setData(MyOrderInfo item) {
            super.setData(item);
            carNameText.setText(item.getCarShowName());
            firstMoneyText.setText("首付租金: " + StringUtils.setTwo(item.getFirstTotal()) + "元");
            marginTotalText.setText("保证金: " + StringUtils.setTwo(item.getMarginTotal()) + "元");
            serviceTotalText.setText("服务费: " + StringUtils.setTwo(item.getServiceTotal()) + "元");
            RequestOptions options = new RequestOptions().placeholder(R.mipmap.ic_rectangle_default);
            Glide.with(activity).load(item.getCarImage()).apply(options).into(carImage);
            // A current term of 3 reads "第3期应还金额".
            currentTermText.setText("第" + item.getCurrentTerm() + "期应还金额");
            currentAmountText.setText(StringUtils.setTwo(item.getCurrentAmount()) + "元");
            currentDateText.setText("还款日：" + item.getCurrentDate());
            // Only "0" (未还) and "1" (已还) set the status text. An empty or other value sets nothing
            // here.
            if (!StringUtils.isEmpty(item.getCurrentState())) {
                if (item.getCurrentState().equals("0")) {
                    currentStatusText.setText("未还");
                } else if (item.getCurrentState().equals("1")) {
                    currentStatusText.setText("已还");
                }
            }
            // Resets the section to collapsed with no overdue block, so a recycled holder does not
            // keep the previous order's expansion.
            overdueTotalLayout.setVisibility(View.GONE);
            moreLayout.setVisibility(View.GONE);
            isClick = false;
            moreText.setText("查看更多");
            moreImage.setImageResource(R.mipmap.ic_pay_back_more);
            longLine.setVisibility(View.VISIBLE);
            shortLine.setVisibility(View.GONE);
            phoneText.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    // Shows a confirm dialog, and the lambda runs only for the confirm action.
                    MDialog.showMessageDialog(activity, "拨打400电话", "400-000-0000", "确定", (dialog, index) -> callPhoneFromDialog(dialog, index));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }

                private void callPhoneFromDialog(QMUIDialog dialog, int index) {
                    // Dials the fixed service number, then closes the dialog.
                    MGo.callPhone(activity, "400-000-0000");
                    dialog.dismiss();
                }
            });

            planText.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, PayBackPlanActivity.class);
                    // The order id travels under the key "PayBackID", which the plan screen reads.
                    intent.putExtra("PayBackID", item.getId());
                    activity.startActivity(intent);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            // A null or empty overdue list leaves the overdue block hidden.
            if (item.getOverdueList() != null) {
                List<MyOrderInfo.OverdueInfo> overdueList = item.getOverdueList();
                if (overdueList.size() > 0) {
                    overdueTotalLayout.setVisibility(View.VISIBLE);

                    // With one overdue term, the summary row names that term and shows the order's
                    // overdue amount, with no detail rows. The short divider is used instead of
                    // the long one.
                    if (overdueList.size() == 1) {

                        addOverdueTotalRow(item, "第" + overdueList.get(0).getTerm() + "期  (逾期)  应还金额");
                        longLine.setVisibility(View.GONE);
                        shortLine.setVisibility(View.VISIBLE);

                    } else {

                        addOverdueTotalRow(item, "逾期应还总额");

                        // Two or three terms are all listed. Example: with 5 terms, the summary
                        // row and 3 detail rows are shown, plus the "more" toggle.
                        if (overdueList.size() <= 3) {
                            addOverdueRows(item, overdueList.size());
                        } else if (overdueList.size() > 3) {
                            addOverdueRows(item, 3);

                            moreLayout.setVisibility(View.VISIBLE);
                            moreLayout.setOnClickListener(new View.OnClickListener() {
                                @SensorsDataInstrumented
                                @Override
                                public void onClick(View v) {
                                    // Each toggle rebuilds from scratch: addOverdueTotalRow clears
                                    // the layout, so the detail rows are never appended twice.
                                    // Collapsing shows 3 rows and expanding shows the whole list.
                                    if (isClick) {
                                        isClick = false;
                                        moreText.setText("查看更多");
                                        moreImage.setImageResource(R.mipmap.ic_pay_back_more);
                                        addOverdueTotalRow(item, "逾期应还总额");
                                        addOverdueRows(item, 3);
                                    } else {
                                        isClick = true;
                                        moreText.setText("收起");
                                        moreImage.setImageResource(R.mipmap.ic_pay_back_out);
                                        addOverdueTotalRow(item, "逾期应还总额");
                                        addOverdueRows(item, overdueList.size());
                                    }
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                }
                            });
                        }
                    }
                }
            }
        }

        private void addOverdueTotalRow(MyOrderInfo item, String overdueTotalMsg) {
            // Clearing first makes this the reset point for the block, and it leaves the summary
            // as the only child at index 0.
            overdueLayout.removeAllViews();
            // Inflating with attachToRoot false gives the row overdueLayout's layout params, but
            // it is attached only by addView.
            View overdueView = LayoutInflater.from(activity).inflate(R.layout.list_overdue_item, overdueLayout, false);
            TextView overdueTerm = overdueView.findViewById(R.id.overdue_item_term);
            TextView overdueAmount = overdueView.findViewById(R.id.overdue_item_amount);
            // The summary row is drawn black. Detail rows keep the color from list_overdue_item.
            overdueTerm.setTextColor(activity.getResources().getColor(R.color.black));
            overdueAmount.setTextColor(activity.getResources().getColor(R.color.black));
            overdueTerm.setText(overdueTotalMsg);
            // Always shows the order's aggregate overdue amount, even when the label names a
            // single term.
            overdueAmount.setText(StringUtils.setTwo(item.getOverdueAmount()) + "元");
            overdueLayout.addView(overdueView, 0);
        }

        /**
         * Requires the summary row at index 0, because addView with index i + 1 is only valid when
         * i + 1 does not exceed the child count. num must not exceed the list size.
         */
        private void addOverdueRows(MyOrderInfo item, int num) {
            List<MyOrderInfo.OverdueInfo> overdueList = item.getOverdueList();
            for (int i = 0; i < num; i++) {
                MyOrderInfo.OverdueInfo overdueInfo = overdueList.get(i);
                View overdueView = LayoutInflater.from(activity).inflate(R.layout.list_overdue_item, overdueLayout, false);
                TextView overdueTerm = overdueView.findViewById(R.id.overdue_item_term);
                TextView overdueAmount = overdueView.findViewById(R.id.overdue_item_amount);
                overdueTerm.setText(overdueInfo.getTerm() + "期  (逾期)");
                // Detail amounts are shown without the 元 suffix that the summary row uses.
                overdueAmount.setText(StringUtils.setTwo(overdueInfo.getAmount()));
                overdueLayout.addView(overdueView, i + 1);
            }
        }
    }
}
