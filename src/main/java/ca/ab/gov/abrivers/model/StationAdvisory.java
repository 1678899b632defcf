/*
 * Holds an open water Alert and an ice Alert, read by Gson from the openwater and ice keys. Either
 * is null when its key is absent.
 */
package ca.ab.gov.abrivers.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StationAdvisory {
    @SerializedName("openwater")
    @Expose
    private Alert openWaterAlert;

    @SerializedName("ice")
    @Expose
    private Alert iceAlert;

    public Alert getOpenWaterAlert() {
        return openWaterAlert;
    }

    public Alert getIceAlert() {
        return iceAlert;
    }
}
