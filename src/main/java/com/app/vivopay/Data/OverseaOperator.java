/*
 * Flat operator record with an ID, a name and a type. It has the same three fields as the operator
 * nested in OverseaFixedOperator, but it has no constructor that takes them, so it is filled
 * through setters.
 */
package com.app.vivopay.Data;

public class OverseaOperator {
    private int OperatorID;
    private String OperatorName;
    private String OperatorType;

    public int getOperatorID() {
        return OperatorID;
    }

    public void setOperatorID(int OperatorID) {
        this.OperatorID = OperatorID;
    }

    public String getOperatorName() {
        return OperatorName;
    }

    public void setOperatorName(String OperatorName) {
        this.OperatorName = OperatorName;
    }

    public String getOperatorType() {
        return OperatorType;
    }

    public void setOperatorType(String OperatorType) {
        this.OperatorType = OperatorType;
    }
}
