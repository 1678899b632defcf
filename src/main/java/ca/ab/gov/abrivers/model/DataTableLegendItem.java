/*
 * Gson target for one legend entry, with a sequence string and an HTML description.
 */
package ca.ab.gov.abrivers.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DataTableLegendItem {
    @Expose
    @SerializedName("sequence")
    private String sequence;

    @Expose
    @SerializedName("description")
    private String description;

    public DataTableLegendItem() {
    }

    public String getDescription() {
        return description;
    }

    /**
     * Strips only literal <p> and </p> tags, so "<p>Estimated</p>" becomes "Estimated" while any
     * other markup stays.
     */
    public String getDescriptionPlainText() {
        String desc = getDescription();
        if (desc == null) return null;

        return desc.replace("<p>", "").replace("</p>", "");
    }

    public String getSequence() {
        return sequence;
    }
}
