/*
 * Pairs a numeric ID, which is 0 until set, with an upline mobile number string. Both are plain
 * properties with no checks.
 */
package com.app.vivopay.Data;

public class OrderResult {
    private int ID;
    private String UplineMobileNo;

    public String getUplineMobileNo() {
        return UplineMobileNo;
    }

    public void setUplineMobileNo(String uplineMobileNo) {
        UplineMobileNo = uplineMobileNo;
    }

    public int getID() {
        return ID;
    }

    public void setID(int id) {
        this.ID = id;
    }
}
