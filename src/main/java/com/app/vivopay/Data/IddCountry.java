/*
 * Describes one country entry: its numeric code, its name, a promotion flag and a list of IDDRate
 * entries. The object travels by Parcel. The rate list is written with writeTypedList and rebuilt
 * through IDDRate.CREATOR, so both classes must keep their parcel formats in step.
 */
package com.app.vivopay.Data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class IddCountry implements Parcelable {

    private int CountryCode;
    private String CountryName;
    private boolean IsPromotion;
    /**
     * This is the only field that names its JSON key, in lowercase; the others use their field
     * names. The list has a getter but no setter, so only deserialization or the Parcel
     * constructor sets it.
     */
    @SerializedName("rate")
    private ArrayList<IDDRate> rate;

    protected IddCountry(Parcel in) {
        CountryCode = in.readInt();
        CountryName = in.readString();
        IsPromotion = in.readByte() != 0;
        rate = in.createTypedArrayList(IDDRate.CREATOR);
    }

    public static final Creator<IddCountry> CREATOR = new Creator<IddCountry>() {
        @Override
        public IddCountry createFromParcel(Parcel in) {
            return new IddCountry(in);
        }

        @Override
        public IddCountry[] newArray(int size) {
            return new IddCountry[size];
        }
    };

    public int getCountryCode() {
        return CountryCode;
    }

    public void setCountryCode(int CountryCode) {
        this.CountryCode = CountryCode;
    }

    public String getCountryName() {
        return CountryName;
    }

    public void setCountryName(String CountryName) {
        this.CountryName = CountryName;
    }

    public boolean isIsPromotion() {
        return IsPromotion;
    }

    public void setIsPromotion(boolean IsPromotion) {
        this.IsPromotion = IsPromotion;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(CountryCode);
        dest.writeString(CountryName);
        dest.writeByte((byte) (IsPromotion ? 1 : 0));
        dest.writeTypedList(rate);
    }

    public ArrayList<IDDRate> getRate() {
        return rate;
    }
}
