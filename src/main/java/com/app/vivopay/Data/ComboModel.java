/*
 * Groups combo packages under a country, pairing the country name and flag URL with a list of
 * ComboDetails and a tag type, as mapped from JSON by Gson.
 */
package com.app.vivopay.Data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ComboModel implements Serializable{

    /**
     * The JSON key "Country" fills CountryName, so here the field name and the key differ.
     */
    @SerializedName("Country")
    String CountryName;
    @SerializedName("CountryFlagUrl")
    String CountryFlagUrl;
    /**
     * ComboDetails is Serializable, so the model serializes as a whole. The getter returns the
     * stored list itself, not a copy.
     */
    @SerializedName("ComboDetails")
    ArrayList<ComboDetails> comboDetailsList;
    @SerializedName("TagType")
    int TagType;

    public ComboModel() {
    }

    public ComboModel(String countryName, String countryFlagUrl, ArrayList<ComboDetails> comboDetailsList, int tagType) {
        CountryName = countryName;
        CountryFlagUrl = countryFlagUrl;
        this.comboDetailsList = comboDetailsList;
        TagType = tagType;
    }

    public int getTagType() {
        return TagType;
    }

    public void setTagType(int TagType) {
        this.TagType = TagType;
    }

    public String getCountryName() {
        return CountryName;
    }

    public void setCountryName(String CountryName) {
        this.CountryName = CountryName;
    }

    public String getCountryFlagUrl() {
        return CountryFlagUrl;
    }

    public void setCountryFlagUrl(String CountryFlagUrl) {
        this.CountryFlagUrl = CountryFlagUrl;
    }

    public ArrayList<ComboDetails> getComboDetailsList() {
        return comboDetailsList;
    }

    public void setComboDetailsList(ArrayList<ComboDetails> comboDetailsList) {
        this.comboDetailsList = comboDetailsList;
    }
}
