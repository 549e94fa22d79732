package com.alsaria.sadatschool.Helpers;

/**
 * The answer of the geolocation service: the country the connection comes from.
 */
public class GeoResponse {
    private String country;

    public String getCountry() {
        return country;
    }
}
