package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Stand-in for the Maps SDK's Polygon (com.google.android.gms.maps.model): a polygon on the
 * stand-in map, keeping its points, holes, colours, z-index, visibility and whether taps reach
 * it. Removing it takes it off the map that made it.
 */
public final class Polygon {

    private final Collection<Polygon> map;
    private final List<LatLng> points;
    private final List<List<LatLng>> holes;
    /**
     * Colours are fixed once made; the SDK's Polygon can change them with setFillColor and
     * setStrokeColor.
     */
    private final int fillColor;
    private final int strokeColor;
    private float zIndex;
    private boolean visible;
    private boolean clickable;

    /** Made by the stand-in GoogleMap, which passes the polygons it holds. */
    public Polygon(PolygonOptions options, Collection<Polygon> map) {
        this.map = map;
        this.points = new ArrayList<>(options.getPoints());
        this.holes = new ArrayList<>(options.getHoles());
        this.fillColor = options.getFillColor();
        this.strokeColor = options.getStrokeColor();
        this.zIndex = options.getZIndex();
        this.visible = options.isVisible();
        this.clickable = options.isClickable();
    }

    public void remove() {
        map.remove(this);
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public List<List<LatLng>> getHoles() {
        return holes;
    }

    public int getFillColor() {
        return fillColor;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }
}
