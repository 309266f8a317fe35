/*
 * Holds the same five values as the combo variant, without SerializedName keys: a flag for lower
 * SIM plan validity, left-over days, and three date strings. Its Parcel layout is a byte, an int,
 * then three strings, the same as VeifyComboVasPlanInfo.
 */
package com.app.vivopay.Data;

import android.os.Parcel;
import android.os.Parcelable;

public class VerifyVasPlanInfo implements Parcelable {
    private boolean isSIMPlanValidityLower;

    /**
     * No range check is applied, so zero or negative day counts are stored as given.
     */
    private int SIMPlanLeftOverDays;

    /**
     * All three dates stay strings with no format enforced.
     */
    private String VASPlanStartDate;

    private String VASPlanEndDate;

    private String SIMPlanLastActiveDate;

    /**
     * This is the only constructor and it reads from a Parcel, so new instances come through
     * CREATOR. The byte reads back as true whenever it is non-zero.
     */
    protected VerifyVasPlanInfo(Parcel in) {
        isSIMPlanValidityLower = in.readByte() != 0;
        SIMPlanLeftOverDays = in.readInt();
        VASPlanStartDate = in.readString();
        VASPlanEndDate = in.readString();
        SIMPlanLastActiveDate = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (isSIMPlanValidityLower ? 1 : 0));
        dest.writeInt(SIMPlanLeftOverDays);
        dest.writeString(VASPlanStartDate);
        dest.writeString(VASPlanEndDate);
        dest.writeString(SIMPlanLastActiveDate);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VerifyVasPlanInfo> CREATOR = new Creator<VerifyVasPlanInfo>() {
        @Override
        public VerifyVasPlanInfo createFromParcel(Parcel in) {
            return new VerifyVasPlanInfo(in);
        }

        @Override
        public VerifyVasPlanInfo[] newArray(int size) {
            return new VerifyVasPlanInfo[size];
        }
    };

    public boolean isSIMPlanValidityLower() {
        return isSIMPlanValidityLower;
    }

    public void setSIMPlanValidityLower(boolean SIMPlanValidityLower) {
        isSIMPlanValidityLower = SIMPlanValidityLower;
    }

    public int getSIMPlanLeftOverDays() {
        return SIMPlanLeftOverDays;
    }

    public void setSIMPlanLeftOverDays(int SIMPlanLeftOverDays) {
        this.SIMPlanLeftOverDays = SIMPlanLeftOverDays;
    }

    public String getVASPlanStartDate() {
        return VASPlanStartDate;
    }

    public void setVASPlanStartDate(String VASPlanStartDate) {
        this.VASPlanStartDate = VASPlanStartDate;
    }

    public String getVASPlanEndDate() {
        return VASPlanEndDate;
    }

    public void setVASPlanEndDate(String VASPlanEndDate) {
        this.VASPlanEndDate = VASPlanEndDate;
    }

    public String getSIMPlanLastActiveDate() {
        return SIMPlanLastActiveDate;
    }

    public void setSIMPlanLastActiveDate(String SIMPlanLastActiveDate) {
        this.SIMPlanLastActiveDate = SIMPlanLastActiveDate;
    }
}
