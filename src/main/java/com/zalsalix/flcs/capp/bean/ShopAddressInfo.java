/*
 * Carries one delivery address: recipient, phone, a street line and three region levels, each as a
 * name plus an id, all as text. Being Serializable, it can be put into an Intent extra or Bundle
 * whole.
 */
package com.zalsalix.flcs.capp.bean;

import java.io.Serializable;

/**
 * 收货地址
 */
public class ShopAddressInfo implements Serializable {

    private String id;
    private String consignee;
    private String mobile;
    /**
     * Each region level is stored twice, as a display name here and as an id below; change both
     * together, or a screen showing names and a request sending ids disagree.
     */
    private String provinceName;
    private String cityName;
    private String countyName;
    private String address;
    /**
     * The three ids match the three levels CityUtils' picker returns in provincedselecteId,
     * cityselecteId and countryselecteId.
     */
    private String provinceId;
    private String cityId;
    /**
     * Note the picker's static field for this level is spelled countryselecteId while this one is
     * countyId.
     */
    private String countyId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCountyId() {
        return countyId;
    }

    public void setCountyId(String countyId) {
        this.countyId = countyId;
    }
}
