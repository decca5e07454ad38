/*
 * Stand-in for Google Maps and location services (a renderer and a device service that are not
 * rebuilt here): only the members this app calls, so its contact screen runs.
 */
package com.google.android.gms.location;

/**
 * Holds the settings it is given; nothing here asks a device for locations.
 */
public class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;

    private long interval;
    private long fastestInterval;
    private int priority;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        fastestInterval = millis;
        return this;
    }

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }
}
