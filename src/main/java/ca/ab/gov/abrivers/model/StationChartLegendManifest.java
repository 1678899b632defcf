/*
 * Top-level Gson model for the chart legend manifest: a timestamp string plus the list of
 * StationChartLegend objects, each holding a title and its items.
 */
package ca.ab.gov.abrivers.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StationChartLegendManifest {
    @SerializedName("WISKI_highflowdata_metadata_timestamp")
    @Expose
    private String timestamp;

    @SerializedName("WISKI_highflowdata_legend")
    @Expose
    private List<StationChartLegend> legends;

    public String getTimestamp() {
        return timestamp;
    }

    public List<StationChartLegend> getLegends() {
        return legends;
    }
}
