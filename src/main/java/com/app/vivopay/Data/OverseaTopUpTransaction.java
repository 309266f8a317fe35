/*
 * Holds one overseas top-up record as flat properties: ID, creation date, source and destination,
 * status, amount, balances, product country, voucher and paid amounts, currency symbol and
 * service. Unlike the data transaction record, the top-up amount here is a string, while the
 * voucher and paid amounts are doubles.
 */
package com.app.vivopay.Data;

public class OverseaTopUpTransaction {

    private String TransactionID;
    /**
     * The date is kept as text and is not parsed here.
     */
    private String CreatedDate;
    /**
     * Source and destination of the top-up, held as unchecked strings.
     */
    private String TopupFrom;
    private String TopupTo;
    private String Status;
    /**
     * Stored as text rather than a number, so arithmetic on it needs parsing first, and parsing
     * fails if the string is not numeric.
     */
    private String TopupAmount;
    /**
     * The credit balance is a double while the reward balance is an int, so rewards hold only
     * whole values.
     */
    private double CreditBalance;
    private int RewardBalance;
    private String ProductCountry;
    private double VoucherUsed;
    private double PaidAmount;
    /**
     * Kept separate from the amounts; joining the symbol to a number for display is left to
     * callers.
     */
    private String CurrencySymbol;
    /**
     * Free text with no fixed set of values enforced.
     */
    private String Service;

    public String getTransactionID() {
        return TransactionID;
    }

    public void setTransactionID(String TransactionID) {
        this.TransactionID = TransactionID;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String CreatedDate) {
        this.CreatedDate = CreatedDate;
    }

    public String getTopupFrom() {
        return TopupFrom;
    }

    public void setTopupFrom(String TopupFrom) {
        this.TopupFrom = TopupFrom;
    }

    public String getTopupTo() {
        return TopupTo;
    }

    public void setTopupTo(String TopupTo) {
        this.TopupTo = TopupTo;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }

    public String getTopupAmount() {
        return TopupAmount;
    }

    public void setTopupAmount(String TopupAmount) {
        this.TopupAmount = TopupAmount;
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

    public String getProductCountry() {
        return ProductCountry;
    }

    public void setProductCountry(String ProductCountry) {
        this.ProductCountry = ProductCountry;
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

    public String getCurrencySymbol() {
        return CurrencySymbol;
    }

    public void setCurrencySymbol(String CurrencySymbol) {
        this.CurrencySymbol = CurrencySymbol;
    }

    public String getService() {
        return Service;
    }

    public void setService(String Service) {
        this.Service = Service;
    }
}
