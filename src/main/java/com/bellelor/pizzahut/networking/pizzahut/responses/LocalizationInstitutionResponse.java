package com.bellelor.pizzahut.networking.pizzahut.responses;

import com.google.gson.annotations.SerializedName;
import com.bellelor.pizzahut.networking.pizzahut.dataobjects.LocalizationInstitution;

import java.util.List;

/**
 * This is the response.
 */
public class LocalizationInstitutionResponse {
    // Instance Variables
    @SerializedName("i")
    private List<LocalizationInstitution> institutions;

    /**
     * This will get the institutions.
     *
     * @return The institutions.
     */
    public List<LocalizationInstitution> getInstitutions() {
        // Read from the JSON key "i". This is null when the key is absent.
        return institutions;
    }
}
