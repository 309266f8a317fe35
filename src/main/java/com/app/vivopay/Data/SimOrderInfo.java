/*
 * Bundles a chosen SIM plan and SIM with a work number, PIN and address, and implements Parcelable
 * so the order can move between Android components. Only the plan and SIM objects go into the
 * parcel; the three work strings are not written, so after unparceling workNo is null (read as
 * empty through getWorkNo) and workPin and workAddress hold their empty-string initializers.
 */
package com.app.vivopay.Data;

import android.os.Parcel;
import android.os.Parcelable;

public class SimOrderInfo implements Parcelable {
	protected SimOrderInfo(Parcel in) {
		// Reads the plan and then the SIM, the same order writeToParcel writes them; each read
		// passes its own class loader so the matching CREATOR can be found.
		simPlanInfo = in.readParcelable(SimPlanInfo.class.getClassLoader());
		simInfo = in.readParcelable(SimInfo.class.getClassLoader());
	}

	public static final Creator<SimOrderInfo> CREATOR = new Creator<SimOrderInfo>() {
		@Override
		public SimOrderInfo createFromParcel(Parcel in) {
			return new SimOrderInfo(in);
		}

		@Override
		public SimOrderInfo[] newArray(int size) {
			return new SimOrderInfo[size];
		}
	};

	public SimOrderInfo() {
		simPlanInfo = null;
		simInfo = null;
	}

	String workNo;
	String workPin = "";
	String workAddress = "";

	SimPlanInfo simPlanInfo;
    SimInfo simInfo;

    public String getWorkNo() {
		// Maps a null number to an empty string so callers can use the result without a null
		// check; workPin and workAddress get the same effect from their initializers unless a
		// caller sets them to null.
		if(workNo == null){
			return "";
		}
		return workNo;
	}

	public void setWorkNo(String workNo) {
		this.workNo = workNo;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeParcelable(simPlanInfo, i);
		parcel.writeParcelable(simInfo, i);
	}

	public SimPlanInfo getSimPlanInfo() {
		return simPlanInfo;
	}

	public void setSimPlanInfo(SimPlanInfo simPlanInfo) {
		this.simPlanInfo = simPlanInfo;
	}

	public SimInfo getSimInfo() {
		return simInfo;
	}

	public void setSimInfo(SimInfo simInfo) {
		this.simInfo = simInfo;
	}

	public String getWorkPin() {
		return workPin;
	}

	public void setWorkPin(String workPin) {
		this.workPin = workPin;
	}

	public String getWorkAddress() {
		return workAddress;
	}

	public void setWorkAddress(String workAddress) {
		this.workAddress = workAddress;
	}
}
