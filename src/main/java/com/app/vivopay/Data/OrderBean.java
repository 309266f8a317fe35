/*
 * Models an order as a type string plus a list of SKU entries. Each entry is an ID and a name,
 * held in the nested SKUBean class.
 */
package com.app.vivopay.Data;

import java.util.List;

public class OrderBean {


    private String OrderType;
    /**
     * The setter stores the list reference as given and the getter returns it, so callers share
     * the same list and can change it.
     */
    private List<SKUBean> SKU;

    public String getOrderType() {
        return OrderType;
    }

    public void setOrderType(String OrderType) {
        this.OrderType = OrderType;
    }

    public List<SKUBean> getSKU() {
        return SKU;
    }

    public void setSKU(List<SKUBean> SKU) {
        this.SKU = SKU;
    }

    public static class SKUBean {

        private String SKUID;
        private String SKUName;

        public String getSKUID() {
            return SKUID;
        }

        public void setSKUID(String SKUID) {
            this.SKUID = SKUID;
        }

        public String getSKUName() {
            return SKUName;
        }

        public void setSKUName(String SKUName) {
            this.SKUName = SKUName;
        }
    }
}
