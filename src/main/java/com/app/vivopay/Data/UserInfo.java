/*
 * Describes one mobile line linked to the account, using Gson-mapped fields for number, SIM
 * serial, plan id and name, and expiry date. It also holds flags for expiry, work permit and
 * VivoBee membership. It is Serializable, so it can be passed whole between components, and it
 * adds an isChecked flag for selection state.
 */
package com.app.vivopay.Data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserInfo implements Serializable {
    @SerializedName("MobileNo")
    String MobileNo;

    @SerializedName("SimSerialNo")
    String SimSerialNo;


    /**
     * Expiry is carried both as this flag and as the ExpiryDate string; the class does not keep
     * the two in step.
     */
    @SerializedName("IsExpired")
    boolean IsExpired;

    @SerializedName("SIMPlanID")
    int SIMPlanID;

    @SerializedName("PlanName")
    String PlanName;

    @SerializedName("ExpiryDate")
    String ExpiryDate;

    @SerializedName("IsWorkPermit")
    boolean IsWorkPermit;

    @SerializedName("IsVivoBeeUser")
    boolean IsVivoBeeUser;


    /**
     * Starts false on each new object. It has no SerializedName, so Gson matches it only by its
     * own field name.
     */
    boolean isChecked=false;

    public boolean isWorkPermit() {
        return IsWorkPermit;
    }

    public void setWorkPermit(boolean workPermit) {
        IsWorkPermit = workPermit;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public void setMobileNo(String mobileNo) {
        MobileNo = mobileNo;
    }

    public boolean isExpired() {
        return IsExpired;
    }

    public void setExpired(boolean expired) {
        IsExpired = expired;
    }

    public int getSIMPlanID() {
        return SIMPlanID;
    }

    public void setSIMPlanID(int SIMPlanID) {
        this.SIMPlanID = SIMPlanID;
    }

    public String getPlanName() {
        return PlanName;
    }

    public void setPlanName(String planName) {
        PlanName = planName;
    }

    public String getExpiryDate() {
        return ExpiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        ExpiryDate = expiryDate;
    }

    public String getSimSerialNo() {
        return SimSerialNo;
    }

    public void setSimSerialNo(String simSerialNo) {
        SimSerialNo = simSerialNo;
    }

    public boolean isVivoBeeUser() {
        return IsVivoBeeUser;
    }

    public void setVivoBeeUser(boolean vivoBeeUser) {
        IsVivoBeeUser = vivoBeeUser;
    }
}
