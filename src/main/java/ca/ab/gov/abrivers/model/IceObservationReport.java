/*
 * Gson-mapped text of one ice observation report, holding the heading, title, subtitle, summary,
 * details, issue time, issuer, river and JSON version string. The class offers only getters, so
 * once parsed its values cannot be changed through it. Fields whose keys are absent stay null.
 * Whether issuedAt parses depends on the date format set on the Gson instance.
 */
package ca.ab.gov.abrivers.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class IceObservationReport {

    @Expose
    @SerializedName("ice-obs-report-heading")
    private String heading;
    @Expose
    @SerializedName("ice-obs-report-title")
    private String title;
    @Expose
    @SerializedName("ice-obs-report-subtitle")
    private String subtitle;
    @Expose
    @SerializedName("ice-obs-report-summary")
    private String summary;
    @Expose
    @SerializedName("ice-obs-report-details")
    private String details;
    /**
     * Uses the same issued-at and issued-by keys as the map, photo and runoff advisory models.
     */
    @Expose
    @SerializedName("issued-at")
    private Date issuedAt;
    @Expose
    @SerializedName("issued-by")
    private String issuedBy;
    @Expose
    @SerializedName("ice-obs-report-river")
    private String river;
    @Expose
    @SerializedName("ice-obs-report-json-version")
    private String jsonVersion;

    public String getHeading() {
        return heading;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getSummary() {
        return summary;
    }

    public String getDetails() {
        return details;
    }

    public Date getIssuedAt() {
        return issuedAt;
    }

    public String getIssuedBy() {
        return issuedBy;
    }

    public String getRiver() {
        return river;
    }

    public String getJsonVersion() {
        return jsonVersion;
    }
}
