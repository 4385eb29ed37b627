/*
 * Carries an id and six loan and payment figures as plain strings, with a getter and setter per
 * field and no logic linking them, so no figure such as loanAmount is ever derived from the others
 * here.
 */
package com.zalsalix.flcs.capp.bean;

import java.io.Serializable;

public class ALLFeed implements Serializable {
    /**
     * Fields have package access, so other classes in this package can read or overwrite them
     * directly without going through the setters.
     */
    String id;
    /**
     * Amounts stay as text; parsing them to numbers, and handling null or malformed values, is
     * left to callers.
     */
    String firstPayment;
    String loanAmount;
    String planAmount;
    String schemaLimit;
    String marginTotal;
    String lastPaymentProperty;

    public String getLastPaymentProperty() {
        return lastPaymentProperty;
    }

    public void setLastPaymentProperty(String lastPaymentProperty) {
        this.lastPaymentProperty = lastPaymentProperty;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFirstPayment() {
        return firstPayment;
    }

    public void setFirstPayment(String firstPayment) {
        this.firstPayment = firstPayment;
    }

    public String getLoanAmount() {
        return loanAmount;
    }

    public void setLoanAmount(String loanAmount) {
        this.loanAmount = loanAmount;
    }

    public String getPlanAmount() {
        return planAmount;
    }

    public void setPlanAmount(String planAmount) {
        this.planAmount = planAmount;
    }

    public String getSchemaLimit() {
        return schemaLimit;
    }

    public void setSchemaLimit(String schemaLimit) {
        this.schemaLimit = schemaLimit;
    }

    public String getMarginTotal() {
        return marginTotal;
    }

    public void setMarginTotal(String marginTotal) {
        this.marginTotal = marginTotal;
    }
}
