/*
 * Top-level Gson target for the data table legend file: a timestamp string and a list of legends.
 * getLegends returns the raw list, which is null when the key is absent.
 */
package ca.ab.gov.abrivers.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DataTableLegendManifest {
    @Expose
    @SerializedName("WISKI_datatables_metadata_timestamp")
    private String timestamp;

    @Expose
    @SerializedName("WISKI_datatables_legend")
    private List<DataTableLegend> legends;

    public DataTableLegendManifest() {
    }

    public String getTimestamp() {
        return timestamp;
    }

    public List<DataTableLegend> getLegends() {
        return legends;
    }
}
