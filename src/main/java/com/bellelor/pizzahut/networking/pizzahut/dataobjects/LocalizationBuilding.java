/*
 * Gson model of one building entry, read from single-letter JSON keys; toString gives the name so
 * list adapters display it.
 */
package com.bellelor.pizzahut.networking.pizzahut.dataobjects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A building of a campus or base, with its street address; the list shows its name.
 */
public class LocalizationBuilding implements Serializable {
    /**
     * A fixed value keeps serialized instances loadable after compatible changes to the class.
     */
    private static final long serialVersionUID = 1907735245521920002L;

    @SerializedName("n")
    private String name;

    @SerializedName("a")
    private String address;

    @SerializedName("c")
    private String city;

    @SerializedName("z")
    private String zip;

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getZip() {
        return zip;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        // Returns null when the JSON had no "n" key, because Gson then leaves the field unset.
        return name;
    }
}
