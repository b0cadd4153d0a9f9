package com.bellelor.pizzahut.networking.pizzahut.dataobjects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A campus or base of the localization lists; the list shows its name.
 */
public class LocalizationInstitution implements Serializable {
    private static final long serialVersionUID = 1907735245521920001L;

    /**
     * The id names the building file: <state>/<id>.json.
     */
    @SerializedName("id")
    private String id;

    @SerializedName("n")
    private String name;

    public String getId() {
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        // The institution list shows this.
        return name;
    }
}
