/*
 * Gathers one person's card details, order and catalogue ids, three image paths, an InfomationInfo
 * and a list of UpFileInfo into one Serializable object built entirely through setters. Nothing
 * checks or converts the values, and each getter hands back exactly what was last set. Every field
 * stays null until a caller sets it, except useType, which stays 0.
 */
package com.zalsalix.flcs.capp.bean;

import java.io.Serializable;
import java.util.List;

public class CardedInfo implements Serializable {

    private String id;
    /**
     * Card details from here to cardShowEffectDate are free-form strings; no format for the date
     * fields or the sex value is enforced, so callers must agree on the representation.
     */
    private String cardId;
    private String name;
    private String nation;
    private String sex;
    private String birthday;
    private String cardAddress;
    private String cardIssuingAuthority;
    private String cardShowEffectDate;
    /**
     * These four ids are held independently; nothing here requires them to refer to the same order
     * or to be set together.
     */
    private String orderId;
    private String tbCommodityInfoId;
    private String tbProductInfoId;
    private String tbChannelInfoId;
    /**
     * A primitive int, so an unset useType reads as 0 rather than null and cannot signal absence;
     * what each number means is decided by callers.
     */
    private int useType;
    /**
     * Paths to three image files are kept as strings only; the bean never opens or checks them.
     */
    private String strBeforeFilePath;
    private String strBacksideFilePath;
    private String strCaptureFileHeadPath;
    private InfomationInfo infomation;
    /**
     * The list is kept by reference: setFileInfo stores the caller's list and getFileInfo returns
     * that same object, so later changes made through either side show up in the bean.
     */
    private List<UpFileInfo> fileInfo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNation() {
        return nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getCardAddress() {
        return cardAddress;
    }

    public void setCardAddress(String cardAddress) {
        this.cardAddress = cardAddress;
    }

    public String getCardIssuingAuthority() {
        return cardIssuingAuthority;
    }

    public void setCardIssuingAuthority(String cardIssuingAuthority) {
        this.cardIssuingAuthority = cardIssuingAuthority;
    }

    public String getCardShowEffectDate() {
        return cardShowEffectDate;
    }

    public void setCardShowEffectDate(String cardShowEffectDate) {
        this.cardShowEffectDate = cardShowEffectDate;
    }

    public List<UpFileInfo> getFileInfo() {
        return fileInfo;
    }

    public void setFileInfo(List<UpFileInfo> fileInfo) {
        this.fileInfo = fileInfo;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getTbCommodityInfoId() {
        return tbCommodityInfoId;
    }

    public void setTbCommodityInfoId(String tbCommodityInfoId) {
        this.tbCommodityInfoId = tbCommodityInfoId;
    }

    public String getTbProductInfoId() {
        return tbProductInfoId;
    }

    public void setTbProductInfoId(String tbProductInfoId) {
        this.tbProductInfoId = tbProductInfoId;
    }

    public String getTbChannelInfoId() {
        return tbChannelInfoId;
    }

    public void setTbChannelInfoId(String tbChannelInfoId) {
        this.tbChannelInfoId = tbChannelInfoId;
    }

    public int getUseType() {
        return useType;
    }

    public void setUseType(int useType) {
        this.useType = useType;
    }

    public String getStrBeforeFilePath() {
        return strBeforeFilePath;
    }

    public void setStrBeforeFilePath(String strBeforeFilePath) {
        this.strBeforeFilePath = strBeforeFilePath;
    }

    public String getStrBacksideFilePath() {
        return strBacksideFilePath;
    }

    public void setStrBacksideFilePath(String strBacksideFilePath) {
        this.strBacksideFilePath = strBacksideFilePath;
    }

    public String getStrCaptureFileHeadPath() {
        return strCaptureFileHeadPath;
    }

    public void setStrCaptureFileHeadPath(String strCaptureFileHeadPath) {
        this.strCaptureFileHeadPath = strCaptureFileHeadPath;
    }

    public InfomationInfo getInfomation() {
        return infomation;
    }

    public void setInfomation(InfomationInfo infomation) {
        this.infomation = infomation;
    }


}
