/*
 * Holds one car entry's name, id, image, price, a zero-first-payment value and selling points, all
 * as strings, with a getter and setter per field.
 */
package com.zalsalix.flcs.capp.bean;

public class CouponCar {
    /**
     * Fields have package access, and the class does not implement Serializable, unlike most beans
     * in this package.
     */
    String name;
    String id;
    String listImage;
    String commodityPrice;
    String zeroFirstPayment;
    /**
     * sellings is one string here, whereas HomeCarInfo keeps selling points as a List<String>.
     */
    String sellings;

    public String getZeroFirstPayment() {
        return zeroFirstPayment;
    }

    public void setZeroFirstPayment(String zeroFirstPayment) {
        this.zeroFirstPayment = zeroFirstPayment;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getListImage() {
        return listImage;
    }

    public void setListImage(String listImage) {
        this.listImage = listImage;
    }

    public String getCommodityPrice() {
        return commodityPrice;
    }

    public void setCommodityPrice(String commodityPrice) {
        this.commodityPrice = commodityPrice;
    }

    public String getSellings() {
        return sellings;
    }

    public void setSellings(String sellings) {
        this.sellings = sellings;
    }
}
