/*
 * Gson target for one basin's status, with stream statuses, display order and comments. getBasin
 * joins the status to the static Basin registry by number. The highest advisory level is derived
 * from the streams and drives ADVISORY_LEVEL_COMPARATOR, while GEO_COMPARATOR_NS orders by the
 * resolved basin's latitude.
 */
package ca.ab.gov.abrivers.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BasinStatus {
    private Basin basin;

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
    @SerializedName("stream-status")
    private List<StreamStatus> streamStatuses;

    @Expose
    @SerializedName("display-order")
    private int displayOrder;

    @Expose
    @SerializedName("minor-basin-fid")
    private String minorBasinFid;

    private AdvisoryLevel advisoryLevel;

    public static final Comparator<BasinStatus> ADVISORY_LEVEL_COMPARATOR = new Comparator<BasinStatus>() {
        @Override
        public int compare(BasinStatus lhs, BasinStatus rhs) {
            // Calls getHighestAdvisoryLevel on both sides, so the level is recomputed on every
            // comparison.
            return AdvisoryLevel.LEVEL_COMPARATOR.compare(lhs.getHighestAdvisoryLevel(), rhs.getHighestAdvisoryLevel());
        }
    };

    public static final Comparator<BasinStatus> GEO_COMPARATOR_NS = new Comparator<BasinStatus>() {
        @Override
        public int compare(BasinStatus lhs, BasinStatus rhs) {
            // A status whose basin number is not in the registry resolves to null and sorts first,
            // through Basin's null handling.
            return Basin.GEO_COMPARATOR_NS.compare(lhs.getBasin(), rhs.getBasin());
        }
    };

    public BasinStatus() {
    }

    /**
     * Caches the looked-up basin; if the lookup returns null, because init has not run or the
     * number is unknown, it retries on every call.
     */
    public Basin getBasin() {
        return basin == null ? basin = Basin.getBasin(basinNumber) : basin;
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

    public List<StreamStatus> getStreamStatuses() {
        return streamStatuses;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    /**
     * The minimum under StreamStatus.ADVISORY_LEVEL_COMPARATOR is taken as the highest level. An
     * empty list gives NO_ADVISORY; a null list returns the cached value, which is null if nothing
     * was ever computed.
     */
    public AdvisoryLevel getHighestAdvisoryLevel() {
        if (streamStatuses != null) {
            StreamStatus status = streamStatuses.isEmpty() ? null : Collections.min(streamStatuses, StreamStatus.ADVISORY_LEVEL_COMPARATOR);
            advisoryLevel = status != null ? status.getAdvisoryLevel() : AdvisoryLevel.NO_ADVISORY;
        }
        return advisoryLevel;
    }

    public String getMinorBasinFid() {
        return minorBasinFid;
    }

    /**
     * One level per stream in list order, duplicates kept; empty when streamStatuses is null.
     */
    public List<AdvisoryLevel> getAllAdvisories() {
        List<AdvisoryLevel> result = new ArrayList<>();
        if (streamStatuses != null) {
            for (StreamStatus status: streamStatuses) {
                result.add(status.getAdvisoryLevel());
            }
        }
        return result;
    }

    /**
     * Sorts a copy, so the caller's list is unchanged.
     */
    public static List<BasinStatus> sort(List<BasinStatus> basins, Comparator<BasinStatus> comparator) {
        List<BasinStatus> copy = new ArrayList<>(basins);
        Collections.sort(copy, comparator);
        return copy;
    }
}
