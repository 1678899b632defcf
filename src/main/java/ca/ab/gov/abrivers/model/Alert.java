/*
 * Holds an alert id and level read by Gson from hyphenated keys; alertId stays 0 when "alert-id"
 * is missing.
 */
package ca.ab.gov.abrivers.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Alert {
    @Expose
    @SerializedName("alert-id")
    private int alertId;

    @Expose
    @SerializedName("alert-level")
    private String alertLevel;

    public int getAlertId() {
        return alertId;
    }

    public String getAlertLevel() {
        return alertLevel;
    }
}
