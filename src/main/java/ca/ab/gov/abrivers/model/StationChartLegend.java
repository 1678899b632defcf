/*
 * Gson model for one chart legend: a title and its items, read from the highflowdata_legend keys;
 * either getter returns null when its key is absent from the JSON.
 */
package ca.ab.gov.abrivers.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StationChartLegend {
    @SerializedName("highflowdata_legend_title")
    @Expose
    private String title;

    @SerializedName("highflowdata_legend")
    @Expose
    private List<StationChartLegendItem> legendItems;

    public String getTitle() {
        return title;
    }

    public List<StationChartLegendItem> getLegendItems() {
        return legendItems;
    }
}
