/*
 * Gson model for a station in a report batch, with its number, name, station type, data type and
 * the reports published for it. Every value is kept as a string as received, and a missing key
 * leaves its field null.
 */
package ca.ab.gov.abrivers.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WaterManagementStation {
    @SerializedName("station_number")
    @Expose
    private String stationNumber;
    @SerializedName("station_name")
    @Expose
    private String stationName;
    @SerializedName("station_type")
    @Expose
    private String stationType;
    @SerializedName("data_type")
    @Expose
    private String dataType;
    @SerializedName("reports")
    @Expose
    private List<WaterManagementReport> reports;

    /**
     * Returns the deserialized list directly, which is null if the JSON had no reports key.
     */
    public List<WaterManagementReport> getReports() {
        return reports;
    }

    public String getStationNumber() {
        return stationNumber;
    }

    public String getStationName() {
        return stationName;
    }

    public String getStationType() {
        return stationType;
    }

    public String getDataType() {
        return dataType;
    }
}
