/*
 * Gson-mapped ice observation map: its heading, title, issue time and issuer, river, JSON version
 * text and three lists of map features. Ice fronts and aerial photos implement
 * IceObservationMapPoint, so a caller can place both as single markers through getLatLng and
 * getLink. Ice covers instead carry a flat list of coordinate numbers. Any key missing from the
 * JSON leaves its field null, and each getter returns the stored value unchanged.
 */
package ca.ab.gov.abrivers.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

public class IceObservationMap {

    @Expose
    @SerializedName("ice-obs-map-heading")
    private String heading;
    @Expose
    @SerializedName("ice-obs-map-title")
    private String title;
    @Expose
    @SerializedName("issued-at")
    private Date issuedAt;
    @Expose
    @SerializedName("issued-by")
    private String issuedBy;
    /**
     * Reads the key ice-obs-report-river, the same key IceObservationReport uses for its river.
     */
    @Expose
    @SerializedName("ice-obs-report-river")
    private String river;
    @Expose
    @SerializedName("ice-obs-report-json-version")
    private String jsonVersion;
    @Expose
    @SerializedName("ice-obs-map-ice-cover")
    private List<IceObservationMapIceCover> iceCovers;
    @Expose
    @SerializedName("ice-obs-map-icefront")
    private List<IceObservationMapIceFront> iceFronts;
    @Expose
    @SerializedName("ice-obs-map-aerialphotos")
    private List<IceObservationMapAerialPhoto> aerialPhotos;

    public String getHeading() {
        return heading;
    }

    public String getTitle() {
        return title;
    }

    public Date getIssuedAt() {
        return issuedAt;
    }

    public String getIssuedBy() {
        return issuedBy;
    }

    public String getRiver() {
        return river;
    }

    public String getJsonVersion() {
        return jsonVersion;
    }

    public List<IceObservationMapIceCover> getIceCovers() {
        return iceCovers;
    }

    public List<IceObservationMapIceFront> getIceFronts() {
        return iceFronts;
    }

    public List<IceObservationMapAerialPhoto> getAerialPhotos() {
        return aerialPhotos;
    }

}
