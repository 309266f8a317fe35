/*
 * Gson parses the two usage amounts, and Parcelable carries them. The fields are package-private,
 * so code in the same package reads them without getters.
 */
package com.app.vivopay.Data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One usage line of a UsageInfo. Usages reads the two amounts directly and sums them.
 */
public class UsageDetail implements Parcelable {
    @SerializedName("InitialUsage")
    double initialUsage;
    @SerializedName("BalanceUsage")
    double balanceUsage;

    public UsageDetail() {
    }

    /**
     * Both values are doubles, so reading them in the other order would swap them silently rather
     * than fail; keep initial first, then balance.
     */
    protected UsageDetail(Parcel in) {
        initialUsage = in.readDouble();
        balanceUsage = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeDouble(initialUsage);
        parcel.writeDouble(balanceUsage);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UsageDetail> CREATOR = new Creator<UsageDetail>() {
        @Override
        public UsageDetail createFromParcel(Parcel in) {
            return new UsageDetail(in);
        }

        @Override
        public UsageDetail[] newArray(int size) {
            return new UsageDetail[size];
        }
    };
}
