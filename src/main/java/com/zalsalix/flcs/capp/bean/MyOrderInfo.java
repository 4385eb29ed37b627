/*
 * Describes one order through its status fields, contract and trade identifiers, supply details,
 * payment figures and dates, and a list of overdue terms. Every value, including amounts and
 * dates, is a string assigned through setters, and nothing here computes one field from another.
 * Entries in overdueList are OverdueInfo inner-class objects, each bound to some enclosing
 * MyOrderInfo instance.
 */
package com.zalsalix.flcs.capp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 我的订单
 */

public class MyOrderInfo implements Serializable {

    private String id;
    /**
     * status and currentState are separate strings that no code here keeps in step, so a caller
     * updating one must decide whether the other also changes.
     */
    private String status;
    /**
     * overdueAmount is stored on its own and is not recomputed from the amounts in overdueList, so
     * the two can disagree if only one is updated.
     */
    private String overdueAmount;
    private String carImage;
    private String carShowName;
    /**
     * Money fields such as firstTotal, marginTotal, planAmount, lastPayment and serviceTotal stay
     * as text; parsing, rounding and null handling belong to the caller.
     */
    private String firstTotal;
    private String currentDate;
    private String currentState;
    private String marginTotal;
    private String tradeCode;
    /**
     * tbContractNo, tradeCode, tbTradeInfoId and supplyCode are independent identifiers; none is
     * derived or validated here.
     */
    private String tbContractNo;
    private String supplyCode;
    private String supplyAddress;
    /**
     * currentTerm and currentAmount are set separately; the bean checks neither currentTerm
     * against schemaLimit nor either value against planAmount.
     */
    private String currentTerm;
    private String currentAmount;
    private String tbTradeInfoId;
    /**
     * contractTemplateAddress is kept as a string only; the bean never fetches or checks it.
     */
    private String contractTemplateAddress;
    private String paymentTime;
    private String lastPayment;
    private String schemaLimit;
    private String planAmount;
    private String serviceTotal;
    private String createTime;
    /**
     * Stored and returned by reference, so edits to the caller's list appear here. It is null
     * until set, and an empty list is kept rather than replaced.
     */
    private List<OverdueInfo> overdueList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getOverdueAmount() {
        return overdueAmount;
    }

    public void setOverdueAmount(String overdueAmount) {
        this.overdueAmount = overdueAmount;
    }

    public String getCarImage() {
        return carImage;
    }

    public void setCarImage(String carImage) {
        this.carImage = carImage;
    }

    public String getCarShowName() {
        return carShowName;
    }

    public void setCarShowName(String carShowName) {
        this.carShowName = carShowName;
    }

    public String getFirstTotal() {
        return firstTotal;
    }

    public void setFirstTotal(String firstTotal) {
        this.firstTotal = firstTotal;
    }

    public String getCurrentDate() {
        return currentDate;
    }

    public void setCurrentDate(String currentDate) {
        this.currentDate = currentDate;
    }

    public List<OverdueInfo> getOverdueList() {
        return overdueList;
    }

    public void setOverdueList(List<OverdueInfo> overdueList) {
        this.overdueList = overdueList;
    }

    public String getCurrentState() {
        return currentState;
    }

    public void setCurrentState(String currentState) {
        this.currentState = currentState;
    }

    public String getMarginTotal() {
        return marginTotal;
    }

    public String getServiceTotal() {
        return serviceTotal;
    }

    public void setServiceTotal(String serviceTotal) {
        this.serviceTotal = serviceTotal;
    }

    public void setMarginTotal(String marginTotal) {
        this.marginTotal = marginTotal;
    }

    public String getTradeCode() {
        return tradeCode;
    }

    public void setTradeCode(String tradeCode) {
        this.tradeCode = tradeCode;
    }

    public String getTbContractNo() {
        return tbContractNo;
    }

    public void setTbContractNo(String tbContractNo) {
        this.tbContractNo = tbContractNo;
    }

    public String getSupplyCode() {
        return supplyCode;
    }

    public void setSupplyCode(String supplyCode) {
        this.supplyCode = supplyCode;
    }

    public String getSupplyAddress() {
        return supplyAddress;
    }

    public void setSupplyAddress(String supplyAddress) {
        this.supplyAddress = supplyAddress;
    }

    public String getCurrentTerm() {
        return currentTerm;
    }

    public void setCurrentTerm(String currentTerm) {
        this.currentTerm = currentTerm;
    }

    public String getCurrentAmount() {
        return currentAmount;
    }

    public void setCurrentAmount(String currentAmount) {
        this.currentAmount = currentAmount;
    }

    public String getTbTradeInfoId() {
        return tbTradeInfoId;
    }

    public void setTbTradeInfoId(String tbTradeInfoId) {
        this.tbTradeInfoId = tbTradeInfoId;
    }

    public String getContractTemplateAddress() {
        return contractTemplateAddress;
    }

    public void setContractTemplateAddress(String contractTemplateAddress) {
        this.contractTemplateAddress = contractTemplateAddress;
    }

    public String getLastPayment() {
        return lastPayment;
    }

    public void setLastPayment(String lastPayment) {
        this.lastPayment = lastPayment;
    }

    public String getSchemaLimit() {
        return schemaLimit;
    }

    public void setSchemaLimit(String schemaLimit) {
        this.schemaLimit = schemaLimit;
    }

    public String getPlanAmount() {
        return planAmount;
    }

    public void setPlanAmount(String planAmount) {
        this.planAmount = planAmount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getPaymentTime() {
        return paymentTime;
    }

    public void setPaymentTime(String paymentTime) {
        this.paymentTime = paymentTime;
    }

    /**
     * Non-static inner class: each instance holds a hidden reference to an enclosing MyOrderInfo
     * and is created as order.new OverdueInfo(). When serialized, it writes that enclosing order
     * along with itself.
     */
    public class OverdueInfo implements Serializable {

        /**
         * term and amount are strings; the class does not check that terms are unique or ordered
         * within overdueList.
         */
        private String term;
        private String amount;

        public String getTerm() {
            return term;
        }

        public void setTerm(String term) {
            this.term = term;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }
    }

}
