/*
 * Collects filter values for a transaction search: free text, type, a date range as strings, an
 * amount range, a last index and a token. It does no validation, so nothing here ensures FromDate
 * precedes ToDate or MinAmount is at most MaxAmount.
 */
package com.app.vivopay.Data;

public class TransactionSearchParam {
    private String SearchBar;
    private String Type;
    private String FromDate;
    private String ToDate;
    /**
     * Both amount bounds default to 0.0 when unset, which cannot be told apart from an explicit
     * zero.
     */
    private double MinAmount;
    private double MaxAmount;
    /**
     * Defaults to 0 when never set.
     */
    private int LastIndexID;
    private String TokenID;

    public String getSearchBar() {
        return SearchBar;
    }

    public void setSearchBar(String searchBar) {
        SearchBar = searchBar;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getFromDate() {
        return FromDate;
    }

    public void setFromDate(String fromDate) {
        FromDate = fromDate;
    }

    public String getToDate() {
        return ToDate;
    }

    public void setToDate(String toDate) {
        ToDate = toDate;
    }

    public double getMinAmount() {
        return MinAmount;
    }

    public void setMinAmount(double minAmount) {
        MinAmount = minAmount;
    }

    public double getMaxAmount() {
        return MaxAmount;
    }

    public void setMaxAmount(double maxAmount) {
        MaxAmount = maxAmount;
    }

    public int getLastIndexID() {
        return LastIndexID;
    }

    public void setLastIndexID(int lastIndexID) {
        LastIndexID = lastIndexID;
    }

    public String getTokenID() {
        return TokenID;
    }

    public void setTokenID(String tokenID) {
        TokenID = tokenID;
    }
}
