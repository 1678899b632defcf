/*
 * One ice front marker on the ice observation map. Like the aerial photo, it exposes its link and
 * position through IceObservationMapPoint. Unlike the photo, it also has setters, so an instance
 * can be filled in code as well as by Gson.
 */
package ca.ab.gov.abrivers.model;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class IceObservationMapIceFront implements  IceObservationMapPoint {

    @Expose
    @SerializedName("ice-front-image-link")
    private String link;
    @Expose
    @SerializedName("ice-front-image-caption")
    private String caption;
    @Expose
    @SerializedName("ice-front-latlong-point")
    private List<Double> latLongPoint;

    @Override
    public String getLink() {
        return link;
    }

    public String getCaption() {
        return caption;
    }

    public List<Double> getLatLongPoint() {
        return latLongPoint;
    }

    @Override
    public LatLng getLatLng(){
        // Index 0 is taken as latitude and index 1 as longitude, so the list must hold at least
        // two values.
        return new LatLng(latLongPoint.get(0), latLongPoint.get(1));
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setLatLongPoint(List<Double> latLongPoint) {
        this.latLongPoint = latLongPoint;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
