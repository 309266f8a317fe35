/*
 * Describes one SIM plan offer, filled by Gson through the SerializedName keys and carried between
 * Android components as a Parcelable through the two matching parcel methods. isCheck,
 * PriceBeforeDiscount and DiscountRate carry no SerializedName key.
 */
package com.app.vivopay.Data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SimPlanInfo implements Parcelable {
	/**
	 * Fields keep Java defaults (0, null, false) until set through the setters.
	 */
	public SimPlanInfo(){};
	protected SimPlanInfo(Parcel in) {
		id = in.readInt();
		name = in.readString();
		describe = in.readString();
		logo = in.readString();
		price = in.readString();
		state = in.readString();
		month = in.readInt();
		// isCheck travels as a byte but IsBeeUnlimitedPlanExists as an int; each read must use the
		// same width as its write, or every later field is misread.
		isCheck = in.readByte() != 0;
		PriceBeforeDiscount = in.readFloat();
		DiscountRate = in.readFloat();
        IsBeeUnlimitedPlanExists=in.readInt() == 1;
        MobileNo =in.readString();
	}

	public static final Creator<SimPlanInfo> CREATOR = new Creator<SimPlanInfo>() {
		@Override
		public SimPlanInfo createFromParcel(Parcel in) {
			return new SimPlanInfo(in);
		}

		@Override
		public SimPlanInfo[] newArray(int size) {
			return new SimPlanInfo[size];
		}
	};

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Bound to the JSON key PlanID, while the getter and setter above use the Java name id.
	 */
	@SerializedName("PlanID")
	private int id;
	@SerializedName("PlanName")
	private String name;
	@SerializedName("Description")
	private String describe;
	@SerializedName("PlanImage")
	private String logo;
	/**
	 * Price stays a string as received, while the discount figures below are floats; nothing here
	 * converts between them.
	 */
	@SerializedName("Price")
	private String price;
	/**
	 * The Flag value from JSON is held as state; this class does not interpret its contents.
	 */
	@SerializedName("Flag")
	private String state;
	@SerializedName("MonthValidity")
	private int month;
	/**
	 * No JSON key; it is carried through parcels as a single byte.
	 */
	private boolean isCheck;
	/**
	 * Neither discount field has a JSON key, and nothing here checks that PriceBeforeDiscount and
	 * DiscountRate agree with price.
	 */
	private float PriceBeforeDiscount;
	private float DiscountRate;
	@SerializedName("IsBeeUnlimitedPlanExists")
	private boolean IsBeeUnlimitedPlanExists;
    @SerializedName("MobileNo")
    private String  MobileNo;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDescribe() {
		return describe;
	}
	public void setDescribe(String describe) {
		this.describe = describe;
	}
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public int getMonth() {
		return month;
	}
	public void setMonth(int month) {
		this.month = month;
	}
	public boolean isCheck() {
		return isCheck;
	}
	public void setCheck(boolean check) {
		isCheck = check;
	}
	public float getPriceBeforeDiscount() {
		return PriceBeforeDiscount;
	}
	public void setPriceBeforeDiscount(float priceBeforeDiscount) {
		PriceBeforeDiscount = priceBeforeDiscount;
	}
	public float getDiscountRate() {
		return DiscountRate;
	}
	public void setDiscountRate(float discountRate) {
		DiscountRate = discountRate;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	// Write order must match the read order in SimPlanInfo(Parcel)
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.id);
		dest.writeString(this.name);
		dest.writeString(this.describe);
		dest.writeString(this.logo);
		dest.writeString(this.price);
		dest.writeString(this.state);
		dest.writeInt(this.month);
		dest.writeByte((byte) (this.isCheck ? 1 : 0));
		dest.writeFloat(this.PriceBeforeDiscount);
		dest.writeFloat(this.DiscountRate);
        dest.writeInt(this.IsBeeUnlimitedPlanExists ? 1:0);
        dest.writeString(this.MobileNo);
	}

    public boolean isBeeUnlimitedPlanExists() {
        return IsBeeUnlimitedPlanExists;
    }

    public void setBeeUnlimitedPlanExists(boolean beeUnlimitedPlanExists) {
        IsBeeUnlimitedPlanExists = beeUnlimitedPlanExists;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public void setMobileNo(String MobileNo) {
        this.MobileNo = MobileNo;
    }
}
