/*
 * Wraps a list of amount display strings so Gson can carry them between screens.
 */
package com.app.vivopay.AppServices;

import java.util.List;

public class OverseaAmount {
    private List<String> Amounts;

    public List<String> getAmounts() {
        return Amounts;
    }

    public void setAmounts(List<String> topUpAmounts) {
        this.Amounts = topUpAmounts;
    }
}
