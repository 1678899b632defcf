/*
 * Gson model for one report of a station, giving its display name and its URL as a plain string,
 * each null when its key is absent.
 */
package ca.ab.gov.abrivers.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WaterManagementReport {
    @SerializedName("report_name")
    @Expose
    private String reportName;
    @SerializedName("report_URL")
    @Expose
    private String reportURL;

    public String getReportName() {
        return reportName;
    }

    public String getReportURL() {
        return reportURL;
    }
}
