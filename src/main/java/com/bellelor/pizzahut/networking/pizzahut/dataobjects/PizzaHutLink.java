package com.bellelor.pizzahut.networking.pizzahut.dataobjects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One entry of a links group in the links JSON: its title and the page (or PDF) it opens.
 */
public class PizzaHutLink implements Serializable {
    /**
     * Fixed so serialized links read back against this class.
     */
    private static final long serialVersionUID = 5526318813391262001L;

    /**
     * The JSON keys differ from the field names, hence the annotations.
     */
    @SerializedName("title")
    private String mTitle;

    @SerializedName("url")
    private String mUrl;

    public String getTitle() {
        return mTitle;
    }

    public String getUrl() {
        return mUrl;
    }
}
