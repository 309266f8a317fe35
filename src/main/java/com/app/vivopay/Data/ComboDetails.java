/*
 * Describes one combo package as mapped from JSON by Gson, with each @SerializedName key filling
 * the field of that name, including nested lists of product and standard offerings. Most getters
 * return the stored value. getAmount instead formats the double to two decimals, and getIDDCalls
 * marks non-empty values with an asterisk, so for those two fields the values read back differ
 * from those set. The whole object, lists included, passes through Java serialization because both
 * offering classes are Serializable too.
 */
package com.app.vivopay.Data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ComboDetails implements Serializable {

    @SerializedName("ID")
    int ID;
    @SerializedName("Title")
    String Title;
    @SerializedName("Data")
    String Data;
    @SerializedName("LocalCalls")
    String LocalCalls;
    @SerializedName("LocalSMS")
    String LocalSMS;
    @SerializedName("IDDCalls")
    String IDDCalls;
    @SerializedName("IDDMinutes")
    String IDDMinutes;
    /**
     * Stored as a double but read back only as text through getAmount.
     */
    @SerializedName("Amount")
    double Amount;
    @SerializedName("ExpiryDays")
    String ExpiryDays;
    @SerializedName("Country")
    String Country;
    @SerializedName("CountryFlag")
    String CountryFlag;
    @SerializedName("ComboType")
    int ComboType;
    @SerializedName("TagType")
    int TagType;

    /**
     * Filled only by deserialization or the setter; neither constructor sets the offering lists,
     * so otherwise they stay null.
     */
    @SerializedName("ProductOffers")
    private ArrayList<ComboProductOfferings> ProductOffers;
    @SerializedName("StandardOffers")
    private ArrayList<ComboStandardOfferings> StandardOffers;
    @SerializedName("BeeComboTagType")
    int BeeComboTagType;

    public ArrayList<ComboProductOfferings> getProductOffers() {
        return ProductOffers;
    }

    public void setProductOffers(ArrayList<ComboProductOfferings> productOffers) {
        ProductOffers = productOffers;
    }

    public ArrayList<ComboStandardOfferings> getStandardOffers() {
        return StandardOffers;
    }

    public void setStandardOffers(ArrayList<ComboStandardOfferings> standardOffers) {
        StandardOffers = standardOffers;
    }

    public int getBeeComboTagType() {
        return BeeComboTagType;
    }

    public void setBeeComboTagType(int beeComboTagType) {
        BeeComboTagType = beeComboTagType;
    }

    /**
     * Leaves every field at its default value: numbers at 0 and objects, lists included, null.
     */
    public ComboDetails() {
    }

    /**
     * Arguments map one to one onto the fields of the same name. The two offering lists are not
     * among them, so they stay null.
     */
    public ComboDetails(int ID, String Title, String Data, String LocalCalls, String LocalSMS, String IDDCalls, String IDDMinutes, double Amount, String ExpiryDays, String Country, String CountryFlag, int ComboType, int TagType, int BeeComboTagType) {
        this.ID = ID;
        this.Title = Title;
        this.Data = Data;
        this.LocalCalls = LocalCalls;
        this.LocalSMS = LocalSMS;
        this.IDDCalls = IDDCalls;
        this.IDDMinutes = IDDMinutes;
        this.Amount = Amount;
        this.ExpiryDays = ExpiryDays;
        this.Country = Country;
        this.CountryFlag = CountryFlag;
        this.ComboType = ComboType;
        this.TagType = TagType;
        this.BeeComboTagType = BeeComboTagType;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getIDDMinutes() {
        return IDDMinutes;
    }

    public void setIDDMinutes(String IDDMinutes) {
        this.IDDMinutes = IDDMinutes;
    }

    public String getCountry() {
        return Country;
    }

    public void setCountry(String Country) {
        this.Country = Country;
    }

    public String getCountryFlag() {
        return CountryFlag;
    }

    public void setCountryFlag(String CountryFlag) {
        this.CountryFlag = CountryFlag;
    }

    public int getComboType() {
        return ComboType;
    }

    public void setComboType(int ComboType) {
        this.ComboType = ComboType;
    }

    public int getTagType() {
        return TagType;
    }

    public void setTagType(int TagType) {
        this.TagType = TagType;
    }

    public String getExpiryDays() {
        return ExpiryDays;
    }

    public void setExpiryDays(String ExpiryDays) {
        this.ExpiryDays = ExpiryDays;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getData() {
        return Data;
    }

    public void setData(String Data) {
        this.Data = Data;
    }

    public String getLocalCalls() {
        return LocalCalls;
    }

    public void setLocalCalls(String LocalCalls) {
        this.LocalCalls = LocalCalls;
    }

    public String getLocalSMS() {
        return LocalSMS;
    }

    public void setLocalSMS(String LocalSMS) {
        this.LocalSMS = LocalSMS;
    }

    /**
     * A non-empty value is returned with "*" appended, for example "100" gives "100*". An empty or
     * missing value is returned as is.
     */
    public String getIDDCalls() {
        if (IDDCalls == null || IDDCalls.equalsIgnoreCase(""))
            return IDDCalls;
        else
            return IDDCalls+"*";
    }

    public void setIDDCalls(String IDDCalls) {
        this.IDDCalls = IDDCalls;
    }

    public String getAmount() {
        // Formats with the default locale to two decimals, so 5.5 gives "5.50". The raw double has
        // no getter.
        return String.format("%.2f", Amount);
    }

    public void setAmount(double Amount) {
        this.Amount = Amount;
    }

}
