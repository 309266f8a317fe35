/*
 * Describes one postpaid payment option: an amount with its display text, a product ID, a payment
 * method name and ID, and the product currency.
 */
package com.app.vivopay.Data;

public class PostpaidAmount {

    /**
     * Amount is a double and DisplayAmount is a separate string, so nothing here keeps the shown
     * text in step with the numeric value.
     */
    private double Amount;
    private String DisplayAmount;
    private int ProductID;
    private String PaymentMethod;
    /**
     * Numeric counterpart of the payment method name; it is 0 until set.
     */
    private int PaymentMethodID;
    private String ProductCurrency;

    public double getAmount() {
        return Amount;
    }

    public void setAmount(double amount) {
        Amount = amount;
    }

    public String getDisplayAmount() {
        return DisplayAmount;
    }

    public void setDisplayAmount(String displayAmount) {
        DisplayAmount = displayAmount;
    }

    public int getProductID() {
        return ProductID;
    }

    public void setProductID(int productID) {
        ProductID = productID;
    }

    public String getPaymentMethod() {
        return PaymentMethod;
    }

    public void setPaymentMethod(String paymentMethod) {
        PaymentMethod = paymentMethod;
    }

    public int getPaymentMethodID() {
        return PaymentMethodID;
    }

    public void setPaymentMethodID(int paymentMethodID) {
        PaymentMethodID = paymentMethodID;
    }

    public String getProductCurrency() {
        return ProductCurrency;
    }

    public void setProductCurrency(String productCurrency) {
        ProductCurrency = productCurrency;
    }
}
