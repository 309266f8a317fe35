/*
 * Groups a list of Usages under a group name from JSON and can be parcelled between Android
 * components. The numeric group type is derived lazily: it starts at -1, and the first
 * getGroupType call maps the name to one of four constants and caches the result. A parcelled copy
 * keeps whatever groupType held when written, including -1.
 */
package com.app.vivopay.Data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SubscribedUsages implements Parcelable {
    private static final String GROUP_BASIC = "Basic";
    private static final String GROUP_SIMIDD = "SIMIDD";
    private static final String GROUP_SOCIAL = "Social";
	private static final String GROUP_OTHER = "Other";
    public static final int GROUP_TYPE_BASIC = 0;
    public static final int GROUP_TYPE_SIMIDD = 1;
    public static final int GROUP_TYPE_SOCIAL = 2;
	public static final int GROUP_TYPE_OTHER = 3;



	public SubscribedUsages(){
		groupType = -1;
	}

	protected SubscribedUsages(Parcel in) {
		groupName = in.readString();
		// Reads name, typed list, then type, the same order writeToParcel writes them.
		usages = in.createTypedArrayList(Usages.CREATOR);
		groupType = in.readInt();
	}

	public static final Creator<SubscribedUsages> CREATOR = new Creator<SubscribedUsages>() {
		@Override
		public SubscribedUsages createFromParcel(Parcel in) {
			return new SubscribedUsages(in);
		}

		@Override
		public SubscribedUsages[] newArray(int size) {
			return new SubscribedUsages[size];
		}
	};

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	@SerializedName("GroupName")
    String groupName;

	private void initGroupType(){
		// Exact, case-sensitive comparison: for example "basic" falls through to GROUP_TYPE_OTHER.
		// A null groupName throws NullPointerException here, since equals is called on it.
		if(groupName.equals(GROUP_BASIC)){
			groupType = GROUP_TYPE_BASIC;
		}else if(groupName.equals(GROUP_SIMIDD)){
			groupType = GROUP_TYPE_SIMIDD;
		}else if(groupName.equals(GROUP_SOCIAL)){
			groupType = GROUP_TYPE_SOCIAL;
		}else{
			groupType = GROUP_TYPE_OTHER;
		}
	}
	public ArrayList<Usages> getUsages() {
		return usages;
	}

	public void setUsages(ArrayList<Usages> usages) {
		this.usages = usages;
	}

	@SerializedName("Usages")
    ArrayList<Usages> usages;
	int groupType;

	// -1 means the type has not been derived from the group name yet
	public int getGroupType() {
		if (groupType == -1) {
			initGroupType();
		}
		return groupType;
	}

	/**
	 * A value other than -1 stops the lazy mapping, so getGroupType returns it unchanged even if
	 * it disagrees with groupName; setting -1 makes the next call derive it again.
	 */
	public void setGroupType(int groupType) {
		this.groupType = groupType;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeString(groupName);
		parcel.writeTypedList(usages);
		parcel.writeInt(groupType);
	}
}
