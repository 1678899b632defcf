/*
 * Holds one polygon's outer and inner rings as lists of LatLng points, creating each list on first
 * access so callers can add rings without null checks.
 */
package ca.ab.gov.abrivers.data;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class AreaPolygon {
    private List<List<LatLng>> outerBoundaries;
    private List<List<LatLng>> innerBoundaries;

    /**
     * Never returns null; a null passed to the setter is replaced by a new empty list on the next
     * call.
     */
    public List<List<LatLng>> getOuterBoundaries() {
        if (outerBoundaries == null) {
            outerBoundaries = new ArrayList<>();
        }
        return outerBoundaries;
    }

    public void setOuterBoundaries(List<List<LatLng>> outerBoundaries) {
        this.outerBoundaries = outerBoundaries;
    }

    public List<List<LatLng>> getInnerBoundaries() {
        if (innerBoundaries == null) {
            innerBoundaries = new ArrayList<>();
        }
        return innerBoundaries;
    }

    public void setInnerBoundaries(List<List<LatLng>> innerBoundaries) {
        this.innerBoundaries = innerBoundaries;
    }
}
