/*
 * Holds a dormitory name and its address, mapped by Gson from the JSON keys "Dormitory" and
 * "Address".
 */
package com.app.vivopay.SIMCard;

import com.google.gson.annotations.SerializedName;

public class DormAddressModel {

    @SerializedName("Dormitory")
    String Dormitory;

    @SerializedName("Address")
    String Address;

    public String getDormitory() {
        return Dormitory;
    }

    public void setDormitory(String dormitory) {
        Dormitory = dormitory;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

}
