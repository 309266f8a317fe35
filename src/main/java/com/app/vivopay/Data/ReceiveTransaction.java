/*
 * Describes one incoming transaction as a plain mutable bean: date, identifier, value, mobile
 * number and name, plus two separate type strings. Every field is a String, so the value is not
 * numeric here and any arithmetic needs parsing first.
 */
package com.app.vivopay.Data;

public class ReceiveTransaction {
    private String TransactionDate;
    private String TransactionID;
    private String Value;
    private String MobileNo;
    private String Name;
    /**
     * Type and TransactionType are independent strings; nothing here derives one from the other or
     * limits their values.
     */
    private String Type;
    private String TransactionType;

    public String getTransactionDate() {
        return TransactionDate;
    }

    public void setTransactionDate(String transactionDate) {
        TransactionDate = transactionDate;
    }

    public String getTransactionID() {
        return TransactionID;
    }

    public void setTransactionID(String transactionID) {
        TransactionID = transactionID;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public void setMobileNo(String mobileNo) {
        MobileNo = mobileNo;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getTransactionType() {
        return TransactionType;
    }

    public void setTransactionType(String transactionType) {
        TransactionType = transactionType;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }
}
