/*
 * Gson fills the result of a SIM registration, and Parcelable carries it to the summary screen.
 * Only getters are public, so the values come from the JSON or from a parcel and stay fixed after
 * that. The parcel holds six strings and two floats in one fixed order, and CREATOR rebuilds the
 * object from it.
 */
package com.app.vivopay.Data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Parcelable summary of a finished SIM registration (SIMRegistration response), passed to
 * RegSummaryActivity as "summary". CreditBalance has no SerializedName, so it binds by field name.
 */
public class SimSummaryInfo implements Parcelable {
    @SerializedName("TransactionID")
    private String transID;
    @SerializedName("TransactionDate")
    private String date;
    @SerializedName("Plan")
    private String plan;
    @SerializedName("MobileNumber")
    private String number;
    @SerializedName("SIMCardNumber")
    private String barcode;
    /**
     * As a float, an amount such as 0.1 is held only approximately, so callers format it for
     * display.
     */
    @SerializedName("TotalAmount")
    private float price;
    @SerializedName("Status")
    private String status;
    /**
     * Because the binding goes by field name, renaming this field breaks it unless a
     * SerializedName("CreditBalance") is added.
     */
    private float CreditBalance;

    public SimSummaryInfo() {
    }

    /**
     * Reads must match writeToParcel in type and order.
     */
    protected SimSummaryInfo(Parcel in) {
        transID = in.readString();
        date = in.readString();
        plan = in.readString();
        number = in.readString();
        barcode = in.readString();
        // readFloat must pair with writeFloat. A readDouble here would take eight bytes and shift
        // status and CreditBalance.
        price = in.readFloat();
        status = in.readString();
        CreditBalance = in.readFloat();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order: transID, date, plan, number, barcode, price, status, CreditBalance; the
        // constructor must read in exactly this order.
        dest.writeString(transID);
        dest.writeString(date);
        dest.writeString(plan);
        dest.writeString(number);
        dest.writeString(barcode);
        dest.writeFloat(price);
        dest.writeString(status);
        dest.writeFloat(CreditBalance);
    }

    @Override
    public int describeContents() {
        // No field holds a file descriptor, so 0 is returned.
        return 0;
    }

    public static final Creator<SimSummaryInfo> CREATOR = new Creator<SimSummaryInfo>() {
        @Override
        public SimSummaryInfo createFromParcel(Parcel in) {
            return new SimSummaryInfo(in);
        }

        @Override
        public SimSummaryInfo[] newArray(int size) {
            return new SimSummaryInfo[size];
        }
    };

    public String getTransID() {
        return transID;
    }

    public String getDate() {
        return date;
    }

    public String getPlan() {
        return plan;
    }

    public String getNumber() {
        return number;
    }

    public String getBarcode() {
        return barcode;
    }

    public float getPrice() {
        return price;
    }

    public String getStatus() {
        return status;
    }

    public float getCreditBalance() {
        return CreditBalance;
    }
}
