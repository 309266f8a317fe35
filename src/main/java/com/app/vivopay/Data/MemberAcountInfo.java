/*
 * Holds one SIM plan record that Gson fills from JSON using the key names on the annotations
 * below. Android components pass it to each other as a Parcelable. The parcel constructor and
 * writeToParcel must handle the same fields in the same order, so a new field has to go into both
 * at the same position. Both constructors store the new object in a static slot that getInstance
 * returns, so the object built last is the one other code sees, whether it was parsed, unparcelled
 * or created by hand.
 */
package com.app.vivopay.Data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MemberAcountInfo implements Parcelable {
    /**
     * Holds the most recently constructed object. Every constructor call overwrites it, and it is
     * null until the first one runs.
     */
    private static MemberAcountInfo instance;
    public static final String CUSTOMER_SERVICE_PHONE_NUMBER = "+65 6000 0000";

    /**
     * Gson uses a no-args constructor when one exists, so each object it parses also becomes the
     * shared instance.
     */
    public MemberAcountInfo() {
        instance = this;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Booleans come back from
     * single bytes, where any non-zero byte means true: byte 1 gives true and 0 gives false.
     */
    protected MemberAcountInfo(Parcel in) {
        simPlanID = in.readInt();
        name = in.readString();
        billStartDate = in.readString();
        billEndDate = in.readString();
        renewDate = in.readString();
        renewEnable = in.readByte() != 0;
        parentalControlEnable = in.readByte() != 0;
        sIMPlanValidity = in.readInt();
        SIMPlanExpiryDate = in.readString();
        IsExpired = in.readByte() != 0;
        SIMPlanPrice = in.readFloat();
        instance = this;
        isChecked = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(simPlanID);
        dest.writeString(name);
        dest.writeString(billStartDate);
        dest.writeString(billEndDate);
        dest.writeString(renewDate);
        // Each boolean is written as one byte, 1 or 0, which the != 0 checks turn back into the
        // same value.
        dest.writeByte((byte) (renewEnable ? 1 : 0));
        dest.writeByte((byte) (parentalControlEnable ? 1 : 0));
        dest.writeInt(sIMPlanValidity);
        dest.writeString(SIMPlanExpiryDate);
        dest.writeByte((byte) (IsExpired ? 1 : 0));
        dest.writeFloat(SIMPlanPrice);
        // This flag is written last, so the parcel constructor must also read it last.
        dest.writeByte((byte) (isChecked ? 1 : 0));
    }

    /**
     * Rebuilds objects through the parcel constructor, which also replaces the shared instance.
     */
    public static final Creator<MemberAcountInfo> CREATOR = new Creator<MemberAcountInfo>() {
        @Override
        public MemberAcountInfo createFromParcel(Parcel in) {
            return new MemberAcountInfo(in);
        }

        @Override
        public MemberAcountInfo[] newArray(int size) {
            return new MemberAcountInfo[size];
        }
    };

    /**
     * Returns whichever object was constructed most recently, or null if none has been built yet.
     */
    public static MemberAcountInfo getInstance() {
        return instance;
    }

    /**
     * Gson matches each JSON key on these annotations to the field below it, so the keys must
     * match exactly, including case.
     */
    @SerializedName("SIMPlanID")
    int simPlanID;
    @SerializedName("SIMPlanName")
    String name;
    @SerializedName("BillingStartDate")
    String billStartDate;
    @SerializedName("BillingEndDate")
    String billEndDate;
    @SerializedName("AutoRenewDate")
    String renewDate;
    @SerializedName("IsAutoRenew")
    boolean renewEnable;
    @SerializedName("IsParentalControl")
    boolean parentalControlEnable;
    @SerializedName("SIMPlanValidity")
    int sIMPlanValidity;
    @SerializedName("SIMPlanExpiryDate")
    String SIMPlanExpiryDate;
    @SerializedName("IsExpired")
    boolean IsExpired;
    @SerializedName("SIMPlanPrice")
    float SIMPlanPrice;


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBillStartDate() {
        return billStartDate;
    }

    public void setBillStartDate(String billStartDate) {
        this.billStartDate = billStartDate;
    }

    public String getBillEndDate() {
        return billEndDate;
    }

    public void setBillEndDate(String billEndDate) {
        this.billEndDate = billEndDate;
    }

    public String getRenewDate() {
        return renewDate;
    }

    public void setRenewDate(String renewDate) {
        this.renewDate = renewDate;
    }

    public boolean isRenewEnable() {
        return renewEnable;
    }

    public void setRenewEnable(boolean renewEnable) {
        this.renewEnable = renewEnable;
    }

    public boolean isParentalControlEnable() {
        return parentalControlEnable;
    }

    public void setParentalControlEnable(boolean parentalControlEnable) {
        this.parentalControlEnable = parentalControlEnable;
    }

    public int getsIMPlanValidity() {
        return sIMPlanValidity;
    }

    public void setsIMPlanValidity(int sIMPlanValidity) {
        this.sIMPlanValidity = sIMPlanValidity;
    }

    public int getSimPlanID() {
        return simPlanID;
    }

    public void setSimPlanID(int simPlanID) {
        this.simPlanID = simPlanID;
    }

    public String getSIMPlanExpiryDate() {
        return SIMPlanExpiryDate;
    }

    public void setSIMPlanExpiryDate(String SIMPlanExpiryDate) {
        this.SIMPlanExpiryDate = SIMPlanExpiryDate;
    }

    public boolean isExpired() {
        return IsExpired;
    }

    public void setExpired(boolean expired) {
        IsExpired = expired;
    }

    public float getSIMPlanPrice() {
        return SIMPlanPrice;
    }
    /**
     * Starts false for every new object. It has no SerializedName, and the parcel constructor
     * overwrites it with the stored byte.
     */
    private boolean isChecked = false;

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
