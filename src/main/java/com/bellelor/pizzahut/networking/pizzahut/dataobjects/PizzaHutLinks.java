package com.bellelor.pizzahut.networking.pizzahut.dataobjects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * This is the data class for the links response.
 */
public class PizzaHutLinks implements Serializable {
    // Instance Variables

    // The name of the menu.
    @SerializedName("menu_title")
    private String mTitle;

    // The links belonging to Pizza Hut.
    @SerializedName("links")
    private List<PizzaHutLink> mLinks;

    /**
     * This will get the name of menu.
     *
     * @return The name of the menu.
     */
    public String getTitle() {
        // Null when the response has no menu_title.
        return mTitle;
    }

    /**
     * This will get all of the links.
     *
     * @return All of the links.
     */
    public List<PizzaHutLink> getLinks() {
        // Null, not empty, when the response has no links array.
        return mLinks;
    }
}
