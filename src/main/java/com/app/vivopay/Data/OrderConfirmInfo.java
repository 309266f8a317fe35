/*
 * Holds an order ID together with the order rendered as an HTML string; both are stored as plain
 * text.
 */
package com.app.vivopay.Data;

public class OrderConfirmInfo {

    private String OrderID;
    private String OrderInHTML;

    public String getOrderID() {
        return OrderID;
    }

    public void setOrderID(String orderID) {
        OrderID = orderID;
    }

    public String getOrderInHTML() {
        return OrderInHTML;
    }

    public void setOrderInHTML(String orderInHTML) {
        OrderInHTML = orderInHTML;
    }
}
