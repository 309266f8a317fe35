/*
 * Wraps a list of amounts, each pairing a numeric Amount with the currency symbol shown beside it;
 * the class only stores and returns the list.
 */
package com.app.vivopay.Data;

import java.util.List;

public class Amounts {

    private List<DataListBean> DataList;

    public List<DataListBean> getDataList() {
        return DataList;
    }

    public void setDataList(List<DataListBean> DataList) {
        this.DataList = DataList;
    }

    /**
     * Static nested, so list entries can be created without an outer Amounts instance.
     */
    public static class DataListBean {
        private double Amount;
        private String CurrencySymbol;

        public double getAmount() {
            return Amount;
        }

        public void setAmount(double Amount) {
            this.Amount = Amount;
        }

        public String getCurrencySymbol() {
            return CurrencySymbol;
        }

        public void setCurrencySymbol(String CurrencySymbol) {
            this.CurrencySymbol = CurrencySymbol;
        }
    }
}
