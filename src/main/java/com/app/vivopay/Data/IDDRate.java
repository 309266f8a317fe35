/*
 * Holds one rate entry as a type and a rate, both kept as text, and moves them through a Parcel so
 * that lists of rates can travel inside IddCountry.
 */
package com.app.vivopay.Data;

import android.os.Parcel;
import android.os.Parcelable;

public class IDDRate implements Parcelable {

    private String Type;
    private String Rate;


    protected IDDRate(Parcel in) {
        // Reads Type and then Rate, the same order writeToParcel writes them; swapping either side
        // would exchange the two values.
        Type = in.readString();
        Rate = in.readString();
    }

    public static final Creator<IDDRate> CREATOR = new Creator<IDDRate>() {
        @Override
        public IDDRate createFromParcel(Parcel in) {
            return new IDDRate(in);
        }

        @Override
        public IDDRate[] newArray(int size) {
            return new IDDRate[size];
        }
    };

    public String getType() {
        return Type;
    }

    public void setType(String Type) {
        this.Type = Type;
    }

    public String getRate() {
        return Rate;
    }

    public void setRate(String Rate) {
        this.Rate = Rate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Type);
        dest.writeString(Rate);
    }
}
