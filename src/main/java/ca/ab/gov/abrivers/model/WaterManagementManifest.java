/*
 * Gson model for a batch of water management reports, holding a batch timestamp and the stations
 * in it. Either field stays null when its key is missing from the JSON.
 */
package ca.ab.gov.abrivers.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

public class WaterManagementManifest {
    @SerializedName("WISKI_wmoreports_batch_timestamp")
    @Expose
    private Date timeStamp;
    @SerializedName("WISKI_wmoreports_stations")
    @Expose
    private List<WaterManagementStation> stations;
    public Date getTimeStamp() {
        return timeStamp;
    }
    public List<WaterManagementStation> getStations() {
        return stations;
    }
}
