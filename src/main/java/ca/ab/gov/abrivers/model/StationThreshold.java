/*
 * Gson model of one threshold entry for a station's time series: id, label and parameter name plus
 * the threshold percent and status. The percent stays a string as read from JSON, so callers must
 * parse it before any arithmetic.
 */
package ca.ab.gov.abrivers.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StationThreshold {

    @Expose
    @SerializedName("ts_id")
    private String id;

    @Expose
    @SerializedName("ts_label")
    private String label;

    @Expose
    @SerializedName("parameter_name")
    private String parameterName;

    @Expose
    @SerializedName("ts_threshold_percent")
    private String percent;

    @Expose
    @SerializedName("ts_threshold_status")
    private String status;

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public String getParameterName() {
        return parameterName;
    }

    public String getPercent() {
        return percent;
    }

    public String getStatus() {
        return status;
    }
}
