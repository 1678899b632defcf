/*
 * Gson model of one time series attached to a station: its id, label, units, data status,
 * parameter name, a series to compare against and the time of its last value. Every field, the
 * timestamp included, is kept as the raw string from JSON with no parsing, and the class offers
 * only getters, so values stay as parsed.
 */
package ca.ab.gov.abrivers.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StationSource {

    @Expose
    @SerializedName("ts_id")
    private String id;

    @Expose
    @SerializedName("ts_label")
    private String label;

    @Expose
    @SerializedName("ts_last_timestamp")
    private String lastTimestamp;

    @Expose
    @SerializedName("ts_units")
    private String units;

    @Expose
    @SerializedName("ts_data_status")
    private String dataStatus;

    @Expose
    @SerializedName("parameter_name")
    private String parameterName;

    @Expose
    @SerializedName("ts_to_compare")
    private String toCompare;

    public String getDataStatus() {
        return dataStatus;
    }

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public String getLastTimestamp() {
        return lastTimestamp;
    }

    public String getParameterName() {
        return parameterName;
    }

    public String getToCompare() {
        return toCompare;
    }

    public String getUnits() {
        return units;
    }
}
