/*
 * Holds one address search result that Gson maps from JSON upper-case keys: full address, block
 * number, road name, building, postal code, search value, latitude and longitude. Every field,
 * including the coordinates, is a string.
 */
package com.app.vivopay.Data;

import com.google.gson.annotations.SerializedName;

public class PlacesModel {


    @SerializedName("ADDRESS")
    String ADDRESS;
    @SerializedName("BLK_NO")
    String BLK_NO;
    @SerializedName("ROAD_NAME")
    String ROAD_NAME;
    @SerializedName("BUILDING")
    String BUILDING;
    /**
     * The postal code stays a string, which keeps any leading zeros.
     */
    @SerializedName("POSTAL")
    String POSTAL;
    @SerializedName("SEARCHVAL")
    String SEARCHVAL;
    /**
     * Latitude and longitude arrive as text, so code must parse them, for example with
     * Double.parseDouble, before using them as numbers. A non-numeric value would then throw
     * NumberFormatException.
     */
    @SerializedName("LATITUDE")
    String LATITUDE;
    @SerializedName("LONGITUDE")
    String LONGITUDE;

    public String getADDRESS() {
        return ADDRESS;
    }

    public void setADDRESS(String ADDRESS) {
        this.ADDRESS = ADDRESS;
    }

    public String getBUILDING() {
        return BUILDING;
    }

    public void setBUILDING(String BUILDING) {
        this.BUILDING = BUILDING;
    }

    public String getROAD_NAME() {
        return ROAD_NAME;
    }

    public void setROAD_NAME(String ROAD_NAME) {
        this.ROAD_NAME = ROAD_NAME;
    }

    public String getBLK_NO() {
        return BLK_NO;
    }

    public void setBLK_NO(String BLK_NO) {
        this.BLK_NO = BLK_NO;
    }

    public String getPOSTAL() {
        return POSTAL;
    }

    public void setPOSTAL(String POSTAL) {
        this.POSTAL = POSTAL;
    }

    public String getSEARCHVAL() {
        return SEARCHVAL;
    }

    public void setSEARCHVAL(String SEARCHVAL) {
        this.SEARCHVAL = SEARCHVAL;
    }

    public String getLATITUDE() {
        return LATITUDE;
    }

    public void setLATITUDE(String LATITUDE) {
        this.LATITUDE = LATITUDE;
    }

    public String getLONGITUDE() {
        return LONGITUDE;
    }

    public void setLONGITUDE(String LONGITUDE) {
        this.LONGITUDE = LONGITUDE;
    }
}
