/*
 * Turns an advisory manifest and optional minor-basin high-flow data into the flat list of row
 * objects for the advisory list, grouped by basin. create gathers stream statuses from the major
 * and minor basin statuses, stamping each with its basin number, and from the polyline response.
 * For each basin it then filters by search text, sorts, groups high-flow statuses by advisory
 * label and keeps only New low-flow advisories. Each basin with at least one row adds a header
 * with its top advisory colour, its stream rows, its water management rows and a divider, and
 * basins without rows are left out.
 */
package ca.ab.gov.abrivers.factories;

import android.text.Html;

import ca.ab.gov.abrivers.R;
import ca.ab.gov.abrivers.model.AdvisoryLevel;
import ca.ab.gov.abrivers.model.AdvisoryManifest;
import ca.ab.gov.abrivers.model.Basin;
import ca.ab.gov.abrivers.model.BasinLowFlowAdvisory;
import ca.ab.gov.abrivers.model.BasinStatus;
import ca.ab.gov.abrivers.model.HighFlowPolylineResponse;
import ca.ab.gov.abrivers.model.StreamStatus;
import ca.ab.gov.abrivers.model.WmaAdvisory;
import ca.ab.gov.abrivers.utils.CompoundComparator;
import ca.ab.gov.abrivers.utils.ListUtils;
import ca.ab.gov.abrivers.utils.SharedPrefs;
import ca.ab.gov.abrivers.viewmodel.BasinDividerViewModel;
import ca.ab.gov.abrivers.viewmodel.BasinStatusViewModel;
import ca.ab.gov.abrivers.viewmodel.StreamStatusViewModel;
import ca.ab.gov.abrivers.viewmodel.WaterManagementAdvisoryStatusViewModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class AdvisoryListViewModelFactory {
    /**
     * Filled in by member injection, so it is left non-private for the injector to assign
     * directly.
     */
    @Inject SharedPrefs sharedPrefs;
    /**
     * Both formats split the manifest issue time into separate date and time strings for the basin
     * header, using the default time zone.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
    private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm");

    /**
     * A null manifest gives an empty list. A null searchText turns filtering off; otherwise stream
     * names and WMA names must contain it, ignoring case and surrounding spaces.
     */
    public List<Object> create(AdvisoryManifest advisoryManifest, HighFlowPolylineResponse minorBasinHighFlowPolylineResponse, String searchText) {
        List<Object> uiItems = new ArrayList<>();

        if (advisoryManifest == null)
        {
            return uiItems;
        }

        List<BasinLowFlowAdvisory> basinLowFlowAdvisories = ListUtils.getListOrEmpty(advisoryManifest.getLowFlowAdvisories());

        List<StreamStatus> streamStatuses = new ArrayList<>();
        // Major statuses come first, then minor, then polyline ones. The BasinStatus overload
        // writes each nested status's basin number from its parent so the basin filter below can
        // match it.
        streamStatuses.addAll(getStreamStatusesForBasin(ListUtils.getListOrEmpty(advisoryManifest.getMajorBasinStatus())));
        streamStatuses.addAll(getStreamStatusesForBasin(ListUtils.getListOrEmpty(advisoryManifest.getMinorBasinStatus())));
        if(minorBasinHighFlowPolylineResponse != null)
        {
            // These statuses get no basin number stamped here, so they show under a basin only if
            // they already carry one that matches.
            streamStatuses.addAll(minorBasinHighFlowPolylineResponse.getStreamStatus());
        }
        // The order of Basin.getBasins sets the order of basin sections in the output.
        for (Basin basin : Basin.getBasins())
        {
            List<HighFlowAdvisoriesGroup> highFlowAdvisoriesResult = getHighFlowAdvisoriesResult(basin, streamStatuses, searchText);

            List<WmaAdvisory> lowFlowAdvisoriesResult = getLowFlowAdvisoriesResult(basin, basinLowFlowAdvisories, searchText);

            List<Object> basinItems = new ArrayList<>();

            // Counts stream rows across every group in this basin, so only the first high-flow row
            // in the basin gets the first-in-basin flag.
            int overallStreamStatusItemLevelIndex = 0;

            for (HighFlowAdvisoriesGroup result : highFlowAdvisoriesResult)
            {
                // Reset for each label group, so an alert id repeated within one group makes a
                // single row whose FIDs cover all its entries.
                List<Integer> previousAlertIds = new ArrayList<>();
                int streamStatusItemLevelIndex = 0;

                for (StreamStatus streamStatus : result.streamStatuses)
                {
                    if(!previousAlertIds.contains(streamStatus.getAlertId()))
                    {
                        // The lookup covers only this group's statuses, not the whole basin.
                        ArrayList<String> fids = getFidsForAlertId(streamStatus.getAlertId(), result.streamStatuses, advisoryManifest);

                        basinItems.add(
                                createStreamStatusViewModel(
                                        streamStatus,
                                        fids,
                                        streamStatusItemLevelIndex == 0,
                                        overallStreamStatusItemLevelIndex == 0
                                )
                        );
                        streamStatusItemLevelIndex++;
                        overallStreamStatusItemLevelIndex++;
                        previousAlertIds.add(streamStatus.getAlertId());
                    }
                }
            }

            int wmaAdvisoryItemLevelIndex = 0;

            // Low-flow rows are deduplicated by alert id across the whole basin, and only the
            // first row added is flagged as the section header.
            List<Long> previousAlertIds = new ArrayList<>();
            for (WmaAdvisory wmaAdvisory : lowFlowAdvisoriesResult)
            {
                if(!previousAlertIds.contains(wmaAdvisory.getAlertId()))
                {
                    basinItems.add(
                            createWaterManagementAdvisoryViewModel(
                                    wmaAdvisory,
                                    wmaAdvisoryItemLevelIndex == 0
                            )
                    );

                    wmaAdvisoryItemLevelIndex++;
                    previousAlertIds.add(wmaAdvisory.getAlertId());
                }
            }

            // A basin with no matching rows adds nothing, not even a header or a divider.
            if (!basinItems.isEmpty())
            {
                uiItems.add(
                        createBasinViewModel(
                                basin,
                                advisoryManifest,
                                getHighestAdvisoryLevelColorResourceId(HighFlowAdvisoriesGroup.getAllStreamStatuses(highFlowAdvisoriesResult), lowFlowAdvisoriesResult)
                        )
                );

                uiItems.addAll(basinItems);

                // Closes each basin section, so every section is header, rows, divider.
                uiItems.add(new BasinDividerViewModel());
            }
        }

        return uiItems;
    }

    /**
     * For each status with this alert id, adds the FID of every minor basin status whose basin
     * number equals that status's basin number. For example, two statuses with the same alert id
     * in basins A and B yield A's FIDs and then B's. Returns an empty list if the statuses, the
     * manifest or its minor list is null.
     */
    private ArrayList<String> getFidsForAlertId(int alertId, List<StreamStatus> streamStatuses, AdvisoryManifest advisoryManifest) {
        ArrayList<String> fids = new ArrayList<>();
        if(streamStatuses != null && advisoryManifest != null && advisoryManifest.getMinorBasinStatus() != null)
        {
            for (StreamStatus streamStatus : streamStatuses)
            {
                if(alertId == streamStatus.getAlertId())
                {
                    for (BasinStatus basinStatus : advisoryManifest.getMinorBasinStatus())
                    {
                        if(basinStatus.getBasinNumber().equals(streamStatus.getBasinNumber()))
                        {
                            fids.add(basinStatus.getMinorBasinFid());
                        }
                    }
                }
            }
        }
        return fids;
    }

    private int getHighestAdvisoryLevelColorResourceId(List<StreamStatus> highFlowAdvisories, List<WmaAdvisory> lowFlowAdvisories) {
        // Sorts the caller's list in place, and the first element after sorting decides the
        // colour.
        Collections.sort(highFlowAdvisories, StreamStatus.ADVISORY_LEVEL_COMPARATOR);

        // With no high-flow statuses, purple marks a basin that has only low-flow advisories. Red
        // is the fallback for no advisories at all, a null first element or a null advisory level.
        if (highFlowAdvisories.isEmpty()) {
            if (lowFlowAdvisories.isEmpty()) {
                return R.color.advisory_level_red;
            } else {
                return R.color.advisory_level_purple;
            }
        } else {
            StreamStatus streamStatus = highFlowAdvisories.get(0);
            if (streamStatus == null) {
                return R.color.advisory_level_red;
            }
            AdvisoryLevel advisoryLevel = streamStatus.getAdvisoryLevel();

            return advisoryLevel == null ? R.color.advisory_level_red : advisoryLevel.getColorResourceId();
        }
    }

    /**
     * Keeps only advisories whose status equals New in any letter case, in name order, and then
     * applies the search filter to the WMA name.
     */
    private List<WmaAdvisory> getLowFlowAdvisoriesResult(Basin basin, List<BasinLowFlowAdvisory> allBasinLowFlowAdvisories, String searchText) {
        List<WmaAdvisory> result = new ArrayList<>();
        List<WmaAdvisory> wmaAdvisoriesForBasin = getWmaAdvisoryForBasin(basin, allBasinLowFlowAdvisories);
        Collections.sort(wmaAdvisoriesForBasin, WmaAdvisory.NAME_COMPARATOR);
        for (WmaAdvisory wmaAdvisory : wmaAdvisoriesForBasin)
        {
            // The status must not be null, or this call throws.
            if (wmaAdvisory.getAdvisoryStatus().equalsIgnoreCase("New"))
            {
                boolean containsSearchFilter = (searchText == null) || containsFilter(wmaAdvisory.getWmaName(), searchText);
                if (containsSearchFilter)
                {
                    result.add(wmaAdvisory);
                }
            }
        }

        return result;
    }

    /**
     * Joins the WMA lists of every low-flow entry with this basin's number, so several entries for
     * one basin are merged in input order.
     */
    private List<WmaAdvisory> getWmaAdvisoryForBasin(Basin basin, List<BasinLowFlowAdvisory> allBasinLowFlowAdvisories) {
        List<WmaAdvisory> result = new ArrayList<>();

        for (BasinLowFlowAdvisory basinLowFlowAdvisory : allBasinLowFlowAdvisories)
        {
            if (basin.getBasinNumber().equals(basinLowFlowAdvisory.getBasinNumber()))
            {
                result.addAll(ListUtils.getListOrEmpty(basinLowFlowAdvisory.getWmaWithAdvisories()));
            }
        }

        return result;
    }

    private List<HighFlowAdvisoriesGroup> getHighFlowAdvisoriesResult(Basin basin, List<StreamStatus> streamStatuses, String searchText) {
        List<HighFlowAdvisoriesGroup> result = new ArrayList<>();

        List<StreamStatus> streamStatusesForBasin = getStreamStatusesForBasin(basin, streamStatuses);
        // Orders by advisory level, then label, then display order. Grouping below relies on this
        // sort to bring statuses that share a label next to each other.
        Collections.sort(streamStatusesForBasin, new CompoundComparator<StreamStatus>(StreamStatus.ADVISORY_LEVEL_COMPARATOR, StreamStatus.ADVISORY_LEVEL_LABEL_COMPARATOR, StreamStatus.DISPLAY_ORDER_COMPARATOR));

        HighFlowAdvisoriesGroup highFlowAdvisoriesGroup = null;
        for (StreamStatus streamStatus : streamStatusesForBasin)
        {
            boolean containsSearchFilter = (searchText == null) || containsFilter(streamStatus.getName(), searchText);

            if (containsSearchFilter)
            {
                // A null level maps to an empty label, so such statuses group with each other
                // rather than failing the equals check.
                String advisoryLabel = streamStatus.getAdvisoryLevel() == null ? "" : streamStatus.getAdvisoryLevel().getLabel();

                // A new group starts whenever the label differs from the previous kept status, so
                // groups are runs in sorted order. For example, labels X, X, Y give two groups of
                // sizes 2 and 1.
                if (highFlowAdvisoriesGroup == null || !highFlowAdvisoriesGroup.advisoryLabel.equals(advisoryLabel))
                {
                    highFlowAdvisoriesGroup = new HighFlowAdvisoriesGroup();
                    highFlowAdvisoriesGroup.advisoryLabel = advisoryLabel;
                    result.add(highFlowAdvisoriesGroup);
                }

                highFlowAdvisoriesGroup.streamStatuses.add(streamStatus);
            }
        }

        return result;
    }

    private List<StreamStatus> getStreamStatusesForBasin(Basin basin, List<StreamStatus> allStreamStatuses) {
        List<StreamStatus> result = new ArrayList<>();
        for (StreamStatus streamStatus : allStreamStatuses)
        {
            if (basin.getBasinNumber().equals(streamStatus.getBasinNumber()))
            {
                result.add(streamStatus);
            }
        }
        return result;
    }

    /**
     * Changes the model objects: each nested stream status gets its parent's basin number,
     * replacing any value it had before.
     */
    private List<StreamStatus> getStreamStatusesForBasin(List<BasinStatus> basinStatuses) {
        List<StreamStatus> result = new ArrayList<>();
        for (BasinStatus basinStatus : basinStatuses)
        {
            List<StreamStatus> streamStatuses = ListUtils.getListOrEmpty(basinStatus.getStreamStatuses());
            for (StreamStatus streamStatus : streamStatuses)
            {
                streamStatus.setBasinNumber(basinStatus.getBasinNumber());
            }

            result.addAll(streamStatuses);
        }
        return result;
    }

    private boolean containsFilter(String text, String filter) {
        // Both sides are trimmed and lowercased, so filter " bow " matches "Bow River". A null
        // text never matches, and an empty filter matches any non-null text.
        return (text != null) && text.trim().toLowerCase().contains(filter.trim().toLowerCase());
    }

    private BasinStatusViewModel createBasinViewModel(Basin basin, AdvisoryManifest advisoryManifest, int advisoryLevelColorResourceId) {
        BasinStatusViewModel basinStatusViewModel = new BasinStatusViewModel();
        basinStatusViewModel.setBasinName(basin.getBasinName());
        basinStatusViewModel.setRegionOverlayResourceId(basin.getRegionOverlayResourceId());
        basinStatusViewModel.setAdvisoryLevelColorResourceId(advisoryLevelColorResourceId);
        // The null guard never fires when called from create, which has already returned on a null
        // manifest.
        basinStatusViewModel.setDateIssuedAt(advisoryManifest == null ? "" : DATE_FORMAT.format(advisoryManifest.getIssuedAt()));
        basinStatusViewModel.setTimeIssuedAt(advisoryManifest == null ? "" : TIME_FORMAT.format(advisoryManifest.getIssuedAt()));
        return basinStatusViewModel;
    }

    /**
     * isAdvisoryLevelHeader marks the first row of a label group, and isFirstHighFlowStreamStatus
     * marks the first stream row in the basin.
     */
    private StreamStatusViewModel createStreamStatusViewModel(StreamStatus streamStatus, ArrayList<String> fids, boolean isAdvisoryLevelHeader, boolean isFirstHighFlowStreamStatus) {
        StreamStatusViewModel streamStatusViewModel = new StreamStatusViewModel();
        streamStatusViewModel.setFids(fids);
        streamStatusViewModel.setAlertId(streamStatus.getAlertId());
        streamStatusViewModel.setRiverPoints(streamStatus.getLatLongPoints());
        streamStatusViewModel.setBasinNumber(streamStatus.getBasinNumber());
        streamStatusViewModel.setAdvisoryLabel(formatAdvisoryLabel(streamStatus.getAdvisoryLevel().getLabel()));
        streamStatusViewModel.setBackgroundColor(streamStatus.getAdvisoryLevel().getColor());
        streamStatusViewModel.setStreamName(escapeHtml(streamStatus.getName()));
        streamStatusViewModel.setAdvisoryStatus(formatAdvisoryStatus(streamStatus.getAdvisoryStatus()));
        streamStatusViewModel.setAdvisoryLabelHeader(isAdvisoryLevelHeader);
        streamStatusViewModel.setFirstHighFlowAdvisoryInBasin(isFirstHighFlowStreamStatus);
        streamStatusViewModel.setDisplayOrder(streamStatus.getDisplayOrder());

        // The first true flag wins, in this order. For example, a status that is both ice affected
        // and rising gets the ice icon, and one with no flags set gets the unchanged icon.
        streamStatusViewModel.setWaterLevelImageResourceId(
                streamStatus.isIceAffected() ? R.drawable.ic_advisories_waterlevel_ice_affected :
                streamStatus.isWaterLevelFalling() ? R.drawable.ic_advisories_waterlevel_falling :
                streamStatus.isWaterLevelFluctuating() ? R.drawable.ic_advisories_waterlevel_fluctuating :
                streamStatus.isWaterLevelPeaking() ? R.drawable.ic_advisories_waterlevel_peaking :
                streamStatus.isWaterLevelRisingQuickly() ? R.drawable.ic_advisories_waterlevel_rising_quickly :
                streamStatus.isWaterLevelRising() ? R.drawable.ic_advisories_waterlevel_rising :
                streamStatus.isWaterLevelSteady() ? R.drawable.ic_advisories_waterlevel_steady :
                R.drawable.ic_advisories_waterlevel_unchanged);

        return streamStatusViewModel;
    }

    private WaterManagementAdvisoryStatusViewModel createWaterManagementAdvisoryViewModel(WmaAdvisory wmaAdvisory, boolean isAdvisoryLevelHeader) {
        WaterManagementAdvisoryStatusViewModel waterManagementViewModel = new WaterManagementAdvisoryStatusViewModel();

        // Every WMA row uses the fixed low streamflow level for its colour and label, whatever the
        // advisory's own data says.
        AdvisoryLevel advisoryLevel = AdvisoryLevel.LOW_STREAMFLOW_ADVISORY;
        waterManagementViewModel.setBackgroundColor(advisoryLevel.getColor());
        waterManagementViewModel.setAdvisoryLabel(formatAdvisoryLabel(advisoryLevel.getLabel()));
        // Paragraph tags are stripped first, then Html.fromHtml turns any remaining markup and
        // entities into plain text.
        waterManagementViewModel.setAdvisoryName(Html.fromHtml(escapeHtml(wmaAdvisory.getWmaName())).toString());
        waterManagementViewModel.setAlertId(wmaAdvisory.getAlertId());
        waterManagementViewModel.setAdvisoryStatus(formatAdvisoryStatus(wmaAdvisory.getAdvisoryStatus()));
        waterManagementViewModel.setAdvisoryLevelHeader(isAdvisoryLevelHeader);

        return waterManagementViewModel;
    }

    private String formatAdvisoryStatus(String advisoryStatus) {
        // Decodes the HTML before uppercasing, so entities are still recognised. The input must
        // not be null.
        return Html.fromHtml(advisoryStatus).toString().toUpperCase().replace("UNCHANGED", "UN-CHANGED");
    }

    private String formatAdvisoryLabel(String advisoryLabel) {
        // Appends a colon for display, for example "Rising" becomes "Rising:", and passes null
        // through unchanged.
        return advisoryLabel == null ? null : advisoryLabel + ":";
    }

    private String escapeHtml(String text) {
        // Removes only literal paragraph tags, for example "<p>Bow</p>" becomes "Bow", and leaves
        // all other markup. The text must not be null.
        return text.replace("<p>", "").replace("</p>", "");
    }

    /**
     * One run of sorted high-flow statuses that share an advisory label; the label is compared to
     * decide where the next run starts.
     */
    private static class HighFlowAdvisoriesGroup {
        private String advisoryLabel;
        private final List<StreamStatus> streamStatuses = new ArrayList<>();

        /**
         * Concatenates the groups' statuses in group order into a new list, which the caller is
         * free to reorder.
         */
        public static List<StreamStatus> getAllStreamStatuses(List<HighFlowAdvisoriesGroup> highFlowAdvisoriesGroups) {
            List<StreamStatus> result = new ArrayList<>();

            for (HighFlowAdvisoriesGroup highFlowAdvisoriesGroup : highFlowAdvisoriesGroups)
            {
                result.addAll(highFlowAdvisoriesGroup.streamStatuses);
            }

            return result;
        }

    }
}
