/*
 * Carries one points-shop item for listing and exchanging: text for id, image, name and
 * description, and whole numbers for its points price and stock. Being Serializable, it can be
 * passed to another screen in an Intent extra.
 */
package com.zalsalix.flcs.capp.bean;

import java.io.Serializable;

/**
 * 积分商城商品
 */
public class ShopGoodsInfo implements Serializable {

    private String id;
    private String image;
    private String name;
    private String describe;
    /**
     * Points price as an int, so it defaults to 0 when unset, unlike the text fields, which
     * default to null.
     */
    private int integralValue;
    /**
     * Stock left, also an int defaulting to 0; a row left unfilled therefore shows as out of stock
     * rather than null.
     */
    private int remainingNumber;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public int getIntegralValue() {
        return integralValue;
    }

    public void setIntegralValue(int integralValue) {
        this.integralValue = integralValue;
    }

    public int getRemainingNumber() {
        return remainingNumber;
    }

    public void setRemainingNumber(int remainingNumber) {
        this.remainingNumber = remainingNumber;
    }
}
