/*
 * Holds one product offering of a combo: a reward ID with its product name, filled from the JSON
 * keys RewardId and ProductName.
 */
package com.app.vivopay.Data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ComboProductOfferings implements Serializable {
    @SerializedName("RewardId")
    private int RewardId;
    @SerializedName("ProductName")
    private String ProductName;

    public int getRewardId() {
        return RewardId;
    }

    public void setRewardId(int rewardId) {
        RewardId = rewardId;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }
}
