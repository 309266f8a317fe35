package com.app.vivopay.Data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Body of an address search answer: the matching places under "results".
 */
public class AddressSuccessModel {

    /**
     * Starts empty, so an answer without "results" reads as no match.
     */
    @SerializedName("results")
    List<PlacesModel> results = new ArrayList<>();

    public List<PlacesModel> getResults() {
        return results;
    }
}
