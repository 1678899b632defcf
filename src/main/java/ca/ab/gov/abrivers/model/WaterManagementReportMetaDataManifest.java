/*
 * Gson model for report metadata, holding the timestamp of the metadata batch and the list of
 * legends, separate from the station batch in WaterManagementManifest.
 */
package ca.ab.gov.abrivers.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

public class WaterManagementReportMetaDataManifest {
    @SerializedName("WISKI_wmoreports_metadata_timestamp")
    @Expose
    private Date timeStamp;
    @SerializedName("WISKI_wmoreports_legend")
    @Expose
    private List<WaterManagementReportLegend> legends;

    public Date getTimeStamp() {
        return timeStamp;
    }

    public List<WaterManagementReportLegend> getLegends() {
        return legends;
    }
}
