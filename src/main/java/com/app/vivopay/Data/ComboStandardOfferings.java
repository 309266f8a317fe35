/*
 * Holds one standard add-on of a combo as three strings (add-on ID, quantity and type), filled by
 * Gson from the matching JSON keys or by the three-argument constructor.
 */
package com.app.vivopay.Data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ComboStandardOfferings implements Serializable{

    @SerializedName("AddOnId")
    private String AddOnId;
    /**
     * Quantity is kept as text, so any numeric use has to parse it first.
     */
    @SerializedName("Quantity")
    private String Quantity;
    @SerializedName("Type")
    private String Type;

    public ComboStandardOfferings() {
    }

    public ComboStandardOfferings(String AddOnId, String Quantity, String Type) {
        this.AddOnId = AddOnId;
        this.Quantity = Quantity;
        this.Type = Type;
    }

    public String getAddOnId() {
        return AddOnId;
    }

    public void setAddOnId(String AddOnId) {
        this.AddOnId = AddOnId;
    }

    public String getQuantity() {
        return Quantity;
    }

    public void setQuantity(String Quantity) {
        this.Quantity = Quantity;
    }

    public String getType() {
        return Type;
    }

    public void setType(String Type) {
        this.Type = Type;
    }
}
