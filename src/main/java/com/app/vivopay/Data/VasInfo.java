/*
 * Describes one value-added service plan offered for purchase: numeric id, sequence number, plan
 * name from the VASPlan key, description and price from the Price key. It is Parcelable and writes
 * and reads its five values in one fixed order.
 */
package com.app.vivopay.Data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class VasInfo implements Parcelable {

    private int ID;

    /**
     * Stored as given; nothing in this class sorts or checks by it.
     */
    private int SequenceID;
    @SerializedName("VASPlan")
    private String name;

    /**
     * Has no SerializedName, so a JSON key fills it only if it is spelled exactly descrip.
     */
    private String descrip;
    @SerializedName("Price")
    private double price;

    public VasInfo() {
    }

    /**
     * Reads two ints, two strings, then a double; this must match writeToParcel exactly.
     */
    protected VasInfo(Parcel in) {
        ID = in.readInt();
        SequenceID = in.readInt();
        name = in.readString();
        descrip = in.readString();
        price=in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ID);
        dest.writeInt(SequenceID);
        dest.writeString(name);
        dest.writeString(descrip);
        dest.writeDouble(price);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VasInfo> CREATOR = new Creator<VasInfo>() {
        @Override
        public VasInfo createFromParcel(Parcel in) {
            return new VasInfo(in);
        }

        @Override
        public VasInfo[] newArray(int size) {
            return new VasInfo[size];
        }
    };

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getSequenceID() {
        return SequenceID;
    }

    public void setSequenceID(int sequenceID) {
        SequenceID = sequenceID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public String getDescrip() {
        return descrip;
    }

    public void setDescrip(String descrip) {
        this.descrip = descrip;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }
}
