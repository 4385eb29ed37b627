/*
 * Shows a repayment schedule as a list, one row per instalment with its term number, date and
 * amount. The holder fills the three text views from a PlanInfo. It then uses the state string to
 * pick the color and a status suffix: "0" is plain black, "1" is grey with a repaid mark, and "2"
 * is red with an overdue mark. Colors are read from the adapter's context each time a row is
 * bound.
 */
package com.zalsalix.flcs.capp.app.adpter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.zalsalix.flcs.capp.R;
import com.zalsalix.flcs.capp.bean.MyPaybackPlanInfo;
import com.zalsalix.flcs.capp.utils.StringUtils;

import java.util.List;

public class MyPlanShowAdapter extends RecyclerArrayAdapter<MyPaybackPlanInfo.PlanInfo> {

    /**
     * Kept so the holder, through its outer instance, can resolve color resources.
     */
    private Context context;
    
    public MyPlanShowAdapter(Context context, List<MyPaybackPlanInfo.PlanInfo> objects) {
        super(context, objects);
        this.context = context;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new LiveViewHolder(parent);
    }


    /**
     * Inflates list_plan_show_item once and caches its three text views. setData runs on every
     * bind, including when a recycled row is given a new item.
     */
    public class LiveViewHolder extends BaseViewHolder<MyPaybackPlanInfo.PlanInfo> {

        TextView termView;
        TextView dateView;
        TextView amountView;
        
        public LiveViewHolder(ViewGroup parent) {
            super(parent, R.layout.list_plan_show_item);
            termView = $(R.id.plan_show_term);
            dateView = $(R.id.plan_show_date);
            amountView = $(R.id.plan_show_money);
        }

        @Override
        public void setData(MyPaybackPlanInfo.PlanInfo info) {
            super.setData(info);
            // Filled before the state check, so a state other than "0", "1" or "2" still shows
            // term, date and amount. The branches below overwrite these texts.
            termView.setText(info.getTerm() + "期");
            dateView.setText(info.getDate());
            amountView.setText(StringUtils.setTwo(info.getAmount()));
            // getState() must not be null, since equals is called on it. For example, term 3 in
            // state "1" shows "3期 (已还)" in grey.
            if (info.getState().equals("0")) {
                termView.setText(info.getTerm() + "期");
                dateView.setText(info.getDate());
                amountView.setText(StringUtils.setTwo(info.getAmount()));
                setBlackTextColor(termView);
                setBlackTextColor(dateView);
                setBlackTextColor(amountView);
            } else if (info.getState().equals("1")) {
                //已还
                termView.setText(info.getTerm() + "期 (已还)");
                dateView.setText(info.getDate());
                amountView.setText(StringUtils.setTwo(info.getAmount()));
                setGreyTextColor(termView);
                setGreyTextColor(dateView);
                setGreyTextColor(amountView);
            } else if (info.getState().equals("2")) { 
                //逾期
                termView.setText(info.getTerm() + "期 (逾期)");
                dateView.setText(info.getDate());
                amountView.setText(StringUtils.setTwo(info.getAmount()));
                setRedTextColor(termView);
                setRedTextColor(dateView);
                setRedTextColor(amountView);
            }
        }

        /**
         * Resources.getColor(int) reads the color without a theme; the two helpers below work the
         * same way.
         */
        private void setGreyTextColor(TextView view) {
            view.setTextColor(context.getResources().getColor(R.color.black_color_AE));
        }
        
        private void setBlackTextColor(TextView view) {
            view.setTextColor(context.getResources().getColor(R.color.black));
        }
        
        private void setRedTextColor(TextView view) {
            view.setTextColor(context.getResources().getColor(R.color.red_color_E5));
        }
    }
    
}
