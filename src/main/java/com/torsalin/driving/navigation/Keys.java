package com.torsalin.driving.navigation;

/**
 * The Google Maps key of the Street View metadata request. The owner supplies the real key.
 */
public class Keys {
    public static String googleMapKey = "";
}
