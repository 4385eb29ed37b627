/*
 * Carries a store's name, address and two coordinate pairs, all as text, for showing the store or
 * placing it on a map.
 */
package com.zalsalix.flcs.capp.bean;

/**
 * 订单门店信息
 */
public class StoreInfo {

    private String name;
    private String address;
    /**
     * Coordinates are strings; convert them with Double.parseDouble before use, and expect null
     * when the source gave none.
     */
    private String lat;
    private String lng;
    /**
     * bdLat and bdLng are a second pair kept apart from lat and lng; never mix a latitude from one
     * pair with the longitude from the other.
     */
    private String bdLat;
    private String bdLng;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getBdLat() {
        return bdLat;
    }

    public void setBdLat(String bdLat) {
        this.bdLat = bdLat;
    }

    public String getBdLng() {
        return bdLng;
    }

    public void setBdLng(String bdLng) {
        this.bdLng = bdLng;
    }
}
