/*
 * The row is filled from JSON by field name. The SerializedName annotation maps the JSON key
 * short_name onto shortName, while country and code match their keys directly.
 */
package com.brarano.app.logic.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One row of the country dialing-code list (assets/country_codes.json): the country's name, its
 * two-letter short name and its dialing code without the "+".
 */
public class CountryCodeInfo {
    private String country;
    @SerializedName("short_name")
    private String shortName;
    private String code;

    public String getCountry() {
        return country;
    }

    public String getShortName() {
        return shortName;
    }

    public String getCode() {
        return code;
    }
}
