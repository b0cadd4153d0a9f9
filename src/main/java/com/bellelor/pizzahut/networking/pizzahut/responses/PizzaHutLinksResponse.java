package com.bellelor.pizzahut.networking.pizzahut.responses;

import com.google.gson.annotations.SerializedName;
import com.bellelor.pizzahut.networking.pizzahut.dataobjects.PizzaHutLinks;

import java.util.List;

/**
 * This is the response of a request to get the links from Pizza Hut.
 */
public class PizzaHutLinksResponse {
    // Instance Variables

    // The list of subtitles.
    @SerializedName("links")
    private List<PizzaHutLinks> mLinks;

    // The title for the header in the links.
    @SerializedName("homescreen_header_title")
    private String mHeaderText;

    // Campus dining location configuration
    @SerializedName("allow_campus_base_selection")
    private boolean shouldAllowCampusBaseSelection;

    /**
     * This will get the subtitles.
     *
     * @return The subtitles.
     */
    public List<PizzaHutLinks> getLinks() {
        // Each entry is a titled group holding its own list of links. Returns null when the
        // response has no links array.
        return mLinks;
    }

    /**
     * This will set the subtitles
     *
     * @param links The subtitles.
     */
    public void setLinks(List<PizzaHutLinks> links) {
        mLinks = links;
    }

    /**
     * This will get the title for the header in the links.
     *
     * @return The title for the header.
     */
    public String getHeaderText() {
        // Null when homescreen_header_title is absent.
        return mHeaderText;
    }

    /**
     * This will set the title for the header in the links.
     *
     * @param headerText The title for the header in the links.
     */
    public void setHeaderText(String headerText) {
        mHeaderText = headerText;
    }

    public void setShouldAllowCampusBaseSelection(boolean shouldAllowCampusBaseSelection) {
        this.shouldAllowCampusBaseSelection = shouldAllowCampusBaseSelection;
    }

    /**
     * Reads false when allow_campus_base_selection is missing from the response, since the field
     * is a primitive boolean.
     */
    public boolean shouldAllowCampusBaseSelection() {
        return this.shouldAllowCampusBaseSelection;
    }
}
