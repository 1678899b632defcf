/*
 * Spring runoff advisory as parsed by Gson: heading, title, map link, description, summary, a
 * status string, issue time, issuer and JSON version. The status is free text checked against the
 * four constants below. isActive is the only derived value the class offers.
 */
package ca.ab.gov.abrivers.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class SpringRunoffAdvisory {

    /**
     * Known status values. isActive treats on and active as active, and treats off, ended and any
     * other text as inactive.
     */
    public static final String STATUS_OFF = "off";
    public static final String STATUS_ON = "on";
    public static final String STATUS_ACTIVE = "active";
    public static final String STATUS_ENDED = "ended";

    @Expose
    @SerializedName("spring-runoff-advisory-heading")
    private String heading;
    @Expose
    @SerializedName("spring-runoff-advisory-title")
    private String title;
    @Expose
    @SerializedName("spring-runoff-advisory-map-link")
    private String link;
    @Expose
    @SerializedName("spring-runoff-advisory-description")
    private String description;
    @Expose
    @SerializedName("spring-runoff-advisory-summary")
    private String summary;
    @Expose
    @SerializedName("spring-runoff-advisory-status")
    private String status;
    @Expose
    @SerializedName("issued-at")
    private Date issuedAt;
    @Expose
    @SerializedName("issued-by")
    private String issuedBy;
    @Expose
    @SerializedName("spring-runoff-report-json-version")
    private String jsonVersion;

    public String getHeading() {
        return heading;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public String getDescription() {
        return description;
    }

    public String getSummary() {
        return summary;
    }

    public String getStatus() {
        return status;
    }

    /**
     * @return <code>true</code> if the status is {@value STATUS_ON} or {@value STATUS_ACTIVE}
     */
    public boolean isActive() {
        // Calls equals on status, so status must not be null. The match is case sensitive, so "On"
        // or "ACTIVE" count as inactive.
        return (this.status.equals(STATUS_ON) || this.status.equals(STATUS_ACTIVE));
    }

    public Date getIssuedAt() {
        return issuedAt;
    }

    public String getIssuedBy() {
        return issuedBy;
    }

    public String getJsonVersion() {
        return jsonVersion;
    }
}
