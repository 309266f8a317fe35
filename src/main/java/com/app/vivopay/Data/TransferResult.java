/*
 * Records the outcome of a credit transfer as a plain mutable bean: transaction identifier and
 * date, the amount with its currency symbol, source and target, status and a credit balance.
 */
package com.app.vivopay.Data;

public class TransferResult {
    private String TransactionID;
    private String CurrencySymbol;
    /**
     * TransferAmount and CreditBalance are doubles, while the currency symbol is kept apart as
     * text and is never joined to either amount here.
     */
    private double TransferAmount;
    private String TransferFrom;
    private String TransferTo;
    /**
     * A free string; this class defines no accepted status values.
     */
    private String Status;
    private double CreditBalance;
    /**
     * Kept as unparsed text, like the dates in the other transaction classes of this package.
     */
    private String TransactionDate;

    public String getTransactionID() {
        return TransactionID;
    }

    public void setTransactionID(String transactionID) {
        TransactionID = transactionID;
    }

    public String getCurrencySymbol() {
        return CurrencySymbol;
    }

    public void setCurrencySymbol(String currencySymbol) {
        CurrencySymbol = currencySymbol;
    }

    public double getTransferAmount() {
        return TransferAmount;
    }

    public void setTransferAmount(double transferAmount) {
        TransferAmount = transferAmount;
    }

    public String getTransferFrom() {
        return TransferFrom;
    }

    public void setTransferFrom(String transferFrom) {
        TransferFrom = transferFrom;
    }

    public String getTransferTo() {
        return TransferTo;
    }

    public void setTransferTo(String transferTo) {
        TransferTo = transferTo;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public double getCreditBalance() {
        return CreditBalance;
    }

    public void setCreditBalance(double creditBalance) {
        CreditBalance = creditBalance;
    }

    public String getTransactionDate() {
        return TransactionDate;
    }

    public void setTransactionDate(String transactionDate) {
        TransactionDate = transactionDate;
    }
}
