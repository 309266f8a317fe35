/*
 * Holds one entry of a transaction listing as a mutable bean, with an integer IndexID alongside
 * string date, types, mobile number and value.
 */
package com.app.vivopay.Data;

public class Transaction {
    /**
     * Defaults to 0 until set.
     */
    private int IndexID;
    private String TransactionDate;
    private String TransactionType;
    private String MobileNO;
    private String Value;
    private String Type;

    public String getTransactionDate() {
        return TransactionDate;
    }

    public void setTransactionDate(String transactionDate) {
        TransactionDate = transactionDate;
    }

    public String getTransactionType() {
        // Replaces null with an empty string and stores it, so this call and every later one
        // return a non-null value for callers that compare the type.
        if(TransactionType == null)
            TransactionType = "";

        return TransactionType;
    }

    public void setTransactionType(String transactionType) {
        TransactionType = transactionType;
    }

    public String getMobileNO() {
        return MobileNO;
    }

    public void setMobileNO(String mobileNO) {
        MobileNO = mobileNO;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public int getIndexID() {
        return IndexID;
    }

    public void setIndexID(int indexID) {
        IndexID = indexID;
    }
}
