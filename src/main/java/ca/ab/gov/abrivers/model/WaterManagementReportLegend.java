/*
 * Gson model for one report legend, holding a title plus its entries, each a description with a
 * sequence value. Fields stay null if their keys are absent.
 */
package ca.ab.gov.abrivers.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WaterManagementReportLegend {
    @SerializedName("wmoreports_legend_title")
    @Expose
    private String title;
    @SerializedName("wmoreports_legend")
    @Expose
    private List<WaterManagementReportLegendItem> legendItems;

    public String getTitle() {
        return title;
    }

    public List<WaterManagementReportLegendItem> getLegendItems() {
        return legendItems;
    }
}
