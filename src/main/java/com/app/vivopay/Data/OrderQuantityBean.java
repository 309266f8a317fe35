/*
 * Pairs a SKU ID with a quantity. The quantity is a double, so fractional amounts are kept.
 */
package com.app.vivopay.Data;

public class OrderQuantityBean {
    private String SKUID;
    private double Quantity;

    public String getSKUID() {
        return SKUID;
    }

    public void setSKUID(String SKUID) {
        this.SKUID = SKUID;
    }

    public double getQuantity() {
        return Quantity;
    }

    public void setQuantity(double quantity) {
        Quantity = quantity;
    }
}
