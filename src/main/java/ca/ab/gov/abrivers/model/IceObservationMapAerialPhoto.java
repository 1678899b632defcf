/*
 * One aerial photo on the ice observation map, with a caption, a link and a latitude/longitude
 * pair, offered to callers as a map point.
 */
package ca.ab.gov.abrivers.model;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class IceObservationMapAerialPhoto implements  IceObservationMapPoint {


    @Expose
    @SerializedName("photo-caption")
    private String caption;
    @Expose
    @SerializedName("photo-link")
    private String link;
    @Expose
    @SerializedName("photo-latlong")
    private List<Double> latLongPoint;

    public String getCaption() {
        return caption;
    }

    @Override
    public String getLink() {
        return link;
    }

    public List<Double> getLatLongPoint() {
        return latLongPoint;
    }

    /**
     * Precondition: latLongPoint holds latitude at index 0 and longitude at index 1. No check is
     * made, so a null or shorter list makes this call throw.
     */
    @Override
    public LatLng getLatLng(){
        return new LatLng(latLongPoint.get(0), latLongPoint.get(1));
    }
}
