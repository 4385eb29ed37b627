/*
 * Carries one bank card entry (holder name, card number, opening bank and its address) as text
 * despite the class name; Serializable so it can be put into an Intent extra whole.
 */
package com.zalsalix.flcs.capp.bean;

import java.io.Serializable;

/**
 * 银行卡信息
 */
public class UserInfo implements Serializable {

    private String id;
    private String userName;
    /**
     * Kept as text so leading zeros and long digit strings survive; never parse it into a number
     * type.
     */
    private String cardNo;
    private String openBank;
    private String openBankAddress;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getOpenBank() {
        return openBank;
    }

    public void setOpenBank(String openBank) {
        this.openBank = openBank;
    }

    public String getOpenBankAddress() {
        return openBankAddress;
    }

    public void setOpenBankAddress(String openBankAddress) {
        this.openBankAddress = openBankAddress;
    }
}
