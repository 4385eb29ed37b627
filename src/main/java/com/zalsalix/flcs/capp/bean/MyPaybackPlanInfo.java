/*
 * Holds a repayment schedule: the total and current term numbers and one PlanInfo row per term.
 * Every value stays text as received, so callers parse numbers and compare state codes themselves.
 */
package com.zalsalix.flcs.capp.bean;

import java.util.List;

/**
 * 还款计划
 */
public class MyPaybackPlanInfo {

    /**
     * Both term counts are text; convert with Integer.parseInt before comparing, since as strings
     * "10" sorts before "9".
     */
    private String totalTerms;
    private String currentTerm;
    private List<PlanInfo> repayList;

    public String getTotalTerms() {
        return totalTerms;
    }

    public void setTotalTerms(String totalTerms) {
        this.totalTerms = totalTerms;
    }

    public String getCurrentTerm() {
        return currentTerm;
    }

    public void setCurrentTerm(String currentTerm) {
        this.currentTerm = currentTerm;
    }

    public List<PlanInfo> getRepayList() {
        return repayList;
    }

    public void setRepayList(List<PlanInfo> repayList) {
        this.repayList = repayList;
    }

    /**
     * 每期还款：state "0" 未还，"1" 已还，"2" 逾期
     */
    public static class PlanInfo {

        private String term;
        private String date;
        /**
         * Amount stays text, so no rounding happens here; parse it with BigDecimal before any
         * arithmetic.
         */
        private String amount;
        /**
         * State codes are strings, so compare them with equals, not ==.
         */
        private String state;

        public String getTerm() {
            return term;
        }

        public void setTerm(String term) {
            this.term = term;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }
    }
}
