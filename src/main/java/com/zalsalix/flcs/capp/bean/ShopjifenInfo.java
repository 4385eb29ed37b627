/*
 * Carries one points-history row (note, time and amount) as text, kept exactly as received.
 */
package com.zalsalix.flcs.capp.bean;

/**
 * 积分明细
 */
public class ShopjifenInfo {

    private String memo;
    private String createTime;
    /**
     * The amount is text, so parse it before summing several rows.
     */
    private String amount;

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
