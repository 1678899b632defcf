/*
 * Gson model for one chart legend entry; sequence is kept as a string, so any ordering by it must
 * parse it or compare it as text.
 */
package ca.ab.gov.abrivers.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StationChartLegendItem {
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
