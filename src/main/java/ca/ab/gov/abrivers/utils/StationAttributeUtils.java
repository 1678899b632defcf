/*
 * Picks a colour resource or a drawable that ranks a station's alert state. A low flow station is
 * ranked from its threshold statuses, and any other station from the advisory the manifest holds
 * under its station number. Colours rank yellow, then amber, then red, and each colour method
 * takes the colour found so far as input. The cluster method folds every station of a marker
 * cluster through this, starting from 0 for no colour. The background method ranks one station
 * alone and returns a drawable, with orange in the place of amber.
 */
package ca.ab.gov.abrivers.utils;

import ca.ab.gov.abrivers.R;
import ca.ab.gov.abrivers.model.AdvisoryManifest;
import ca.ab.gov.abrivers.model.MarkerItem;
import ca.ab.gov.abrivers.model.Station;
import ca.ab.gov.abrivers.model.StationAdvisory;
import ca.ab.gov.abrivers.model.StationThreshold;

import java.util.ArrayList;
import java.util.Map;

public class StationAttributeUtils {

    /**
     * Alert level strings compared with an advisory's alert level; each _SP constant is a second
     * accepted spelling of the level above it.
     */
    public static final String ALERT_LEVEL_HIGH_STREAM = "high-streamflow-advisory";

    public static final String ALERT_LEVEL_HIGH_STREAM_SP = "high-stream-advisory";

    public static final String ALERT_LEVEL_FLOOD = "flood-advisory";

    public static final String ALERT_LEVEL_FLOOD_WARNING = "flood-warning";

    public static final String ALERT_LEVEL_FLOOD_WATCH = "flood-watch-advisory";

    public static final String ALERT_LEVEL_FLOOD_WATCH_SP = "flood-watch";

    public static final String ALERT_LEVEL_ICE = "ice-advisory";

    public static final String ALERT_LEVEL_ICE_JAM_WATCH = "ice-jam-watch";

    public static final String ALERT_LEVEL_ICE_JAM_WARNING = "ice-jam-warning";

    public static final String STATUS_PRECIP6H = "precip6h";

    public static final String STATUS_HIGH = "high";

    public static final String STATUS_LOW = "low";

    public static final String STATUS_NORMAL = "normal";

    public static final String STATUS_NONE = "none";

    public static final String STATUS_OLD = "old";

    public static final String THRESHOLD_STATUS_BELOW = "below";

    public static final String THRESHOLD_STATUS_CLOSE = "close";

    public static final String THRESHOLD_STATUS_NOMATCH = "nomatch";

    public static final String THRESHOLD_STATUS_OK = "OK";

    public static final String THRESHOLD_STATUS_OLD = "old";


    // Get the alert level colour flag for a station based on its threshold statuses
    public static int getHighestAdvisoryLevelColorForStationThreshold(Station station, int alertLevelColor) {

        // Walks the statuses in order: "below" sets red and ends the loop, "close" sets yellow
        // unless the value is amber, and any other status keeps it. Statuses [close, below] from 0
        // give yellow then red; [close] from amber stays amber.
        int newAlertLevelColor = alertLevelColor;
        if (station.getThresholds() != null) {
            for (final StationThreshold threshold : station.getThresholds()) {

                switch (threshold.getStatus()) {
                    case THRESHOLD_STATUS_BELOW:
                        newAlertLevelColor = R.color.advisory_level_red;
                        break;
                    case THRESHOLD_STATUS_CLOSE:
                        // Yellow does not replace an amber carried in from earlier stations.
                        if (newAlertLevelColor != R.color.advisory_level_amber) {
                            newAlertLevelColor = R.color.advisory_level_yellow;
                        }
                        break;
                    default:
                        break;
                }

                // exit the loop as red has the highest rank
                if (newAlertLevelColor == R.color.advisory_level_red) {
                    break;
                }
            }
        }

        return newAlertLevelColor;
    }

    /**
     * Returns the incoming colour unchanged when the station has no advisory; low flow stations
     * use thresholds only and never read the manifest.
     */
    public static int getAdvisoryLevelColorForStation(final Station station, AdvisoryManifest manifest, int alertLevelColor) {
        int newAlertLevelColor = alertLevelColor;

        if (station.getStationQualifier().isLowFlow()) {
            newAlertLevelColor = getHighestAdvisoryLevelColorForStationThreshold(station, alertLevelColor);
        } else if (manifest != null) {
            Map<String, StationAdvisory> advisories = manifest.getStationsWithAdvisories();
            // An empty map is handled like no map.
            if (advisories != null && advisories.size() > 0) {
                // get advisory alert info if station exists
                StationAdvisory advisory = advisories.get(station.getStationNumber());
                if (advisory != null) {
                    newAlertLevelColor = getColorForHighestAdvisoryLevel(newAlertLevelColor, advisory);
                }
            }
        }

        return newAlertLevelColor;
    }

    /**
     * Returns 0 when the manifest is null or the list is empty, even for low flow stations that
     * would not need the manifest, and skips markers whose tag is not a Station.
     * High-streamflow-advisory then flood-watch gives 0, yellow, amber; since yellow never
     * replaces amber and the loop stops at red, adding stations never lowers the result.
     */
    public static int getAdvisoryLevelColorForCluster(AdvisoryManifest manifest, ArrayList<MarkerItem> stations) {
        int alertLevelColor = 0;
        if (manifest != null && stations.size() > 0) {
            for (int i = 0; i < stations.size(); i++) {
                Object tag = stations.get(i).getTag();
                if (tag instanceof Station) {
                    final Station station = (Station) tag;

                    alertLevelColor = getAdvisoryLevelColorForStation(station, manifest, alertLevelColor);

                    // if last alert level highest red, exit the loop
                    if (alertLevelColor == R.color.advisory_level_red) {
                        break;
                    }

                }
            }
        }
        return alertLevelColor;
    }

    /**
     * Applies the open water alert first and then the ice alert: advisory gives yellow, watch
     * gives amber, flood or warning gives red. From 0, flood-watch with ice-advisory gives amber,
     * which the ice advisory cannot replace; with ice-jam-warning instead the result is red.
     */
    public static int getColorForHighestAdvisoryLevel(int alertLevelColor, StationAdvisory advisory) {
        int newAlertLevelColor = alertLevelColor;
        if (advisory.getOpenWaterAlert() != null) {
            String level = advisory.getOpenWaterAlert().getAlertLevel();
            if (level != null) {
                // Skipping yellow on an incoming amber keeps the amber found at an earlier
                // station.
                if (alertLevelColor != R.color.advisory_level_amber && (level.equals(ALERT_LEVEL_HIGH_STREAM) || level.equals(ALERT_LEVEL_HIGH_STREAM_SP))) {
                    newAlertLevelColor = R.color.advisory_level_yellow;
                }
                if (level.equals(ALERT_LEVEL_FLOOD_WATCH) || level.equals(ALERT_LEVEL_FLOOD_WATCH_SP)) {
                    newAlertLevelColor = R.color.advisory_level_amber;
                }
                if (level.equals(ALERT_LEVEL_FLOOD) || level.equals(ALERT_LEVEL_FLOOD_WARNING)) {
                    newAlertLevelColor = R.color.advisory_level_red;
                }
            }
        }

        //if level is red, no need to continue
        if (advisory.getIceAlert() != null && newAlertLevelColor != R.color.advisory_level_red) {
            String level = advisory.getIceAlert().getAlertLevel();
            if (level != null) {
                // Nor may it replace an amber that the open water alert has just set.
                if (newAlertLevelColor != R.color.advisory_level_amber && level.equals(ALERT_LEVEL_ICE)) {
                    newAlertLevelColor = R.color.advisory_level_yellow;
                }
                // A jam watch sets amber even over a yellow from the open water alert.
                if (level.equals(ALERT_LEVEL_ICE_JAM_WATCH)) {
                    newAlertLevelColor = R.color.advisory_level_amber;
                }
                if (level.equals(ALERT_LEVEL_ICE_JAM_WARNING)) {
                    newAlertLevelColor = R.color.advisory_level_red;
                }
            }
        }
        return newAlertLevelColor;
    }

    /**
     * Starts from the plain background and takes no incoming value, so each station is ranked
     * alone.
     */
    public static int getStationDataBackgroundForAlertLevel(Station station, AdvisoryManifest manifest) {
        int dataBg = R.drawable.mapzoom_recent_data;
        // A low flow station with null thresholds falls through to the advisory path below.
        if (station.getStationQualifier().isLowFlow() && station.getThresholds() != null) {
            for (final StationThreshold threshold : station.getThresholds()) {

                switch (threshold.getStatus()) {
                    case THRESHOLD_STATUS_BELOW:
                        dataBg = R.drawable.mapzoom_recent_data_red;
                        break;
                    case THRESHOLD_STATUS_CLOSE:
                        dataBg = R.drawable.mapzoom_recent_data_yellow;
                        break;
                    default:
                        break;
                }

                // exit the loop as red has the highest rank
                if (dataBg == R.drawable.mapzoom_recent_data_red) {
                    break;
                }
            }

        } else {
            // Needs a non-null manifest; a null advisory map or no entry for the station keeps the
            // plain background.
            if (manifest.getStationsWithAdvisories() == null) {
                return dataBg;
            }
            // get advisory alert info if station exists
            StationAdvisory advisory = manifest.getStationsWithAdvisories().get(station.getStationNumber());
            if (advisory == null) {
                return dataBg;
            }
            // Same ladder as the colour method with orange for amber; here the level is compared
            // without a null check, so it must be set.
            if (advisory.getOpenWaterAlert() != null) {
                String level = advisory.getOpenWaterAlert().getAlertLevel();
                if (level.equals(ALERT_LEVEL_HIGH_STREAM) || level.equals(ALERT_LEVEL_HIGH_STREAM_SP)) {
                    dataBg = R.drawable.mapzoom_recent_data_yellow;
                }
                if (level.equals(ALERT_LEVEL_FLOOD_WATCH) || level.equals(ALERT_LEVEL_FLOOD_WATCH_SP)) {
                    dataBg = R.drawable.mapzoom_recent_data_orange;
                }
                if (level.equals(ALERT_LEVEL_FLOOD) || level.equals(ALERT_LEVEL_FLOOD_WARNING)) {
                    dataBg = R.drawable.mapzoom_recent_data_red;
                }
            }
            //if level is red, no need to continue
            if (advisory.getIceAlert() != null && dataBg != R.drawable.mapzoom_recent_data_red) {
                String level = advisory.getIceAlert().getAlertLevel();
                // An ice advisory does not replace the orange of an open water flood watch.
                if (dataBg != R.drawable.mapzoom_recent_data_orange && level.equals(ALERT_LEVEL_ICE)) {
                    dataBg = R.drawable.mapzoom_recent_data_yellow;
                }
                // A jam watch sets orange even over a yellow from the open water alert.
                if (level.equals(ALERT_LEVEL_ICE_JAM_WATCH)) {
                    dataBg = R.drawable.mapzoom_recent_data_orange;
                }
                if (level.equals(ALERT_LEVEL_ICE_JAM_WARNING)) {
                    dataBg = R.drawable.mapzoom_recent_data_red;
                }
            }
        }
        return dataBg;
    }

}
