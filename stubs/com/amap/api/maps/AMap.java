package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the map SDK's map object: keeps the camera centre, the zoom and the markers, and
 * has its MapView show them as text (there is no map renderer).
 */
public class AMap {

    private final MapView mapView;
    private LatLng center;
    private float zoom;
    private final List<MarkerOptions> markers = new ArrayList<>();

    AMap(MapView mapView) {
        this.mapView = mapView;
    }

    public void moveCamera(CameraUpdate update) {
        center = update.target;
        zoom = update.zoom;
        mapView.show(describe());
    }

    public void addMarker(MarkerOptions options) {
        markers.add(options);
        mapView.show(describe());
    }

    private String describe() {
        StringBuilder text = new StringBuilder("地图中心: ");
        text.append(center == null ? "--" : center.toString()).append("  缩放: ").append(zoom);
        for (MarkerOptions marker : markers) {
            text.append("\n标记: ").append(marker.getPosition());
        }
        return text.toString();
    }
}
