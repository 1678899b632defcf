/*
 * Lists what a flow-map presenter needs from its view: the WMA and basin colours, adding polygons
 * and GeoJSON layers, and clearing the map.
 */
package ca.ab.gov.abrivers.fragments;

import ca.ab.gov.abrivers.model.WmaAdvisory;

import com.google.android.gms.maps.model.Polygon;
import com.google.maps.android.data.geojson.GeoJsonLayer;

/**
 * Interface for the view.
 */
public interface FlowMapPresenterView {
    int getWmaColor();

    int getBasinsColor();

    void addPolygon(Polygon polygon);

    GeoJsonLayer getGeoJsonLayer(WmaAdvisory wmaAdvisory);

    void addWmaLayer(GeoJsonLayer wmaLayer);

    void clearMap();
}
