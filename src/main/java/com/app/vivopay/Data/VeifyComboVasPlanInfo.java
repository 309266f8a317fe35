/*
 * Holds the outcome fields for a combo plan against the SIM plan: a flag for lower SIM plan
 * validity, the SIM plan's left-over days, and the combo's start and end dates with the SIM plan's
 * last active date. Gson maps the BeeComboPlanStartDate and BeeComboPlanEndDate keys into the
 * fields named VASPlanStartDate and VASPlanEndDate. There is no public constructor, so instances
 * come from a Parcel through CREATOR or from a deserializer.
 */
package com.app.vivopay.Data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class VeifyComboVasPlanInfo implements Parcelable {

    @SerializedName("isSIMPlanValidityLower")
    private boolean isSIMPlanValidityLower;
    @SerializedName("SIMPlanLeftOverDays")
    private int SIMPlanLeftOverDays;
    @SerializedName("BeeComboPlanStartDate")
    private String VASPlanStartDate;
    @SerializedName("BeeComboPlanEndDate")
    private String VASPlanEndDate;
    @SerializedName("SIMPlanLastActiveDate")
    private String SIMPlanLastActiveDate;

    protected VeifyComboVasPlanInfo(Parcel in) {
        // The boolean travels as one byte, 1 for true and 0 for false; any non-zero byte reads
        // back as true.
        isSIMPlanValidityLower = in.readByte() != 0;
        // Left-over days is a plain int with no range check, so zero or negative values pass
        // through unchanged.
        SIMPlanLeftOverDays = in.readInt();
        VASPlanStartDate = in.readString();
        VASPlanEndDate = in.readString();
        SIMPlanLastActiveDate = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (isSIMPlanValidityLower ? 1 : 0));
        dest.writeInt(SIMPlanLeftOverDays);
        // Same order as the Parcel constructor; the three date strings must stay in this sequence.
        dest.writeString(VASPlanStartDate);
        dest.writeString(VASPlanEndDate);
        dest.writeString(SIMPlanLastActiveDate);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VeifyComboVasPlanInfo> CREATOR = new Creator<VeifyComboVasPlanInfo>() {
        @Override
        public VeifyComboVasPlanInfo createFromParcel(Parcel in) {
            return new VeifyComboVasPlanInfo(in);
        }

        @Override
        public VeifyComboVasPlanInfo[] newArray(int size) {
            return new VeifyComboVasPlanInfo[size];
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
