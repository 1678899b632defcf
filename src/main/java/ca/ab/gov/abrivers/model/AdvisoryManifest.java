/*
 * Holds an advisory feed mapped from JSON through the Gson field names below: issue details, major
 * and minor basin statuses, station advisories keyed by station number, and low-flow advisories.
 * Lookup methods scan these lists in order and return the first match, or null when nothing
 * matches. Flattening helpers combine nested lists into new lists, so sorting or changing the
 * result leaves the parsed data untouched. The overall major basin advisory level is worked out on
 * demand and cached in a field that is not part of the JSON mapping.
 */
package ca.ab.gov.abrivers.model;

import ca.ab.gov.abrivers.utils.ListUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class AdvisoryManifest {

    @Expose
    @SerializedName("issued-at")
    private Date issuedAt;

    @Expose
    @SerializedName("issued-by")
    private String issuedBy;

    @Expose
    @SerializedName("advisory-title")
    private String advisoryTitle;

    @Expose
    @SerializedName("basin-status")
    private List<BasinStatus> majorBasinStatus;

    @Expose
    @SerializedName("minor-basin-status")
    private List<BasinStatus> minorBasinStatus;

    @Expose
    @SerializedName("stations-with-advisories")
    private Map<String, StationAdvisory> stationsWithAdvisories;

    @Expose
    @SerializedName("advisories-json-version")
    private String advisoriesJsonVersion;

    @Expose
    @SerializedName("streamflow-advisory-overview")
    private String streamflowAdvisoryOverview;

    @Expose
    @SerializedName("low_flow_advisories_ticker_summary")
    private String lowFlowAdvisoriesTickerSummary;

    @Expose
    @SerializedName("low_flow_advisories")
    private List<BasinLowFlowAdvisory> lowFlowAdvisories;



    /**
     * Written only by getMajorBasinAdvisoryLevel(); stays null until that method has found a major
     * basin list.
     */
    private AdvisoryLevel advisoryLevel;

    public List<BasinLowFlowAdvisory> getLowFlowAdvisories() {
        return ListUtils.getListOrEmpty(lowFlowAdvisories);
    }

    /**
     * Concatenates the WMA advisories of every low-flow advisory, in order, into a new list.
     */
    public List<WmaAdvisory> getAllWmaAdvisories() {
        List<WmaAdvisory> advisories = new ArrayList();

        for (BasinLowFlowAdvisory advisory : getLowFlowAdvisories()) {
            advisories.addAll(advisory.getWmaWithAdvisories());
        }

        return advisories;
    }

    public String getStreamflowAdvisoryOverview() {
        return streamflowAdvisoryOverview;
    }

    public Date getIssuedAt() {
        return issuedAt;
    }

    public String getIssuedBy() {
        return issuedBy;
    }

    public String getAdvisoryTitle() { return advisoryTitle; }

    public List<BasinStatus> getMajorBasinStatus() {
        return majorBasinStatus;
    }

    /**
     * A null list is replaced by a new empty list that is not stored, so anything added to the
     * result is lost.
     */
    public List<BasinStatus> getMinorBasinStatus() {
        return minorBasinStatus == null ? new ArrayList<>() : minorBasinStatus;
    }

    public String getLowFlowAdvisoriesTickerSummary() {
        return lowFlowAdvisoriesTickerSummary;
    }

    /**
     * The argument must be non-null, because equals is called on it. The first status with a
     * matching minor basin FID wins.
     */
    public BasinStatus getMinorBasinStatus(String basinFid) {
        if (minorBasinStatus != null) {
            for (BasinStatus status: minorBasinStatus) {
                if (basinFid.equals(status.getMinorBasinFid())) return status;
            }
        }

        return null;
    }

    public BasinStatus getMajorBasinStatus(String basinNumber) {
        if (majorBasinStatus != null) {
            for (BasinStatus status: majorBasinStatus) {
                if (basinNumber.equals(status.getBasinNumber())) return status;
            }
        }

        return null;
    }

    public AdvisoryLevel getMajorBasinAdvisoryLevel(String basinNumber) {
        BasinStatus status = getMajorBasinStatus(basinNumber);
        return status != null ?  status.getHighestAdvisoryLevel() : null;
    }

    /**
     * Picks the status that BasinStatus.ADVISORY_LEVEL_COMPARATOR ranks highest and caches its
     * level, or NO_ADVISORY if that status is null. When the major list is null, the cached value
     * from an earlier call, or null, is returned. An empty list makes Collections.max throw
     * NoSuchElementException.
     */
    public AdvisoryLevel getMajorBasinAdvisoryLevel() {
        if (this.majorBasinStatus != null) {
            BasinStatus status = Collections.max(this.majorBasinStatus, BasinStatus.ADVISORY_LEVEL_COMPARATOR);
            this.advisoryLevel = status != null ? status.getHighestAdvisoryLevel() : AdvisoryLevel.NO_ADVISORY;
        }

        return this.advisoryLevel;
    }

    public String getAdvisoriesJsonVersion() {
        return advisoriesJsonVersion;
    }

    public Map<String, StationAdvisory> getStationsWithAdvisories() {
        return stationsWithAdvisories;
    }

    /**
     * Returns null when the map is missing or empty; otherwise the station must be non-null, and
     * its station number is the key.
     */
    public StationAdvisory getStationAdvisory(Station station) {
        if (stationsWithAdvisories == null || stationsWithAdvisories.size() == 0) return null;

        return stationsWithAdvisories.get(station.getStationNumber());
    }

    public List<StreamStatus> getAllMajorBasinStreamStatuses() {
        List<StreamStatus> streamStatuses = new ArrayList<>();

        for (BasinStatus basinStatus: ListUtils.getListOrEmpty(getMajorBasinStatus())) {
            streamStatuses.addAll(ListUtils.getListOrEmpty(basinStatus.getStreamStatuses()));
        }

        return streamStatuses;
    }

    /**
     * Sorts only the flattened copy by StreamStatus.ADVISORY_LEVEL_COMPARATOR and returns the
     * first entry's level. Returns null when no major basin has any stream statuses.
     */
    public AdvisoryLevel getHighestMajorBasinHighFlowAdvisoryLevel() {
        List<StreamStatus> streamStatuses = getAllMajorBasinStreamStatuses();

        Collections.sort(streamStatuses, StreamStatus.ADVISORY_LEVEL_COMPARATOR);

        if (streamStatuses.isEmpty()) {
            return null;
        } else {
            return streamStatuses.get(0).getAdvisoryLevel();
        }
    }

    /**
     * Searches the low-flow advisories in order and returns the first WMA advisory whose alert id
     * matches, or null.
     */
    public WmaAdvisory getWmaAdvisoryByAlertId(long alertId) {
        for (BasinLowFlowAdvisory advisory : getLowFlowAdvisories()) {
            WmaAdvisory wmaAdvisory = advisory.getWmaAdvisoryByAlertId(alertId);

            if (wmaAdvisory != null) {
                return wmaAdvisory;
            }
        }

        return null;
    }
}
