/*
 * Stand-in for Google Maps and location services (a renderer and a device service that are not
 * rebuilt here): only the members this app calls, so its contact screen runs.
 */
package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the markers, camera position and settings it is given and writes them as text into the
 * stand-in map view.
 */
public class GoogleMap {

    public static final int MAP_TYPE_NORMAL = 1;

    private final TextView view;
    private final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
    private CameraUpdate camera;
    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;
    private boolean trafficEnabled;

    GoogleMap(TextView view) {
        this.view = view;
        show();
    }

    public void addMarker(MarkerOptions options) {
        markers.add(options);
        show();
    }

    public void moveCamera(CameraUpdate update) {
        camera = update;
        show();
    }

    public void setMapType(int type) {
        mapType = type;
        show();
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        show();
    }

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
        show();
    }

    private void show() {
        StringBuilder text = new StringBuilder("Map stand-in (type " + mapType + ", my location "
                + (myLocationEnabled ? "on" : "off") + ", traffic " + (trafficEnabled ? "on" : "off") + ")");
        for (MarkerOptions marker : markers) {
            text.append("\nMarker: ").append(marker);
        }
        if (camera != null) {
            text.append("\nCamera: ").append(camera.target).append(" zoom ").append(camera.zoom);
        }
        view.setText(text);
    }
}
