/*
 * Holds one country's name, details, flag code and coordinates, all set in a single constructor
 * call and read through getters. The adapter uses carName as the country's display name and
 * countryCode to find the flag drawable.
 */
package com.torsalin.driving.navigation;

public class CarRecyclerViewItem {

    private String carName;
    private String area;
    private String callingCode;
    private String capital;
    private String region;
    private String population;
    private String subRegion;
    private String timeZone;
    private String currency;
    private String language;
    private String imageUrl;
    private  String countryCode;
    /**
     * Package-visible, unlike the other fields, so classes in this package can read or change the
     * coordinates directly.
     */
    double latitude, longitude;
    /**
     * Arguments are stored in the given order with no checks, so any of the strings may be null.
     */
    public CarRecyclerViewItem(String carName, String area, String callingCode, String capital, String region,
                               String population, String subRegion, String timeZone, String currency,
                               String language, String imageUrl, String countryCode, double latitude,
                               double longitude) {
        this.carName=carName;
        this.area = area;
        this.callingCode = callingCode;
        this.capital = capital;
        this.region = region;
        this.population = population;
        this.subRegion = subRegion;
        this.timeZone = timeZone;
        this.currency = currency;
        this.language = language;
        this.imageUrl = imageUrl;
        this.countryCode = countryCode;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getCarName() {
        return carName;
    }

    /**
     * The name is the only field with a setter.
     */
    public void setCarName(String carName) {
        this.carName = carName;
    }

    public String getArea() {
        return area;
    }

    public String getCallingCode() {
        return callingCode;
    }

    public String getCapital() {
        return capital;
    }

    public String getRegion() {
        return region;
    }

    public String getPopulation() {
        return population;
    }

    public String getSubRegion() {
        return subRegion;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public String getCurrency() {
        return currency;
    }

    public String getLanguage() {
        return language;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
