/*
 * Holds one plan's administration fees as mapped from JSON by Gson: each @SerializedName key fills
 * the field of the same name, and the plain getters and setters read and write those fields with
 * no checks or conversion. Two integer keys identify the record and its plan. The rest give usual
 * and discounted prices for changing SIM, changing plan and reactivating, plus a control status.
 * Implementing Serializable lets a whole instance pass intact through Java serialization.
 */
package com.app.vivopay.Data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Adminfee implements Serializable{

    @SerializedName("ID")
    int ID;
    @SerializedName("PlanID")
    int PlanID;
    /**
     * The SIM-change usual price is the only price held as an int, so it carries whole numbers
     * only. Every other price field is a String and keeps whatever text the JSON supplies.
     */
    @SerializedName("ChangeSIMUsualPrice")
    int ChangeSIMUsualPrice;
    @SerializedName("ChangeSIMDiscountedPrice")
    String ChangeSIMDiscountedPrice;
    @SerializedName("ChangePlanUsualPrice")
    String ChangePlanUsualPrice;
    @SerializedName("ChangePlanDiscountedPrice")
    String ChangePlanDiscountedPrice;
    @SerializedName("ReactivatePlanUsualPrice")
    String ReactivatePlanUsualPrice;
    @SerializedName("ReactivateDiscountedPrice")
    String ReactivateDiscountedPrice;
    /**
     * Kept as raw text; no status value is interpreted anywhere in this class.
     */
    @SerializedName("ControlStatus")
    String ControlStatus;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getPlanID() {
        return PlanID;
    }

    public void setPlanID(int PlanID) {
        this.PlanID = PlanID;
    }

    public int getChangeSIMUsualPrice() {
        return ChangeSIMUsualPrice;
    }

    public void setChangeSIMUsualPrice(int ChangeSIMUsualPrice) {
        this.ChangeSIMUsualPrice = ChangeSIMUsualPrice;
    }

    public String getChangeSIMDiscountedPrice() {
        return ChangeSIMDiscountedPrice;
    }

    public void setChangeSIMDiscountedPrice(String ChangeSIMDiscountedPrice) {
        this.ChangeSIMDiscountedPrice = ChangeSIMDiscountedPrice;
    }

    public String getChangePlanUsualPrice() {
        return ChangePlanUsualPrice;
    }

    public void setChangePlanUsualPrice(String ChangePlanUsualPrice) {
        this.ChangePlanUsualPrice = ChangePlanUsualPrice;
    }

    public String getChangePlanDiscountedPrice() {
        return ChangePlanDiscountedPrice;
    }

    public void setChangePlanDiscountedPrice(String ChangePlanDiscountedPrice) {
        this.ChangePlanDiscountedPrice = ChangePlanDiscountedPrice;
    }

    public String getReactivatePlanUsualPrice() {
        return ReactivatePlanUsualPrice;
    }

    public void setReactivatePlanUsualPrice(String ReactivatePlanUsualPrice) {
        this.ReactivatePlanUsualPrice = ReactivatePlanUsualPrice;
    }

    public String getReactivateDiscountedPrice() {
        return ReactivateDiscountedPrice;
    }

    public void setReactivateDiscountedPrice(String ReactivateDiscountedPrice) {
        this.ReactivateDiscountedPrice = ReactivateDiscountedPrice;
    }

    public String getControlStatus() {
        return ControlStatus;
    }

    public void setControlStatus(String ControlStatus) {
        this.ControlStatus = ControlStatus;
    }
}
