/*
 * Gson target for one legend, made of a title and its items. getLegendItems returns an empty list
 * rather than null when the key is missing, so callers can iterate directly.
 */
package ca.ab.gov.abrivers.model;

import ca.ab.gov.abrivers.utils.ListUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DataTableLegend {
    @Expose
    @SerializedName("datatables_legend_title")
    private String title;

    @Expose
    @SerializedName("datatables_legend")
    private List<DataTableLegendItem> legendItems;

    public DataTableLegend() {
    }

    public String getTitle() {
        return title;
    }

    public List<DataTableLegendItem> getLegendItems() {
        return ListUtils.getListOrEmpty(legendItems);
    }
}
