/*
 * Carries one service's ID, name and status between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must handle the fields in the same order, and Android
 * calls CREATOR to rebuild instances.
 */
package com.app.vivopay.Data;

import android.os.Parcel;
import android.os.Parcelable;

public class AppServices implements Parcelable{

    Integer ID;

    String ServiceName;

    Integer Status;

    protected AppServices(Parcel in) {
        // Each Integer is preceded by a flag byte, 0 for null and 1 for a value, so nulls survive
        // the round trip. For example, ID 7, name "x" and a null status are written as 1, 7, "x",
        // 0.
        if (in.readByte() == 0) {
            ID = null;
        } else {
            ID = in.readInt();
        }
        ServiceName = in.readString();
        if (in.readByte() == 0) {
            Status = null;
        } else {
            Status = in.readInt();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (ID == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(ID);
        }
        dest.writeString(ServiceName);
        if (Status == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(Status);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AppServices> CREATOR = new Creator<AppServices>() {
        @Override
        public AppServices createFromParcel(Parcel in) {
            return new AppServices(in);
        }

        @Override
        public AppServices[] newArray(int size) {
            return new AppServices[size];
        }
    };

    public Integer getID() {
        return ID;
    }

    public void setID(Integer iD) {
        this.ID = iD;
    }

    public String getServiceName() {
        return ServiceName;
    }

    public void setServiceName(String serviceName) {
        this.ServiceName = serviceName;
    }

    public Integer getStatus() {
        return Status;
    }

    public void setStatus(Integer status) {
        this.Status = status;
    }

}
