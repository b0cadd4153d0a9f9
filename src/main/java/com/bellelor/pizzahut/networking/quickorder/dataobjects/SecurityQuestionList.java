/*
 * Gson fills ten fields from the JSON keys "1" to "10". getSecurityQuestions turns them into an
 * ordered list of the questions that are present, and caches that list for later calls.
 */
package com.bellelor.pizzahut.networking.quickorder.dataobjects;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SecurityQuestionList {

    @SerializedName("1")
    private String one;
    @SerializedName("2")
    private String two;
    @SerializedName("3")
    private String three;
    @SerializedName("4")
    private String four;
    @SerializedName("5")
    private String five;
    @SerializedName("6")
    private String six;
    @SerializedName("7")
    private String seven;
    @SerializedName("8")
    private String eight;
    @SerializedName("9")
    private String nine;
    @SerializedName("10")
    private String ten;
    private List<String> securityQuestions;

    /**
     * Empty or null slots are left out, so list positions do not match the keys. For example, with
     * keys 1 and 3 set and key 2 empty, the list is [one, three], and three sits at index 1. When
     * no slot has text, the cached list stays empty, so every later call scans all ten fields
     * again.
     */
    public List<String> getSecurityQuestions() {
        if (securityQuestions == null || securityQuestions.isEmpty()) {
            securityQuestions = new ArrayList<>();

            if (!TextUtils.isEmpty(one)) {
                securityQuestions.add(one);
            }
            if (!TextUtils.isEmpty(two)) {
                securityQuestions.add(two);
            }
            if (!TextUtils.isEmpty(three)) {
                securityQuestions.add(three);
            }
            if (!TextUtils.isEmpty(four)) {
                securityQuestions.add(four);
            }
            if (!TextUtils.isEmpty(five)) {
                securityQuestions.add(five);
            }
            if (!TextUtils.isEmpty(six)) {
                securityQuestions.add(six);
            }
            if (!TextUtils.isEmpty(seven)) {
                securityQuestions.add(seven);
            }
            if (!TextUtils.isEmpty(eight)) {
                securityQuestions.add(eight);
            }
            if (!TextUtils.isEmpty(nine)) {
                securityQuestions.add(nine);
            }
            if (!TextUtils.isEmpty(ten)) {
                securityQuestions.add(ten);
            }
        }
        return securityQuestions;
    }
}
