/*
 * Stand-in for Google Maps and location services (a renderer and a device service that are not
 * rebuilt here): only the members this app calls, so its contact screen runs.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public class CameraUpdateFactory {

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(latLng, zoom);
    }
}
