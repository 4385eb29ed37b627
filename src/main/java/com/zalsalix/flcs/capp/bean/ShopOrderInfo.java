/*
 * Carries one points-exchange record as text: the order code, a copy of the item's image, name and
 * description, the delivery address in the same shape as ShopAddressInfo but without the region
 * ids, the order status, and the shipping method as both a display name and a code. No field is
 * checked, parsed or derived from another here.
 */
package com.zalsalix.flcs.capp.bean;

/**
 * 积分兑换记录
 */
public class ShopOrderInfo {

    /**
     * Order code as text; it is the only field that names the record itself.
     */
    private String orderCode;
    /**
     * Item fields are copies stored with the order, so they do not change if the shop item is
     * later edited.
     */
    private String goodsImage;
    private String goodsName;
    private String describe;
    private String consignee;
    private String mobile;
    /**
     * Region names only, with no ids, so this record cannot be fed back into the region picker
     * without a lookup.
     */
    private String provinceName;
    private String cityName;
    private String countyName;
    private String address;
    /**
     * Status is a text code; compare with equals, and keep any mapping to display text in one
     * place.
     */
    private String orderStatus;
    /**
     * Name is for display, and code is the value to compare with when choosing behaviour by
     * shipping method.
     */
    private String shippingMethodName;
    private String shippingMethodCode;

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getGoodsImage() {
        return goodsImage;
    }

    public void setGoodsImage(String goodsImage) {
        this.goodsImage = goodsImage;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCountyName() {
        return countyName;
    }

    public void setCountyName(String countyName) {
        this.countyName = countyName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getShippingMethodName() {
        return shippingMethodName;
    }

    public void setShippingMethodName(String shippingMethodName) {
        this.shippingMethodName = shippingMethodName;
    }

    public String getShippingMethodCode() {
        return shippingMethodCode;
    }

    public void setShippingMethodCode(String shippingMethodCode) {
        this.shippingMethodCode = shippingMethodCode;
    }
}
