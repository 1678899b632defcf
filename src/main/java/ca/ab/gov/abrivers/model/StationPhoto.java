/*
 * Gson model of one station photo: link, description, timestamp, station number and type come from
 * JSON, while latitude and longitude have no @Expose or serialized name and are filled in
 * afterwards through their setters. getLatLng packs those two into a map LatLng.
 */
package ca.ab.gov.abrivers.model;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class StationPhoto {

    @Expose
    @SerializedName("photo_link")
    private String photoLink;

    @Expose
    @SerializedName("photo_description")
    private String photoDescription;

    @Expose
    @SerializedName("photo_timestamp")
    private Date photoTimestamp;

    @Expose
    @SerializedName("station_number")
    private String stationNumber;

    @Expose
    @SerializedName("station_type")
    private String stationType;

    public String getPhotoDescription() {
        return photoDescription;
    }

    public String getPhotoLink() {
        return photoLink;
    }

    public Date getPhotoTimestamp() {
        return photoTimestamp;
    }

    public String getStationNumber() {
        return stationNumber;
    }

    public String getStationType() {
        return stationType;
    }

    private Double stationLatitude;

    public Double getStationLatitude(){
        return stationLatitude;
    }

    public void setStationLatitude(Double value) {
        stationLatitude = value;
    }

    private Double stationLongitude;

    public Double getStationLongitude(){
        return stationLongitude;
    }

    public void setStationLongitude(Double value) {
        stationLongitude = value;
    }


    /**
     * Returns the same field as getPhotoLink.
     */
    public String getLink() {
        return photoLink;
    }

    /**
     * Unboxes both coordinates, so both setters must have been called with non-null values first
     * or this throws NullPointerException.
     */
    public LatLng getLatLng() {
        return new LatLng(stationLatitude, stationLongitude);
    }

    /**
     * Unlike the other JSON fields, link and description can be replaced after parsing.
     */
    public void setPhotoLink(String photoLink) {
        this.photoLink = photoLink;
    }

    public void setPhotoDescription(String photoDescription) {
        this.photoDescription = photoDescription;
    }
}
