/*
 * Gson model for one legend entry with a description and a sequence, which is kept as text rather
 * than a number.
 */
package ca.ab.gov.abrivers.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WaterManagementReportLegendItem {
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("sequence")
    @Expose
    private String sequence;

    public String getSequence() {
        return sequence;
    }

    public String getDescription() {
        return description;
    }
}
