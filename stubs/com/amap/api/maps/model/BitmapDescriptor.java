package com.amap.api.maps.model;

/**
 * Stand-in for the map SDK's marker image. The placeholder map draws no markers, so it holds
 * nothing.
 */
public class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
