/*
 * Gson model for one exception legend entry; description and sequence both stay strings, with no
 * parsing or ordering done here.
 */
package ca.ab.gov.abrivers.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StationExceptionLegendItem {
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
