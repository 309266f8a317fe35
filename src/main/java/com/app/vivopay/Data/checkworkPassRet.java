/*
 * Wraps a single expiry date string with a getter and setter.
 */
package com.app.vivopay.Data;

public class checkworkPassRet {

    private String ExpiredDate;

    public String getExpiredDate() {
        return ExpiredDate;
    }

    public void setExpiredDate(String expiredDate) {
        ExpiredDate = expiredDate;
    }

}
