/*
 * Holds one overseas data transaction as flat properties: ID, date, country, receiver number,
 * telco, package, currency symbol, price, status, and the balances and amounts recorded with it.
 */
package com.app.vivopay.Data;

public class OverseaDataTransaction {


    private String TransactionID;
    /**
     * Kept as text with no date parsing here, so its format is whatever the source supplied.
     */
    private String TransactionDate;
    private String Country;
    private String ReceiverMobileNo;
    private String Telco;
    private String Package;
    /**
     * Stored apart from the numeric amounts; combining the symbol with a number for display is
     * left to callers.
     */
    private String CurrencySymbol;
    /**
     * Price, credit balance, voucher used and paid amount are doubles, so they carry binary
     * floating-point rounding. For example, 0.1 + 0.2 gives 0.30000000000000004, so format these
     * values before display.
     */
    private double Price;
    /**
     * Free text; no set of allowed status values is enforced here.
     */
    private String Status;
    private double CreditBalance;
    /**
     * Unlike the other amounts this is an int, so it holds only whole values.
     */
    private int RewardBalance;
    private double VoucherUsed;
    private double PaidAmount;

    public String getTransactionID() {
        return TransactionID;
    }

    public void setTransactionID(String TransactionID) {
        this.TransactionID = TransactionID;
    }

    public String getTransactionDate() {
        return TransactionDate;
    }

    public void setTransactionDate(String TransactionDate) {
        this.TransactionDate = TransactionDate;
    }

    public String getCountry() {
        return Country;
    }

    public void setCountry(String Country) {
        this.Country = Country;
    }

    public String getReceiverMobileNo() {
        return ReceiverMobileNo;
    }

    public void setReceiverMobileNo(String ReceiverMobileNo) {
        this.ReceiverMobileNo = ReceiverMobileNo;
    }

    public String getTelco() {
        return Telco;
    }

    public void setTelco(String Telco) {
        this.Telco = Telco;
    }

    public String getPackage() {
        return Package;
    }

    public void setPackage(String Package) {
        this.Package = Package;
    }

    public String getCurrencySymbol() {
        return CurrencySymbol;
    }

    public void setCurrencySymbol(String CurrencySymbol) {
        this.CurrencySymbol = CurrencySymbol;
    }

    public double getPrice() {
        return Price;
    }

    public void setPrice(double Price) {
        this.Price = Price;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }

    public double getCreditBalance() {
        return CreditBalance;
    }

    public void setCreditBalance(double CreditBalance) {
        this.CreditBalance = CreditBalance;
    }

    public int getRewardBalance() {
        return RewardBalance;
    }

    public void setRewardBalance(int RewardBalance) {
        this.RewardBalance = RewardBalance;
    }

    public double getVoucherUsed() {
        return VoucherUsed;
    }

    public void setVoucherUsed(double VoucherUsed) {
        this.VoucherUsed = VoucherUsed;
    }

    public double getPaidAmount() {
        return PaidAmount;
    }

    public void setPaidAmount(double PaidAmount) {
        this.PaidAmount = PaidAmount;
    }
}
