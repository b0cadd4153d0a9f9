package com.bellelor.pizzahut.networking.pizzahut.responses;

import com.google.gson.annotations.SerializedName;
import com.bellelor.pizzahut.networking.pizzahut.dataobjects.LocalizationBuilding;

import java.util.List;

/**
 * This is the response.
 */
public class LocalizationBuildingResponse {
    // Instance Variables
    @SerializedName("b")
    private List<LocalizationBuilding> buildings;

    /**
     * This will get the buildings.
     *
     * @return The buildings.
     */
    public List<LocalizationBuilding> getBuildings() {
        // Read from the JSON key "b". This is null when the key is absent.
        return buildings;
    }
}
