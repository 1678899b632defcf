/*
 * Gson model for the legend attached to a StationException: a title and its items, read from the
 * wmoreports_legend keys; both are null when absent.
 */
package ca.ab.gov.abrivers.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StationExceptionLegend {
    @SerializedName("wmoreports_legend_title")
    @Expose
    private String title;

    @SerializedName("wmoreports_legend")
    @Expose
    private List<StationExceptionLegendItem> legendItems;

    public String getTitle() {
        return title;
    }

    public List<StationExceptionLegendItem> getLegendItems() {
        return legendItems;
    }
}
