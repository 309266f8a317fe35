/*
 * Holds one prepaid plan offer as a plain mutable bean: an integer product identifier, the amount
 * as a double, and a separate preformatted string for showing that amount.
 */
package com.app.vivopay.Data;

public class PrepaidPlan {
    /**
     * Defaults to 0 until set; no code here checks it against any known product.
     */
    private int ProductID;
    private double Amount;
    private String DisplayAmount;

    public int getProductID() {
        return ProductID;
    }

    public void setProductID(int productID) {
        ProductID = productID;
    }

    public String getDisplayAmount() {
        return DisplayAmount;
    }

    public void setDisplayAmount(String displayAmount) {
        DisplayAmount = displayAmount;
    }

    public double getAmount() {
        return Amount;
    }

    public void setAmount(double amount) {
        Amount = amount;
    }
}
