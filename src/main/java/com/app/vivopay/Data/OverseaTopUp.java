/*
 * One top-up choice: an ID, a numeric value and separate display text. The value is a double, and
 * nothing ties it to the display string.
 */
package com.app.vivopay.Data;

public class OverseaTopUp {

    private int ID;
    private double Value;
    private String TopupValueDisplay;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public double getValue() {
        return Value;
    }

    public void setValue(double Value) {
        this.Value = Value;
    }

    public String getTopupValueDisplay() {
        return TopupValueDisplay;
    }

    public void setTopupValueDisplay(String TopupValueDisplay) {
        this.TopupValueDisplay = TopupValueDisplay;
    }
}
