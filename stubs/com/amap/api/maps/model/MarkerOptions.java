package com.amap.api.maps.model;

/**
 * Stand-in for the map SDK's marker description, set by chained calls. The placeholder map lists
 * the marker's position and draws no image, so icon and anchor are taken and not kept.
 */
public class MarkerOptions {

    private LatLng position;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        return this;
    }

    public LatLng getPosition() {
        return position;
    }
}
