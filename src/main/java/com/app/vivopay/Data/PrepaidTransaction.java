/*
 * Carries the details of one prepaid top-up as a mutable bean with a getter and setter per field
 * and no logic: identifier and date, the recipient's country, operator, mobile number and account,
 * and several money figures. Date, display amount and status are kept as text, so no parsing or
 * formatting happens here.
 */
package com.app.vivopay.Data;

public class PrepaidTransaction {
    private String TransactionID;
    /**
     * Stored as text exactly as given; callers must parse it before comparing or sorting by date.
     */
    private String TransactionDate;
    private String Country;
    private String OperatorName;
    private String ReceiverMobileNo;
    private String AccountNumber;
    /**
     * Preformatted amount text kept apart from the numeric fields; nothing here keeps the two in
     * step.
     */
    private String DisplayAmount;
    /**
     * Defaults to 0.0 when never set, which cannot be told apart from an explicit zero.
     */
    private double VoucherUsed;
    /**
     * PayAmount and PaidAmount are independent doubles; no code here relates them to each other or
     * to VoucherUsed.
     */
    private double PayAmount;
    /**
     * The symbol is never joined to any amount in this class; callers combine it with the figures
     * themselves.
     */
    private String CurrencySymbol;
    private String Status;
    /**
     * CreditBalance is a double while RewardBalance is an int, so the reward balance holds whole
     * numbers only.
     */
    private double CreditBalance;
    private int RewardBalance;
    private double PaidAmount;

    public String getTransactionID() {
        return TransactionID;
    }

    public void setTransactionID(String transactionID) {
        TransactionID = transactionID;
    }

    public String getTransactionDate() {
        return TransactionDate;
    }

    public void setTransactionDate(String transactionDate) {
        TransactionDate = transactionDate;
    }

    public String getCountry() {
        return Country;
    }

    public void setCountry(String country) {
        Country = country;
    }

    public String getOperatorName() {
        return OperatorName;
    }

    public void setOperatorName(String operatorName) {
        OperatorName = operatorName;
    }

    public String getReceiverMobileNo() {
        return ReceiverMobileNo;
    }

    public void setReceiverMobileNo(String receiverMobileNo) {
        ReceiverMobileNo = receiverMobileNo;
    }

    public String getAccountNumber() {
        return AccountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        AccountNumber = accountNumber;
    }

    public String getDisplayAmount() {
        return DisplayAmount;
    }

    public void setDisplayAmount(String displayAmount) {
        DisplayAmount = displayAmount;
    }

    public double getVoucherUsed() {
        return VoucherUsed;
    }

    public void setVoucherUsed(double voucherUsed) {
        VoucherUsed = voucherUsed;
    }

    public double getPayAmount() {
        return PayAmount;
    }

    public void setPayAmount(double payAmount) {
        PayAmount = payAmount;
    }

    public String getCurrencySymbol() {
        return CurrencySymbol;
    }

    public void setCurrencySymbol(String currencySymbol) {
        CurrencySymbol = currencySymbol;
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

    public int getRewardBalance() {
        return RewardBalance;
    }

    public void setRewardBalance(int rewardBalance) {
        RewardBalance = rewardBalance;
    }

    public double getPaidAmount() {
        return PaidAmount;
    }

    public void setPaidAmount(double paidAmount) {
        PaidAmount = paidAmount;
    }
}
