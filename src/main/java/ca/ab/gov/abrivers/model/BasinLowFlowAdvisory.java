/*
 * Gson target for one basin's low-flow advisory: basin number, region, comments and a list of
 * WmaAdvisory entries. Because getWmaWithAdvisories turns a missing list into an empty one,
 * getWmaAdvisoryByAlertId can iterate without a null check.
 */
package ca.ab.gov.abrivers.model;

import ca.ab.gov.abrivers.utils.ListUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BasinLowFlowAdvisory {
    @Expose
    @SerializedName("basin-number")
    private String basinNumber;

    @Expose
    @SerializedName("region")
    private String region;

    @Expose
    @SerializedName("comments")
    private String comments;

    @Expose
    @SerializedName("WMAs_with_advisories")
    private List<WmaAdvisory> wmaWithAdvisories;

    public BasinLowFlowAdvisory() {
    }

    public String getBasinNumber() {
        return basinNumber;
    }

    public String getRegion() {
        return region;
    }

    public String getComments() {
        return comments;
    }

    public List<WmaAdvisory> getWmaWithAdvisories() {
        return ListUtils.getListOrEmpty(wmaWithAdvisories);
    }

    /**
     * Linear search that returns the first entry whose alert id equals the given long, or null
     * when none match.
     */
    public WmaAdvisory getWmaAdvisoryByAlertId(long alertId) {
        for (WmaAdvisory advisory: getWmaWithAdvisories()) {
            if (advisory.getAlertId() == alertId) {
                return advisory;
            }
        }
        return null;
    }
}
