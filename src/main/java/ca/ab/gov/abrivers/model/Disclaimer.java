/*
 * Gson target for a disclaimer with a title, a type and a list of DisclaimerItem entries. The
 * items come back as an empty list when absent; the title is stored but has no getter.
 */
package ca.ab.gov.abrivers.model;

import ca.ab.gov.abrivers.utils.ListUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Disclaimer {
    @Expose
    @SerializedName("disclaimer_title")
    private String disclaimerTitle;

    @Expose
    @SerializedName("disclaimer_text")
    private List<DisclaimerItem> disclaimerItems;

    @Expose
    @SerializedName("disclaimer_type")
    private String disclaimerType;

    public Disclaimer() {
    }

    public List<DisclaimerItem> getDisclaimerItems() {
        return ListUtils.getListOrEmpty(disclaimerItems);
    }

    public String getDisclaimerType() {
        return disclaimerType;
    }
}
