/*
 * Holds whether an application was made and its submitted date string, packed into a Parcel so it
 * can be passed between Android components.
 */
package com.app.vivopay.Data;

import android.os.Parcel;
import android.os.Parcelable;

public class ApplyRetInfo implements Parcelable {

    private boolean IsApplied;
    private String SubmittedDate;

    protected ApplyRetInfo(Parcel in) {
        // The boolean travels as one byte, 1 for true and 0 for false; any nonzero byte reads back
        // as true.
        IsApplied = in.readByte() != 0;
        SubmittedDate = in.readString();
    }

    public static final Creator<ApplyRetInfo> CREATOR = new Creator<ApplyRetInfo>() {
        @Override
        public ApplyRetInfo createFromParcel(Parcel in) {
            return new ApplyRetInfo(in);
        }

        @Override
        public ApplyRetInfo[] newArray(int size) {
            return new ApplyRetInfo[size];
        }
    };

    public boolean isApplied() {
        return IsApplied;
    }

    public void setApplied(boolean applied) {
        IsApplied = applied;
    }

    public String getSubmittedDate() {
        return SubmittedDate;
    }

    public void setSubmittedDate(String SubmittedDate) {
        this.SubmittedDate = SubmittedDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor: the flag byte first, then the date.
        dest.writeByte((byte) (IsApplied ? 1 : 0));
        dest.writeString(SubmittedDate);
    }
}
