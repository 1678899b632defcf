package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Stand-in for the Maps SDK's Polyline (com.google.android.gms.maps.model): a line on the
 * stand-in map, keeping its points, colour, z-index and visibility. Removing it takes it off the
 * map that made it.
 */
public final class Polyline {

    private final Collection<Polyline> map;
    private final List<LatLng> points;
    /**
     * The colour is fixed once made; the SDK's Polyline changes it with setColor.
     */
    private final int color;
    private float zIndex;
    private boolean visible;
    private boolean clickable;

    /** Made by the stand-in GoogleMap, which passes the lines it holds. */
    public Polyline(PolylineOptions options, Collection<Polyline> map) {
        this.map = map;
        this.points = new ArrayList<>(options.getPoints());
        this.color = options.getColor();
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

    public int getColor() {
        return color;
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

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }
}
