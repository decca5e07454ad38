/*
 * Stand-in for Google Maps and location services (a renderer and a device service that are not
 * rebuilt here): only the members this app calls, so its contact screen runs.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public class CameraUpdate {

    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
