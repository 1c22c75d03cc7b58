/*
 * Shows a map for choosing a work location and returns the located address. The base location
 * activity reports success or error. On success the camera moves to the current position at zoom
 * 18 and a marker is added there. The confirm button returns the last address as
 * "location_address" with RESULT_OK. The map view gets the activity's lifecycle calls.
 */
package com.obviria.content.weixiufabu;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.obviria.R;
import com.obviria.base.BaseLocationActivity;
import com.obviria.utils.ViewUtils;

public class WorkMapActivity extends BaseLocationActivity {
    MapView mapView = null;
    TextView workmapLocation;
    AMap amap;
    String address;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.workmap_activity);
        super.onCreate(savedInstanceState);
        initBlueBar();
        initRightImage(R.drawable.search_contant);
        mapView = (MapView) findViewById(R.id.workmap_mapview);
        // The map object is taken before mapView.onCreate is called with the saved state.
        amap = mapView.getMap();
        mapView.onCreate(savedInstanceState);
    }

    @Override
    protected void doLocationSuccess(String address) {
        // Stays null until a location succeeds, so confirming before then returns a null extra.
        this.address=address;
        // mMapLocation comes from the base class and holds the coordinates for this address.
        amap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mMapLocation.getLatitude(),mMapLocation.getLongitude()),18));
        // Anchor (0.5, 0.5) centres the icon on the point. Each success adds another marker, and
        // earlier ones are not removed.
        amap.addMarker(new MarkerOptions().anchor(0.5f,0.5f).icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.location_marker))).position(new LatLng(mMapLocation.getLatitude(),mMapLocation.getLongitude())));
        ViewUtils.setTextView(workmapLocation,address);
    }

    @Override
    protected void doLocationError(String message) {
        // On error the address keeps its earlier value, and only the label changes.
        toast(message);
        ViewUtils.setTextView(workmapLocation,"获取定位失败");
    }

    @Override
    protected void initView() {
        initTitle("工作地");
        workmapLocation= (TextView) findViewById(R.id.workmap_location);
        findViewById(R.id.workmap_sure).setOnClickListener(this);
    }

    @Override
    protected void initEvent() {

    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v.getId()==R.id.workmap_sure){
            Intent intent=new Intent();
            intent.putExtra("location_address",address);
            setResult(RESULT_OK,intent);
            finish();
        }
    }

    @Override
    protected void clickRightImage() {

    }

    @Override
    protected void onResume() {
        // The map view's resume, pause and destroy follow the activity's own calls.
        super.onResume();mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();mapView.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        // The map's state is written into the same bundle the activity saves.
        mapView.onSaveInstanceState(outState);
    }
}
