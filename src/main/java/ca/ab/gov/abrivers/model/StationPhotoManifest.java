/*
 * Gson model of the photo manifest: a version date and the list of station photos, with a lookup
 * of the photo for a station number.
 */
package ca.ab.gov.abrivers.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

/**
 * Model class to represent the contents of the station photo manifest.
 */
public class StationPhotoManifest {

    @Expose
    @SerializedName("station_photos_json_version")
    private Date jsonVersion;

    @Expose
    @SerializedName("station_photos")
    private List<StationPhoto> stationPhotos;

    public Date getJsonVersion() {
        return jsonVersion;
    }

    public List<StationPhoto> getStationPhotos() {
        return stationPhotos;
    }

    /**
     * Returns the first photo whose number equals the argument, or null if the list is absent or
     * nothing matches.
     */
    public StationPhoto getStationPhoto(String stationNumber) {
        if (stationPhotos != null){
            for (StationPhoto photo : stationPhotos) {
                if (photo.getStationNumber().equals(stationNumber))
                    return photo;
            }
        }
        return null;
    }
}
