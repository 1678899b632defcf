/*
 * One ice cover entry from the map JSON, holding its type, its river name and a flat list of
 * coordinate numbers. Gson reads all three, and the getters return them unchanged.
 */
package ca.ab.gov.abrivers.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class IceObservationMapIceCover {

    @Expose
    @SerializedName("ice-cover-type")
    private String type;
    @Expose
    @SerializedName("river-name")
    private String riverName;
    @Expose
    @SerializedName("ice-cover-latlong-points")
    private List<Double> points;

    public String getRiverName() {
        return riverName;
    }

    public String getType() {
        return type;
    }

    public List<Double> getPoints() {
        return points;
    }
}
