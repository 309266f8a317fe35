/*
 * Holds a single parental-control fee as a float and moves it through a Parcel; CREATOR rebuilds
 * it from the one float that writeToParcel writes.
 */
package com.app.vivopay.Data;

import android.os.Parcel;
import android.os.Parcelable;

public class CheckSimRet implements Parcelable {

    private float ParentalControlFees;

    protected CheckSimRet(Parcel in) {
        // Reads exactly the one float that writeToParcel writes. Adding a field means changing
        // both sides in the same order.
        ParentalControlFees = in.readFloat();
    }

    public static final Creator<CheckSimRet> CREATOR = new Creator<CheckSimRet>() {
        @Override
        public CheckSimRet createFromParcel(Parcel in) {
            return new CheckSimRet(in);
        }

        @Override
        public CheckSimRet[] newArray(int size) {
            return new CheckSimRet[size];
        }
    };

    public float getParentalControlFees() {
        return ParentalControlFees;
    }

    public void setParentalControlFees(float parentalControlFees) {
        ParentalControlFees = parentalControlFees;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(ParentalControlFees);
    }
}
