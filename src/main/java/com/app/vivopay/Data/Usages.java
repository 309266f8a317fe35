/*
 * Holds one usage category's server data (a type label plus a list of UsageInfo entries) and turns
 * it into per-bucket totals. initUsageInfo walks the entries and sums each detail's initial and
 * balance amounts into basic, reward or other buckets, and the getters and totals only read those
 * sums, so it must run first. getType maps the usageType label to an int constant on first request
 * and caches it in type. The object, with its computed sums and cached type, is passed between
 * components as a Parcelable.
 */
package com.app.vivopay.Data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Usages implements Parcelable {
    /**
     * Sets type to the -1 sentinel, so the first getType call derives it from usageType instead of
     * returning 0, which is USAGE_TYPE_LOCAL_DATA.
     */
    public Usages() {
        type = -1;
    }

    /**
     * Reads values in exactly the order writeToParcel writes them; adding or moving a field means
     * changing both, or every later value comes from the wrong position. The sums and cached type
     * are restored as written, so initUsageInfo need not run again.
     */
    protected Usages(Parcel in) {
        usageType = in.readString();
        infos = in.createTypedArrayList(UsageInfo.CREATOR);
        initRewards = in.readDouble();
        balanceRewards = in.readDouble();
        initBasic = in.readDouble();
        balanceBasic = in.readDouble();
        initOns = in.readDouble();
        balanceOns = in.readDouble();
        type = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(usageType);
        dest.writeTypedList(infos);
        dest.writeDouble(initRewards);
        dest.writeDouble(balanceRewards);
        dest.writeDouble(initBasic);
        dest.writeDouble(balanceBasic);
        dest.writeDouble(initOns);
        dest.writeDouble(balanceOns);
        dest.writeInt(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Usages> CREATOR = new Creator<Usages>() {
        @Override
        public Usages createFromParcel(Parcel in) {
            return new Usages(in);
        }

        @Override
        public Usages[] newArray(int size) {
            return new Usages[size];
        }
    };

    public String getUsageType() {
        return usageType;
    }

    public void setUsageType(String usageType) {
        this.usageType = usageType;
    }

    public ArrayList<UsageInfo> getInfos() {
        return infos;
    }

    public void setInfos(ArrayList<UsageInfo> infos) {
        this.infos = infos;
    }

    public double getInitRewards() {
        return initRewards;
    }

    public double getBalanceRewards() {
        return balanceRewards;
    }

    public double getInitBasic() {
        return initBasic;
    }

    public double getBalanceBasic() {
        return balanceBasic;
    }

    public double getInitOns() {
        return initOns;
    }

    public double getBalanceOns() {
        return balanceOns;
    }

    /**
     * Adds the three initial buckets; for example initBasic 140, initRewards 20 and initOns 0 give
     * 160. All three stay 0 until initUsageInfo has run.
     */
    public double getInitTotal() {
        return initBasic + initRewards + initOns;
    }

    public double getBalanceTotal() {
        return balanceBasic + balanceRewards + balanceOns;
    }

    /**
     * Adds the same three balance fields as getBalanceTotal.
     */
    public double getLeave() {
        return balanceBasic + balanceOns + balanceRewards;
    }

    @SerializedName("UsageType")
    String usageType;

    @SerializedName("UsageInfos")
    ArrayList<UsageInfo> infos;

    private double initRewards;

    private double balanceRewards;

    private double initBasic;

    private double balanceBasic;

    private double initOns;

    private double balanceOns;


    /**
     * Cached int form of usageType; -1 means it has not been computed yet.
     */
    private int type;

    /**
     * Labels that initType compares against usageType with equals, so matching is exact and
     * case-sensitive.
     */
    private static final String TYPE_LOCAL_DATA = "Local Data";
    private static final String TYPE_LOCAL_CALLS = "Local Calls";
    private static final String TYPE_LOCAL_SMS = "Local SMS";
    private static final String TYPE_SIM_IDD = "SIM IDD 1539 Calls";
    private static final String TYPE_INDIA_IDD = "India & Malaysia IDD Pack";
    private static final String TYPE_CHINA_IDD = "China IDD Pack";
    private static final String TYPE_BANGLADESH = "Bangladesh IDD Pack";
    private static final String TYPE_FACEBOOK = "Social Bundles";
    private static final String TYPE_WHATSAPP = "Whatsapp";
    private static final String TYPE_IMO = "imo";
    private static final String TYPE_BEE_COMBO = "Bee Combo";

    private static final String TYPE_OTHERS = "General";


    public static final int USAGE_TYPE_LOCAL_DATA = 0;
    public static final int USAGE_TYPE_LOCAL_CALLS = 1;
    public static final int USAGE_TYPE_LOCAL_SMS = 2;
    public static final int USAGE_TYPE_SIM_IDD = 3;
    public static final int USAGE_TYPE_INDIA_IDD = 4;
    public static final int USAGE_TYPE_CHINA_IDD = 5;
    public static final int USAGE_TYPE_BANGLADESH = 6;
    public static final int USAGE_TYPE_FACEBOOK = 7;
    public static final int USAGE_TYPE_WHATSAPP = 8;
    public static final int USAGE_TYPE_IMO = 9;
    public static final int USAGE_TYPE_BEE_COMBO = 11;

    /**
     * initType never produces this value; a Usages carries it only if setType assigns it.
     */
    public static final int USAGE_TYPE_PARENT_CONTROL = 10;

    /**
     * Value initType falls back to when usageType matches none of the labels.
     */
    public static final int USAGE_TYPE_DEFAULT = 9999;

    /**
     * Chains exact string comparisons on usageType, which must be non-null: "Whatsapp" gives 8,
     * but "WhatsApp" differs in case and falls through to 9999.
     */
    private void initType() {
        if (usageType.equals(TYPE_LOCAL_DATA))
            type = USAGE_TYPE_LOCAL_DATA;
        else if (usageType.equals(TYPE_LOCAL_CALLS)) {
            type = USAGE_TYPE_LOCAL_CALLS;

        } else if (usageType.equals(TYPE_LOCAL_SMS))
            type = USAGE_TYPE_LOCAL_SMS;
        else if (usageType.equals(TYPE_SIM_IDD))
            type = USAGE_TYPE_SIM_IDD;
        else if (usageType.equals(TYPE_INDIA_IDD))
            type = USAGE_TYPE_INDIA_IDD;
        else if (usageType.equals(TYPE_CHINA_IDD))
            type = USAGE_TYPE_CHINA_IDD;
        else if (usageType.equals(TYPE_BANGLADESH))
            type = USAGE_TYPE_BANGLADESH;
        else if (usageType.equals(TYPE_FACEBOOK))
            type = USAGE_TYPE_FACEBOOK;
        else if (usageType.equals(TYPE_WHATSAPP))
            type = USAGE_TYPE_WHATSAPP;
        else if (usageType.equals(TYPE_IMO))
            type = USAGE_TYPE_IMO;
        else if (usageType.equals(TYPE_BEE_COMBO))
            type = USAGE_TYPE_BEE_COMBO;
        else
            type = USAGE_TYPE_DEFAULT;
    }

    /**
     * Computes the type only while it still holds -1, so a value from setType or a Parcel is
     * returned unchanged, and later changes to usageType are not picked up.
     */
    public int getType() {
        if (type == -1)
            initType();
        return type;
    }


    public void setType(int type) {
        this.type = type;
    }

    /**
     * Adds to the existing six sums without resetting them, so calling it twice on the same data
     * doubles every figure. With a null infos list nothing changes.
     */
    public void initUsageInfo() {


        if (infos == null)
            return;
        for (UsageInfo usageInfo : infos) {
            if (usageInfo.details == null || usageInfo.details.size() < 1)
                continue;
            // "BasicPlan" feeds the basic sums, "Reward" the reward sums, and any other category
            // the Ons sums. Example: BasicPlan details with initial 100 and 40 and balance 30 and
            // 10 give initBasic 140 and balanceBasic 40.
            if (usageInfo.usageCategory.equals("BasicPlan")) {
                for (UsageDetail detail : usageInfo.details) {
                    initBasic += detail.initialUsage;
                    balanceBasic += detail.balanceUsage;
                }
            } else if (usageInfo.usageCategory.equals("Reward")) {

                for (UsageDetail detail : usageInfo.details) {
                    initRewards += detail.initialUsage;
                    balanceRewards += detail.balanceUsage;
                }
            } else {


                for (UsageDetail detail : usageInfo.details) {

                    initOns += detail.initialUsage;
                    balanceOns += detail.balanceUsage;

                }
            }
        }
    }
}
