/*
 * Gson fills a selectable mobile number through the SerializedName keys, and Parcelable carries it
 * between screens. writeToParcel and the Parcel constructor keep all eleven fields in one fixed
 * order, and CREATOR rebuilds instances from that order. The setters let the app mark a number as
 * checked, reserved or showing its action, and attach a card barcode.
 */
package com.app.vivopay.Data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One mobile number offered for SIM registration (GetNumberList DataList). Only ID, MobileNumber
 * and Price come from the server; the other fields are set by the app and still travel through the
 * parcel.
 */
public class SimInfo implements Parcelable {
	@SerializedName("ID")
	private int id;
	@SerializedName("MobileNumber")
	private String number;
	private String name;
	private String describe;
	/**
	 * A string, like SimPlanInfo's price; callers parse it with strToFloat.
	 */
	@SerializedName("Price")
	private String price;
	private String logo;
	private int type;
	private boolean isCheck;
	private boolean showAction;
	private boolean reserve;
	private String cardBarcode;

	/**
	 * Gson can build instances through this no-argument constructor before it sets the annotated
	 * fields.
	 */
	public SimInfo() {
	}

	/**
	 * Reads must follow writeToParcel in order and type.
	 */
	protected SimInfo(Parcel in) {
		id = in.readInt();
		number = in.readString();
		name = in.readString();
		describe = in.readString();
		price = in.readString();
		logo = in.readString();
		type = in.readInt();
		// Each boolean travels as one byte, 1 for true and 0 for false; any nonzero byte reads
		// back as true.
		isCheck = in.readByte() != 0;
		showAction = in.readByte() != 0;
		reserve = in.readByte() != 0;
		cardBarcode = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order is id, number, name, describe, price, logo, type, three flag bytes, then
		// cardBarcode. A new field must go in at the same place here and in the constructor, or
		// every later field is read from the wrong bytes.
		dest.writeInt(id);
		dest.writeString(number);
		dest.writeString(name);
		dest.writeString(describe);
		dest.writeString(price);
		dest.writeString(logo);
		dest.writeInt(type);
		dest.writeByte((byte) (isCheck ? 1 : 0));
		dest.writeByte((byte) (showAction ? 1 : 0));
		dest.writeByte((byte) (reserve ? 1 : 0));
		dest.writeString(cardBarcode);
	}

	@Override
	public int describeContents() {
		// None of the fields holds a file descriptor, so no content flags are reported.
		return 0;
	}

	public static final Creator<SimInfo> CREATOR = new Creator<SimInfo>() {
		@Override
		public SimInfo createFromParcel(Parcel in) {
			return new SimInfo(in);
		}

		@Override
		public SimInfo[] newArray(int size) {
			return new SimInfo[size];
		}
	};

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean check) {
		isCheck = check;
	}

	public boolean isShowAction() {
		return showAction;
	}

	public void setShowAction(boolean showAction) {
		this.showAction = showAction;
	}

	public boolean isReserve() {
		return reserve;
	}

	public void setReserve(boolean reserve) {
		this.reserve = reserve;
	}

	public String getCardBarcode() {
		return cardBarcode;
	}

	public void setCardBarcode(String cardBarcode) {
		this.cardBarcode = cardBarcode;
	}
}
