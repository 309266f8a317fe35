/*
 * Pairs a numeric ID with a type string; the SerializedName annotations bind both fields to the
 * JSON keys ID and Type for Gson.
 */
package com.app.vivopay.Data;

import com.google.gson.annotations.SerializedName;

public class RegistrationIDModel {
    @SerializedName("ID")
    int ID;
    @SerializedName("Type")
    String Type;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }
}
