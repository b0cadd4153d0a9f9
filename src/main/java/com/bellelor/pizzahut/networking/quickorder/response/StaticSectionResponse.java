/*
 * Gson target for the static content reply, holding privacy text, terms text and the security
 * questions under "sec_question". The QuikOrderClient mapping functions read each of these
 * sections separately.
 */
package com.bellelor.pizzahut.networking.quickorder.response;

import com.google.gson.annotations.SerializedName;
import com.bellelor.pizzahut.networking.quickorder.dataobjects.SecurityQuestionList;

public class StaticSectionResponse
{

    @SerializedName("privacy")
    private String privacy;
    @SerializedName("terms")
    private String terms;
    @SerializedName("sec_question")
    private SecurityQuestionList questions;

    public String getPrivacy()
    {
        return privacy;
    }


    public String getTerms()
    {
        return terms;
    }

    public SecurityQuestionList getQuestions()
    {
        return questions;
    }
}
