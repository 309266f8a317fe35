/*
 * Records one purchase transaction of a plan or value-added service: id, date, mobile number,
 * status, amount, remaining credit and an optional combo name. Most fields take their values from
 * the JSON keys named in SerializedName, but id, VASType and CreditBalance have no annotation. The
 * object crosses component boundaries as a Parcelable that writes and reads its eleven values in
 * one fixed order.
 */
package com.app.vivopay.Data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class VasAndPlanSummaryInfo implements Parcelable {
    /**
     * Unannotated, so Gson can fill it only through a key spelled exactly like the field;
     * otherwise it is set by setId or the Parcel constructor.
     */
    private String id;
    @SerializedName("TransactionID")
    private String transID;
    @SerializedName("TransactionDate")
    private String date;
    @SerializedName("Plan")
    private String plan;
    @SerializedName("MobileNumber")
    private String number;
    @SerializedName("VAS")
    private String vas;
    private String VASType;
    /**
     * Amount and CreditBalance are floats, with about seven significant digits, and are written
     * with writeFloat to match.
     */
    @SerializedName("TotalAmount")
    private float price;
    @SerializedName("status")
    private String status;
    private float CreditBalance;
    @SerializedName("BeeComboName")
    private String BeeComboName;

    /**
     * Leaves every field null or 0 for setters or Gson to fill.
     */
    public VasAndPlanSummaryInfo() {
    }

    /**
     * Must mirror writeToParcel value for value: seven strings, then price, status, CreditBalance
     * and BeeComboName last. Any mismatch shifts every later read.
     */
    protected VasAndPlanSummaryInfo(Parcel in) {
        id = in.readString();
        transID = in.readString();
        date = in.readString();
        plan = in.readString();
        number = in.readString();
        vas = in.readString();
        VASType = in.readString();
        price = in.readFloat();
        status = in.readString();
        CreditBalance = in.readFloat();
        BeeComboName=in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(transID);
        dest.writeString(date);
        dest.writeString(plan);
        dest.writeString(number);
        dest.writeString(vas);
        dest.writeString(VASType);
        dest.writeFloat(price);
        dest.writeString(status);
        dest.writeFloat(CreditBalance);
        dest.writeString(BeeComboName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VasAndPlanSummaryInfo> CREATOR = new Creator<VasAndPlanSummaryInfo>() {
        @Override
        public VasAndPlanSummaryInfo createFromParcel(Parcel in) {
            return new VasAndPlanSummaryInfo(in);
        }

        @Override
        public VasAndPlanSummaryInfo[] newArray(int size) {
            return new VasAndPlanSummaryInfo[size];
        }
    };

    public String getBeeComboName() {
        return BeeComboName;
    }

    public void setBeeComboName(String beeComboName) {
        BeeComboName = beeComboName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTransID() {
        return transID;
    }

    public void setTransID(String transID) {
        this.transID = transID;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getPlan() {
        return plan;
    }

    public void setPlan(String plan) {
        this.plan = plan;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getVas() {
        return vas;
    }

    public void setVas(String vas) {
        this.vas = vas;
    }

    public String getVASType() {
        return VASType;
    }

    public void setVASType(String VASType) {
        this.VASType = VASType;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public float getCreditBalance() {
        return CreditBalance;
    }

    public void setCreditBalance(float creditBalance) {
        CreditBalance = creditBalance;
    }
}
