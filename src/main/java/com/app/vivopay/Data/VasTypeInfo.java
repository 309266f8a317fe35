package com.app.vivopay.Data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Parcelable add-on type from GetVASTypes. color is a colour resource id that Network assigns by
 * list position; it is not in the JSON.
 */
public class VasTypeInfo implements Parcelable {
    @SerializedName("ID")
    private int id;
    @SerializedName("VASType")
    private String vasType;
    private int color;

    public VasTypeInfo() {
    }

    /**
     * Reads must match writeToParcel in type and order.
     */
    protected VasTypeInfo(Parcel in) {
        id = in.readInt();
        vasType = in.readString();
        color = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(vasType);
        dest.writeInt(color);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VasTypeInfo> CREATOR = new Creator<VasTypeInfo>() {
        @Override
        public VasTypeInfo createFromParcel(Parcel in) {
            return new VasTypeInfo(in);
        }

        @Override
        public VasTypeInfo[] newArray(int size) {
            return new VasTypeInfo[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getVasType() {
        return vasType;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
