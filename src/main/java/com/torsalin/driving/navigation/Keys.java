package com.torsalin.driving.navigation;

/**
 * Settings of the Street View metadata request. The owner supplies the real key; a run or a test
 * may point the endpoint at another server.
 */
public class Keys {
    public static String googleMapKey = "";
    /**
     * Tests point this at a local server and restore it afterwards.
     */
    public static String streetViewMetadataEndpoint = "https://maps.googleapis.com/maps/api/streetview/metadata";
}
