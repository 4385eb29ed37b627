/*
 * Describes one car by its name, id, list image, price and selling points, plus one nested set of
 * default payment figures, all set and read through plain accessors.
 */
package com.zalsalix.flcs.capp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 首页租赁车辆列表数据
 */
public class HomeCarInfo implements Serializable {

    private String name;
    private String id;
    private String listImage;
    private String commodityPrice;
    /**
     * Stored and returned by reference, not copied; null until set.
     */
    private List<String> sellings;
    /**
     * Holds the default plan's firstPayment, planAmount and schemaLimit through the inner class
     * below; null when no plan has been set.
     */
    private HomeCarPayInfo defaultFinancialCaseDto;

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

    public List<String> getSellings() {
        return sellings;
    }

    public void setSellings(List<String> sellings) {
        this.sellings = sellings;
    }

    public String getCommodityPrice() {
        return commodityPrice;
    }

    public void setCommodityPrice(String commodityPrice) {
        this.commodityPrice = commodityPrice;
    }

    public HomeCarPayInfo getDefaultFinancialCaseDto() {
        return defaultFinancialCaseDto;
    }

    public void setDefaultFinancialCaseDto(HomeCarPayInfo defaultFinancialCaseDto) {
        this.defaultFinancialCaseDto = defaultFinancialCaseDto;
    }

    /**
     * A non-static inner class, so each instance carries a hidden reference to an enclosing
     * HomeCarInfo. It is created as outer.new HomeCarPayInfo(), and Java serialization of it
     * writes that enclosing object too.
     */
    public class HomeCarPayInfo implements Serializable {
        /**
         * The three figures stay as strings, with no parsing and no check that they are consistent
         * with each other.
         */
        private String firstPayment;
        private String planAmount;
        private String schemaLimit;

        public String getFirstPayment() {
            return firstPayment;
        }

        public void setFirstPayment(String firstPayment) {
            this.firstPayment = firstPayment;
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
    }
}
