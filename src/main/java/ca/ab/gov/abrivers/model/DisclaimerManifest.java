/*
 * Holds the Disclaimer list and its timestamp text as Gson reads them from the two keys named
 * below. Neither getter copies or supplies a default, so either may return null.
 */
package ca.ab.gov.abrivers.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DisclaimerManifest {
    @Expose
    @SerializedName("Alberta_Rivers_disclaimers")
    private List<Disclaimer> disclaimers;
    @Expose
    @SerializedName("Alberta_Rivers_disclaimer_timestamp")
    private String disclaimerTime;

    public List<Disclaimer> getDisclaimers() {
        return disclaimers;
    }

    public String getDisclaimerTime() {
        return disclaimerTime;
    }
}
