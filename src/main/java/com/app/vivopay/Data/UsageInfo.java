/*
 * Groups a list of UsageDetail entries under a usage category from JSON and can be parcelled
 * between Android components. The numeric type starts at -1 and is worked out on the first getType
 * call, then cached, so reading it while usageCategory is still null throws.
 */
package com.app.vivopay.Data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UsageInfo implements Parcelable {
    public static final String CATE_REWARD = "Reward";
    public static final String CATE_BASICPLAN = "BasicPlan";
    public static final String CATE_ADD_ON = "AddOn";
    public static final int USAGE_CATE_REWARD = 0;
    public static final int USAGE_CATE_BASICPLAN = 1;
    public static final int USAGE_CATE_ADD_ON = 2;

    public UsageInfo() {
        type = -1;
    }

    protected UsageInfo(Parcel in) {
        usageCategory = in.readString();
        // Reads category, typed list, then type, the same order writeToParcel writes them.
        details = in.createTypedArrayList(UsageDetail.CREATOR);
        type = in.readInt();
    }

    public static final Creator<UsageInfo> CREATOR = new Creator<UsageInfo>() {
        @Override
        public UsageInfo createFromParcel(Parcel in) {
            return new UsageInfo(in);
        }

        @Override
        public UsageInfo[] newArray(int size) {
            return new UsageInfo[size];
        }
    };

    public String getUsageCategory() {
        return usageCategory;
    }

    public void setUsageCategory(String usageCategory) {
        this.usageCategory = usageCategory;
    }

    @SerializedName("UsageCategory")
    String usageCategory;

    public ArrayList<UsageDetail> getDetails() {
        return details;
    }

    public void setDetails(ArrayList<UsageDetail> details) {
        this.details = details;
    }

    @SerializedName("UsageDetails")
    ArrayList<UsageDetail> details;

    private int type;

    private void initType() {
        // Only two exact, case-sensitive matches are checked; every other category, including
        // "reward" in lower case or an unknown value such as "Promo", becomes USAGE_CATE_ADD_ON. A
        // null category throws NullPointerException.
        if (usageCategory.equals(CATE_REWARD)) {
            type = USAGE_CATE_REWARD;
        } else if (usageCategory.equals(CATE_BASICPLAN)) {
            type = USAGE_CATE_BASICPLAN;
        } else {
            type = USAGE_CATE_ADD_ON;
        }
    }

    // -1 means the type has not been derived from the usage category yet
    public int getType() {
        if (type == -1) {
            initType();
        }
        return type;
    }

    /**
     * Any value other than -1 is returned as is by getType, even if it disagrees with
     * usageCategory; setting -1 makes the next call derive it again.
     */
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(usageCategory);
        parcel.writeTypedList(details);
        // Writing the cached type means an object parcelled before getType was called keeps -1 and
        // derives its type again after unparceling.
        parcel.writeInt(type);

    }
}
