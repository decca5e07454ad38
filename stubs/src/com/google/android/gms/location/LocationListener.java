/*
 * Stand-in for Google Maps and location services (a renderer and a device service that are not
 * rebuilt here): only the members this app calls, so its contact screen runs.
 */
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
